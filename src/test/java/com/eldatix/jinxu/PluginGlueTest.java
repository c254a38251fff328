/*
 * Checks classes that forward webview and COS transfer events to Dart through a DartExecutor. Its
 * static dartSide records each message as a channel/payload pair in sent and answers it with null.
 * It also checks that a failure is passed to a MethodChannel.Result with code, message and details
 * unchanged, and what ResultCallback.invoke returns. tearDown clears the static dartSide so it
 * does not carry into other tests.
 */
package com.eldatix.jinxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Message;
import android.webkit.WebView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferState;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PluginGlueTest {
	/**
	 * Each entry is {channel, message}, in the order the messages were sent.
	 */
	private final List<Object[]> sent = new ArrayList<>();
	private final DartExecutor messenger = new DartExecutor();

	private void playDart() {
		DartExecutor.dartSide = new DartExecutor.DartSide() {
			@Override
			public void onMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
			}

			@Override
			public void onMessage(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
				sent.add(new Object[] {channel, message});
				// Every message gets an immediate null reply.
				reply.reply(null);
			}
		};
	}

	@After
	public void tearDown() {
		DartExecutor.dartSide = null;
	}

	@Test
	public void webViewEventGoesToDartOnlyForKnownInstances() {
		playDart();
		g6.c_2 instances = new g6.c_2();
		g6.g3_2 instance = new g6.g3_2(new g6.e2_2(new g6.g2_2(messenger, instances)));
		WebView webView = new WebView(RuntimeEnvironment.getApplication());
		Message dontResend = Message.obtain();
		Message resend = Message.obtain();
		// The instance is not yet in the instances list, so this run must send nothing.
		new WebViewCallbackRunnable(instance, webView, dontResend, resend, 1).run();
		assertEquals(0, sent.size());
		instances.instances.add(instance);
		// Once the instance is registered, each runnable sends one message whose payload lists the
		// instance followed by its other arguments unchanged.
		new WebViewCallbackRunnable(instance, webView, dontResend, resend, 1).run();
		new CosUploadRunnable(instance, webView, "realm", "account", "args", 1).run();
		assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", sent.get(0)[0]);
		assertEquals(Arrays.asList(instance, webView, dontResend, resend), sent.get(0)[1]);
		assertEquals("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", sent.get(1)[0]);
		assertEquals(Arrays.asList(instance, webView, "realm", "account", "args"), sent.get(1)[1]);
	}

	@Test
	public void cosTransferEventsGoToDart() {
		playDart();
		n5.l_2 handler = new n5.l_2(new n5.t0_2(messenger));
		// The transfer state is sent as its name, COMPLETED, after the key and the byte count 3.
		new WebViewCallbackRunnable(handler, "key", 3L, TransferState.COMPLETED, 5).run();
		InitiateMultipartUpload upload = new InitiateMultipartUpload();
		upload.bucket = "b";
		upload.key = "k";
		upload.uploadId = "u";
		// The upload's bucket, key and uploadId follow the key and count in the payload.
		new WebViewCallbackRunnable(new b4.a_2(handler), "key", 3L, upload, 6).run();
		// A client error becomes a fail callback: the third payload item is an n5.o0_2 whose field
		// a holds the error code -1, and the fourth item is null.
		new CosUploadRunnable(new n5.h_2(handler), "key", 3L, new CosXmlClientException(-1, "lost"), null).run();
		// A result plus a task produces a success callback.
		new CosUploadRunnable(new n5.h_2(handler), new CosXmlResult(), new COSXMLTask(), "key", 3L).run();
		assertEquals("dev.flutter.pigeon.FlutterCosApi.stateCallback", sent.get(0)[0]);
		assertEquals(Arrays.asList("key", 3L, "COMPLETED"), sent.get(0)[1]);
		assertEquals(Arrays.asList("key", 3L, "b", "k", "u"), sent.get(1)[1]);
		assertEquals("dev.flutter.pigeon.FlutterCosApi.resultFailCallback", sent.get(2)[0]);
		n5.o0_2 clientError = (n5.o0_2) ((List) sent.get(2)[1]).get(2);
		assertEquals(Long.valueOf(-1), clientError.a);
		assertNull(((List) sent.get(2)[1]).get(3));
		assertEquals("dev.flutter.pigeon.FlutterCosApi.resultSuccessCallback", sent.get(3)[0]);
	}

	@Test
	public void errorReplyAndResultCallbackKinds() {
		Object[] error = new Object[3];
		new WebViewCallbackRunnable(new y4.a_2(new MethodChannel.Result() {
			@Override
			public void success(Object result) {
			}

			@Override
			public void error(String code, String message, Object details) {
				error[0] = code;
				error[1] = message;
				error[2] = details;
			}

			@Override
			public void notImplemented() {
			}
		}), "E1", "failed", null, 7).run();
		// The error reaches the Result with code, message and a null details unchanged.
		assertEquals(Arrays.asList("E1", "failed", null), Arrays.asList(error));
		// ResultCallback built with 5 returns TRUE for a null argument; built with 2 and given a
		// wrapped exception, it returns Unit.INSTANCE.
		assertEquals(Boolean.TRUE, new ResultCallback(5).invoke(null));
		assertSame(Unit.INSTANCE, new ResultCallback(2).invoke(new d6.y0_2(new IllegalStateException())));
	}
}
