/* Stand-in for a Play Billing internal (response code to its name), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

public enum l_2 {
	SERVICE_TIMEOUT(-3), FEATURE_NOT_SUPPORTED(-2), SERVICE_DISCONNECTED(-1), OK(0), USER_CANCELED(1),
	SERVICE_UNAVAILABLE(2), BILLING_UNAVAILABLE(3), ITEM_UNAVAILABLE(4), DEVELOPER_ERROR(5), ERROR(6),
	ITEM_ALREADY_OWNED(7), ITEM_NOT_OWNED(8), NETWORK_ERROR(12), RESPONSE_CODE_UNSPECIFIED(Integer.MIN_VALUE);

	private final int code;

	l_2(final int code) {
		this.code = code;
	}

	public static l_2 zza(final int code) {
		for (final l_2 v : values()) {
			if (v.code == code) {
				return v;
			}
		}
		return RESPONSE_CODE_UNSPECIFIED;
	}
}
