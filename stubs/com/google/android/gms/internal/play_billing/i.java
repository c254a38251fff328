/* Stand-in for an R8-renamed Play Billing internal (the billing override service interface), which cannot be had here. */
package com.google.android.gms.internal.play_billing;

public interface i extends android.os.IInterface {
}
