package com.eldatix.jinxu;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Routes a Flutter method call to the MainActivity handler selected by {@link #kind}. */
public final class MethodCallDispatcher implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    /**
     * The kind fixed here routes every call this handler receives, so it must match the channel
     * the handler is registered on.
     */
    public MethodCallDispatcher(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        // Kinds 0 to 5 pick location, face verify, navigation, device, privacy and exception
        // posting. Any other value reaches handlePayCall, so a wrong kind lands in payment
        // handling without an error.
        switch (i) {
            case 0:
                MainActivity.handleLocationCall(mainActivity, methodCall, result);
                return;
            case 1:
                MainActivity.startFaceVerify(mainActivity, methodCall, result);
                return;
            case 2:
                MainActivity.handleNavigationCall(mainActivity, methodCall, result);
                return;
            case 3:
                MainActivity.handleDeviceCall(mainActivity, methodCall, result);
                return;
            case 4:
                MainActivity.handlePrivacyCall(mainActivity, methodCall, result);
                return;
            case 5:
                MainActivity.handlePostException(mainActivity, methodCall, result);
                return;
            default:
                MainActivity.handlePayCall(mainActivity, methodCall, result);
                return;
        }
    }
}
