/*
 * Holds a deferred callback with four loosely typed arguments, and run() casts them back according
 * to kind. Kind 0 has MainActivity reverse geocode two Double values and reply on a
 * MethodChannel.Result. Kinds 1 to 4 forward WebViewClient form-resubmission, SSL-error,
 * request-error and HTTP-error events to Dart over BasicMessageChannels. Kinds 5 and 6 report a
 * COS transfer state and a started multipart upload, and any larger kind replies with an error
 * through the holder in first. There is a single constructor, so each caller must place arguments
 * of the matching types in the matching slots.
 */
package com.eldatix.jinxu;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.TransferState;

import g6.e2_2;
import g6.g2_2;
import g6.g3_2;
import g6.y1;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import n5.t0_2;
import n5.t_2;
import n5.u0_2;

/**
 * Runs one of several deferred callbacks with up to four arguments, selected by {@link #kind}:
 * geocoding replies, WebViewClient events forwarded to Dart, COS transfer events and error replies.
 */
public final class WebViewCallbackRunnable implements Runnable {
    /**
     * Values above 6 fall into the error-reply branch.
     */
    public final int kind;
    /**
     * The receiver: MainActivity, g3_2, n5.l_2, b4.a_2 or y4.a_2, depending on kind.
     */
    public final Object first;
    /**
     * A Double for kind 0, the WebView for kinds 1 to 4, the task key for kinds 5 and 6, and the
     * error code in the last branch.
     */
    public final Object second;
    public final Object third;
    /**
     * The MethodChannel.Result for kind 0, the event's second object for kinds 1 to 4, the
     * TransferState or InitiateMultipartUpload for kinds 5 and 6, and the error details in the
     * last branch.
     */
    public final Object fourth;

    /**
     * The arguments are stored without checks. Nulls and wrong types show up only when run() casts
     * or dereferences them.
     */
    public WebViewCallbackRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each WebView branch runs the same steps in order: casts, getClass() and parameter null
        // checks, the d check on the holder, then the send. A failed null check throws before
        // anything is sent.
        switch (kind) {
            case 0:
                MainActivity.reverseGeocodeAndReply((MainActivity) first, (Double) second, (Double) third, (MethodChannel.Result) fourth);
                return;
            case 1: {
                g3_2 webViewInstance = (g3_2) first;
                WebView webView = (WebView) second;
                Message message = (Message) third;
                // Third is the don't-resend message and fourth is the resend message, as the names
                // in the checks below show.
                Message resendMessage = (Message) fourth;
                e2_2 webViewApi = webViewInstance.a;
                // ResultCallback kind 8 ignores its argument and returns null.
                ResultCallback resultCallback = new ResultCallback(8);
                webViewApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Intrinsics.checkNotNullParameter(message, "dontResendArg");
                Intrinsics.checkNotNullParameter(resendMessage, "resendArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                // If the d check fails, a missing-instance-error goes to a2.a_2.z and the event is
                // not sent.
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                    return;
                }
                // The order instance, view, don't-resend, resend must match what the Dart side
                // decodes for this channel name. The int given to y1 differs for each event: 13
                // here, 14, 10 and 3 below.
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, message, resendMessage), new y1(13, resultCallback));
                return;
            }
            case 2: {
                g3_2 webViewInstance = (g3_2) first;
                WebView webView = (WebView) second;
                SslErrorHandler sslErrorHandler = (SslErrorHandler) third;
                SslError sslError = (SslError) fourth;
                e2_2 webViewApi = webViewInstance.a;
                ResultCallback resultCallback = new ResultCallback(8);
                webViewApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "handlerArg");
                Intrinsics.checkNotNullParameter(sslError, "errorArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                // The payload order is instance, view, handler, error.
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, sslErrorHandler, sslError), new y1(14, resultCallback));
                return;
            }
            case 3: {
                g3_2 webViewInstance = (g3_2) first;
                WebView webView = (WebView) second;
                WebResourceRequest webResourceRequest = (WebResourceRequest) third;
                WebResourceError webResourceError = (WebResourceError) fourth;
                e2_2 webViewApi = webViewInstance.a;
                ResultCallback resultCallback = new ResultCallback(8);
                webViewApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "webViewArg");
                Intrinsics.checkNotNullParameter(webResourceRequest, "requestArg");
                Intrinsics.checkNotNullParameter(webResourceError, "errorArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                // The payload order is instance, view, request, error.
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, webResourceRequest, webResourceError), new y1(10, resultCallback));
                return;
            }
            case 4: {
                g3_2 webViewInstance = (g3_2) first;
                WebView webView = (WebView) second;
                WebResourceRequest webResourceRequest = (WebResourceRequest) third;
                WebResourceResponse webResourceResponse = (WebResourceResponse) fourth;
                e2_2 webViewApi = webViewInstance.a;
                ResultCallback resultCallback = new ResultCallback(8);
                webViewApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "webViewArg");
                Intrinsics.checkNotNullParameter(webResourceRequest, "requestArg");
                Intrinsics.checkNotNullParameter(webResourceResponse, "responseArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                    return;
                }
                // The payload order is instance, view, request, response.
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, webResourceRequest, webResourceResponse), new y1(3, resultCallback));
                return;
            }
            case 5: {
                n5.l_2 cosApiHandler = (n5.l_2) first;
                String taskKey = (String) second;
                Long taskId = (Long) third;
                TransferState state = (TransferState) fourth;
                t0_2 cosApi = cosApiHandler.c;
                // A null state throws NullPointerException here, before the send. Dart receives
                // the state's toString() text, not an enum value.
                String stateName = state.toString();
                y1 reply = new y1(24);
                // The payload is taskKey, taskId, stateName, sent with the u0_2.a codec.
                new BasicMessageChannel(cosApi.a, "dev.flutter.pigeon.FlutterCosApi.stateCallback", u0_2.a).send(new ArrayList(Arrays.asList(new Serializable[]{taskKey, taskId, stateName})), new t_2(12, reply));
                return;
            }
            case 6: {
                b4.a_2 uploadHolder = (b4.a_2) first;
                String taskKey = (String) second;
                Long taskId = (Long) third;
                InitiateMultipartUpload initiateMultipartUpload = (InitiateMultipartUpload) fourth;
                // The API is reached through the holder's e field cast to n5.l_2. An e of any
                // other type throws ClassCastException.
                t0_2 cosApi = ((n5.l_2) uploadHolder.e).c;
                String bucket = initiateMultipartUpload.bucket;
                String key = initiateMultipartUpload.key;
                String uploadId = initiateMultipartUpload.uploadId;
                y1 reply = new y1(24);
                // Sends taskKey, taskId, bucket, key, uploadId, with the last three copied from
                // the InitiateMultipartUpload as they are when run() executes.
                new BasicMessageChannel(cosApi.a, "dev.flutter.pigeon.FlutterCosApi.initMultipleUploadCallback", u0_2.a).send(new ArrayList(Arrays.asList(new Serializable[]{taskKey, taskId, bucket, key, uploadId})), new t_2(12, reply));
                return;
            }
            default: {
                y4.a_2 resultHolder = (y4.a_2) first;
                String errorCode = (String) second;
                String errorMessage = (String) third;
                // fourth passes through unchanged as the details argument. second and third must
                // be Strings, or the casts above throw.
                resultHolder.a.error(errorCode, errorMessage, fourth);
                return;
            }
        }
    }
}
