/*
 * Adapts MainActivity's static handlers to Flutter's MethodCallHandler. Each instance holds an
 * activity and a kind, and onMethodCall passes the call and the result straight to the handler
 * that kind selects. Kinds 0 to 5 have their own handlers. Any other value, including a negative
 * one, goes to handlePayCall.
 */
package com.eldatix.jinxu;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Routes a Flutter method call to the MainActivity handler selected by {@link #kind}. */
public final class MethodCallDispatcher implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public MethodCallDispatcher(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // This class never replies on result itself; any reply comes from the handler that is
        // called.
        switch (kind) {
            case 0:
                MainActivity.handleLocationCall(activity, methodCall, result);
                return;
            case 1:
                MainActivity.startFaceVerify(activity, methodCall, result);
                return;
            case 2:
                MainActivity.handleNavigationCall(activity, methodCall, result);
                return;
            case 3:
                MainActivity.handleDeviceCall(activity, methodCall, result);
                return;
            case 4:
                MainActivity.handlePrivacyCall(activity, methodCall, result);
                return;
            case 5:
                MainActivity.handlePostException(activity, methodCall, result);
                return;
            default:
                MainActivity.handlePayCall(activity, methodCall, result);
                return;
        }
    }
}
