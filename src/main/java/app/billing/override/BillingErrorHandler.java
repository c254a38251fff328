/*
 * Handles the failure of an asynchronous billing override call. A TimeoutException and every other
 * Throwable each make the BillingClientCore held in service call reportError with 28,
 * OverrideResults.OVERRIDE_ERROR and a different r3 value, and then pass a message and the
 * throwable to y_2.i. Because the fields are untyped, service and onComplete must already hold
 * those types before handleError runs, or the casts throw ClassCastException.
 */
package app.billing.override;

import com.google.android.gms.internal.play_billing.r3;
import com.google.android.gms.internal.play_billing.y_2;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public final class BillingErrorHandler
{
	public Object onComplete;
	public Object service;
	public Object pending;
	public int code;

	public BillingErrorHandler(int code, String service, ArrayList pending, ArrayList onComplete)
	{
		this.code = code;
		this.service = service;
		this.pending = pending;
		this.onComplete = onComplete;
	}

	public BillingErrorHandler()
	{
	}

	/**
	 * The Runnable in onComplete runs after both branches, so the continuation runs exactly once
	 * whether the call timed out or failed in some other way.
	 */
	public void handleError(Throwable throwable)
	{
		if (throwable instanceof TimeoutException)
		{
			((BillingClientCore) this.service).reportError(28, OverrideResults.OVERRIDE_ERROR, r3.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT);
			y_2.i("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", throwable);
		}
		else
		{
			((BillingClientCore) this.service).reportError(28, OverrideResults.OVERRIDE_ERROR, r3.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION);
			y_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", throwable);
		}

		((Runnable) this.onComplete).run();
	}
}
