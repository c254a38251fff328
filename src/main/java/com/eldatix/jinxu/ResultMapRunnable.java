/*
 * Hands a MethodChannel.Result and a map to one of two MainActivity delivery methods when run, so
 * that the reply can be posted for later. Kind 0 uses the first method, and every other kind uses
 * deliverGeocodeResult.
 */
package com.eldatix.jinxu;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** Delivers a result map to a Flutter result, selected by {@link #kind}. */
public final class ResultMapRunnable implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final Map map;

    public ResultMapRunnable(MethodChannel.Result result, Map map, int kind) {
        this.kind = kind;
        this.result = result;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.deliverAlipayResult(result, map);
                return;
            default:
                MainActivity.deliverGeocodeResult(result, map);
                return;
        }
    }
}
