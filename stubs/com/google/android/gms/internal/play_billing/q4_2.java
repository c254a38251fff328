/* Stand-in for a Play Billing internal (the billing override answer callback), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

public interface q4_2 {
	void a(int value);
}
