/* Stand-in for a Play Billing internal (reasons reported with an error), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

public enum r3 {
	BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT, BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION
}
