/* Stand-in for a Play Billing internal (the billing override service interface), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

public interface i extends android.os.IInterface {
}
