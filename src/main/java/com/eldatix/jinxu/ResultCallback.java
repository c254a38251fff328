/*
 * Implements a one-argument Kotlin function whose behaviour is fixed by the kind given at
 * construction, so one class can serve as several unrelated callbacks. Kinds 0 and 1 delegate to
 * MainActivity helpers. Kinds 2 to 4 log the Throwable in a y0_2's c field, and kind 5 tests for
 * null. Kinds 6 to 9 return null, and any other kind extracts an s_2 from a coroutine context
 * element.
 */
package com.eldatix.jinxu;

import android.util.Log;

import d6.y0_2;

import g6.g3_2;
import g6.m3_2;
import g6.x2_2;

import g7.s_2;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

/** Single-argument function whose behaviour is selected by {@link #kind}. */
public final class ResultCallback implements Function1 {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        s_2 found = null;
        switch (kind) {
            case 0:
                return Boolean.valueOf(MainActivity.isNotBlankText((String) obj));
            case 1:
                return MainActivity.createDartStackFrame((String) obj);
            case 2: {
                // The log is written under tag IN_APP_PURCHASE only when c is non-null. Unit is
                // returned either way.
                Throwable error = ((y0_2) obj).c;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + error);
                }
                return unit;
            }
            case 3: {
                Throwable error = ((y0_2) obj).c;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + error);
                }
                return unit;
            }
            case 4: {
                Throwable error = ((y0_2) obj).c;
                if (error != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + error);
                }
                return unit;
            }
            case 5:
                // Returns true exactly when the argument is null.
                return Boolean.valueOf(obj == null);
            case 6: {
                // Kinds 6 to 9 return null without using the argument. A non-null argument that is
                // not a k6.e_2 still throws on the cast. Kind 8 is the variant that the WebView
                // forwarding code creates.
                k6.e_2 error = (k6.e_2) obj;
                return null;
            }
            case 7: {
                k6.e_2 error = (k6.e_2) obj;
                int ignored = x2_2.h;
                return null;
            }
            case 8: {
                k6.e_2 error = (k6.e_2) obj;
                int ignored = g3_2.c;
                return null;
            }
            case 9: {
                k6.e_2 error = (k6.e_2) obj;
                int ignored = m3_2.e;
                return null;
            }
            default: {
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                // instanceof is false for null as well, so a null element or one that is not an
                // s_2 gives null.
                if (element instanceof s_2) {
                    found = (s_2) element;
                }
                return found;
            }
        }
    }
}
