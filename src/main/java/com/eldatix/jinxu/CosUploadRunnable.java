/*
 * Holds one deferred callback and its arguments in loosely typed fields, and run() casts them back
 * according to kind. Kind 0 hands the stored values to MainActivity.postTestInputRequest. Kinds 1
 * and 2 forward a WebView login or HTTP auth request to Dart over a BasicMessageChannel. Kind 3
 * turns COS client and service exceptions into a failure message, and any other kind reports a
 * finished COS task. The typed constructors fix kinds 2, 3 and 4, while kinds 0 and 1 go through
 * the general constructor, so what each field holds depends on which constructor built the object.
 */
package com.eldatix.jinxu;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.CallbackResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import g6.e2_2;
import g6.g2_2;
import g6.g3_2;
import g6.y1;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import n5.o0_2;
import n5.o_2;
import n5.p0;
import n5.p_2;
import n5.r0_2;
import n5.t0_2;
import n5.t_2;
import n5.u0_2;

/**
 * Runs one of several deferred callbacks, selected by {@link #kind}: a test input request,
 * WebViewClient login and HTTP auth events forwarded to Dart, and COS upload results.
 */
public final class CosUploadRunnable implements Runnable {
    /**
     * Selects the branch in run(). Any value other than 0 to 3 falls into the finished-task
     * branch.
     */
    public final int kind;
    /**
     * The receiver: MainActivity for kind 0, the g3_2 WebView client instance for kinds 1 and 2,
     * and the n5.h_2 listener for kinds 3 and 4.
     */
    public final Object owner;
    /**
     * Holds the MethodChannel for kind 0, the WebView for kinds 1 and 2, the task id for kind 3
     * and the CosXmlResult for kind 4.
     */
    public final Object target;
    /**
     * Holds the File for kind 0, the args string for kind 1, the HttpAuthHandler for kind 2, the
     * service exception (possibly null) for kind 3 and the task id for kind 4.
     */
    public final Object extra;
    public final String text;
    /**
     * Holds the input for kind 0, the account for kind 1, the realm for kind 2, the client
     * exception (possibly null) for kind 3 and the COSXMLTask for kind 4.
     */
    public final Object value;

    /**
     * General constructor, used for kinds 0 and 1. Its value parameter is typed String, so it
     * cannot carry the objects that the other kinds store there.
     */
    public CosUploadRunnable(Object owner, Object target, String text, String value, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.text = text;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 2: the handler goes to extra, the host to text and the realm to value, which is how
     * run() reads them back.
     */
    public CosUploadRunnable(g3_2 owner, WebView target, HttpAuthHandler extra, String text, String value) {
        this.kind = 2;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
        this.text = text;
        this.value = value;
    }

    public CosUploadRunnable(n5.h_2 owner, CosXmlResult target, COSXMLTask value, String text, Long extra) {
        this.kind = 4;
        this.owner = owner;
        this.target = target;
        this.value = value;
        this.text = text;
        this.extra = extra;
    }

    /**
     * Kind 3: either exception may be null, and run() then sends null in that slot of the message.
     */
    public CosUploadRunnable(n5.h_2 owner, String text, Long target, CosXmlClientException value, CosXmlServiceException extra) {
        this.kind = 3;
        this.owner = owner;
        this.text = text;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch casts the fields to the types its constructor stored. A kind that does not
        // match its constructor fails with ClassCastException.
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.owner;
                MethodChannel methodChannel = (MethodChannel) this.target;
                String input = (String) this.value;
                File file = (File) this.extra;
                MainActivity.postTestInputRequest(mainActivity, methodChannel, this.text, input, file);
                return;
            }
            case 1: {
                g3_2 webViewInstance = (g3_2) this.owner;
                WebView webView = (WebView) this.target;
                String account = (String) this.value;
                String args = (String) this.extra;
                e2_2 webViewApi = webViewInstance.a;
                ResultCallback resultCallback = new ResultCallback(8);
                // Calling getClass() throws NullPointerException when the api is null, so this
                // happens before any argument check or send.
                webViewApi.getClass();
                // The view, the realm and the args are checked, but the account is not. The
                // account is therefore the only value that can reach Dart as null.
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                String realm = this.text;
                Intrinsics.checkNotNullParameter(realm, "realmArg");
                Intrinsics.checkNotNullParameter(args, "argsArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                // If the d check on the holder's c returns false, a missing-instance-error is
                // passed to a2.a_2.z and nothing is sent.
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onReceivedLoginRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
                // The payload order is instance, view, realm, account, args. It must match what
                // the Dart side decodes for this channel name.
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, realm, account, args), new y1(5, resultCallback));
                return;
            }
            case 2: {
                g3_2 webViewInstance = (g3_2) this.owner;
                WebView webView = (WebView) this.target;
                HttpAuthHandler httpAuthHandler = (HttpAuthHandler) this.extra;
                String realm = (String) this.value;
                e2_2 webViewApi = webViewInstance.a;
                ResultCallback resultCallback = new ResultCallback(8);
                webViewApi.getClass();
                // All four arguments are checked here, so unlike in kind 1 no null can reach Dart.
                // The payload order is instance, view, handler, host, realm.
                Intrinsics.checkNotNullParameter(webView, "webViewArg");
                Intrinsics.checkNotNullParameter(httpAuthHandler, "handlerArg");
                String host = this.text;
                Intrinsics.checkNotNullParameter(host, "hostArg");
                Intrinsics.checkNotNullParameter(realm, "realmArg");
                g2_2 binaryMessengerHolder = webViewApi.a;
                binaryMessengerHolder.getClass();
                if (!((g6.c_2) binaryMessengerHolder.c).d(webViewInstance)) {
                    a2.a_2.z("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpAuthRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
                new BasicMessageChannel((BinaryMessenger) binaryMessengerHolder.b, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", binaryMessengerHolder.c()).send(CollectionsKt.listOf(webViewInstance, webView, httpAuthHandler, host, realm), new y1(12, resultCallback));
                return;
            }
            case 3: {
                n5.h_2 resultListener = (n5.h_2) this.owner;
                Long taskId = (Long) this.target;
                CosXmlClientException cosXmlClientException = (CosXmlClientException) this.value;
                CosXmlServiceException cosXmlServiceException = (CosXmlServiceException) this.extra;
                t0_2 cosApi = resultListener.e.c;
                // serviceError stays null when there is no service exception, while clientError is
                // assigned on both paths.
                r0_2 serviceError = null;
                o0_2 clientError;
                if (cosXmlClientException != null) {
                    // The int errorCode is widened to long and boxed. For example, 7 becomes 7L in
                    // clientError.a.
                    Long errorCode = (long) cosXmlClientException.errorCode;
                    String message = cosXmlClientException.getMessage();
                    clientError = new o0_2();
                    clientError.a = errorCode;
                    clientError.b = message;
                    clientError.c = null;
                } else {
                    clientError = null;
                }
                if (cosXmlServiceException != null) {
                    // The status code is widened in the same way. The getters are read in a
                    // different order from the fields they fill: errorCode goes to d, errorMessage
                    // to e and serviceName to f.
                    Long statusCode = (long) cosXmlServiceException.getStatusCode();
                    String httpMessage = cosXmlServiceException.getHttpMessage();
                    String requestId = cosXmlServiceException.getRequestId();
                    String serviceName = cosXmlServiceException.getServiceName();
                    String errorCode = cosXmlServiceException.getErrorCode();
                    String errorMessage = cosXmlServiceException.getErrorMessage();
                    serviceError = new r0_2();
                    serviceError.a = statusCode;
                    serviceError.b = httpMessage;
                    serviceError.c = requestId;
                    serviceError.d = errorCode;
                    serviceError.e = errorMessage;
                    serviceError.f = serviceName;
                    serviceError.g = null;
                }
                y1 reply = new y1(24);
                // Sends the list text, taskId, clientError, serviceError. With only a client
                // exception coded 7, this is text, taskId, {a=7L, b=message, c=null}, null.
                new BasicMessageChannel(cosApi.a, "dev.flutter.pigeon.FlutterCosApi.resultFailCallback", u0_2.a).send(new ArrayList(Arrays.asList(this.text, taskId, clientError, serviceError)), new t_2(12, reply));
                return;
            }
            default: {
                n5.h_2 resultListener = (n5.h_2) this.owner;
                CosXmlResult cosXmlResult = (CosXmlResult) this.target;
                COSXMLTask cosXmlTask = (COSXMLTask) this.value;
                Long taskId = (Long) this.extra;
                n5.l_2 cosApiHandler = resultListener.e;
                // The headers are converted once. Upload tasks use them as the source of
                // crc64ecma, and any other task sends them as the whole result.
                HashMap headers = n5.l_2.a(cosApiHandler, cosXmlResult.headers);
                if (cosXmlTask instanceof COSXMLUploadTask) {
                    HashMap resultMap = new HashMap();
                    // The cast relies on an upload task's result being a COSXMLUploadTaskResult.
                    // Any other result type throws ClassCastException here.
                    COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                    resultMap.put("accessUrl", cosXmlResult.accessUrl);
                    resultMap.put("eTag", uploadTaskResult.eTag);
                    // crc64ecma is added only when the header is present. Without it, the map
                    // holds just accessUrl and eTag.
                    if (headers.containsKey("x-cos-hash-crc64ecma")) {
                        resultMap.put("crc64ecma", (String) headers.get("x-cos-hash-crc64ecma"));
                    }
                    String eTag = uploadTaskResult.eTag;
                    String accessUrl = cosXmlResult.accessUrl;
                    CallbackResult callbackResult = uploadTaskResult.callbackResult;
                    p_2 callbackError = null;
                    o_2 callbackInfo = null;
                    // callbackInfo is built only when a callback result exists, and callbackError
                    // only when that result carries an error. Otherwise both stay null.
                    if (callbackResult != null) {
                        Long status = Long.valueOf(callbackResult.status);
                        String callbackBody = uploadTaskResult.callbackResult.getCallbackBody();
                        CallbackResult.Error error = uploadTaskResult.callbackResult.error;
                        if (error != null) {
                            String code = error.code;
                            String message = error.message;
                            callbackError = new p_2();
                            callbackError.a = code;
                            callbackError.b = message;
                        }
                        callbackInfo = new o_2();
                        if (status == null) {
                            throw new IllegalStateException("Nonnull field \"status\" is null.");
                        }
                        callbackInfo.a = status;
                        callbackInfo.b = callbackBody;
                        callbackInfo.c = callbackError;
                    }
                    t0_2 cosApi = cosApiHandler.c;
                    p0 uploadResult = new p0();
                    uploadResult.a = eTag;
                    uploadResult.b = accessUrl;
                    uploadResult.c = callbackInfo;
                    // eTag and accessUrl reach Dart twice: once in the flat resultMap and once in
                    // the structured uploadResult.
                    cosApi.a(this.text, taskId, resultMap, uploadResult, new y1(24));
                    return;
                }
                // For a task that is not an upload, the converted headers stand in as the result
                // map and the fourth argument is null.
                cosApiHandler.c.a(this.text, taskId, headers, null, new y1(24));
                return;
            }
        }
    }
}
