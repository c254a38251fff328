/*
 * Answers each request, call and follow-up at once, on the caller's thread, with a result built by
 * unavailable(): code 3 and a fixed device message. The core and parameters passed in are ignored.
 * reportError only stores the latest error triple in public fields, where other code can read it
 * later.
 */
package app.billing.override;

import android.content.Context;

import com.google.android.gms.internal.play_billing.i;
import com.google.android.gms.internal.play_billing.r3;

import callback.BillingCallListener;
import completion.ResultListener;

import java.util.ArrayList;

/**
 * Billing client stand-in: no store is reachable, so every call answers unpaid (billing
 * unavailable). Errors reported by the override paths are kept for the caller.
 */
public final class BillingClientCore {
	public Context context;
	public i overrideService;
	public int errorCode;
	public BillingResult error;
	public r3 errorReason;

	public BillingClientCore(final Context context) {
		this.context = context;
	}

	/**
	 * Each call overwrites all three fields, so only the most recent report is kept.
	 */
	public void reportError(final int code, final BillingResult result, final r3 reason) {
		this.errorCode = code;
		this.error = result;
		this.errorReason = reason;
	}

	/**
	 * Builds a new result on every call rather than sharing one instance.
	 */
	static BillingResult unavailable() {
		final ResponseBuilder builder = BillingResult.createEmpty();
		builder.responseCode = 3;
		builder.debugMessage = "Billing service unavailable on device.";
		return builder.toResponse();
	}

	/**
	 * Responds with kind 1 and two fresh empty lists, so callers see no purchases and no details.
	 */
	public static void executeRequest(final BillingClientCore core, final RequestParams params, final ResultListener listener) {
		listener.onResult(unavailable(), new ResultHolder(1, new ArrayList(), new ArrayList()));
	}

	public static void executeCall(final BillingClientCore core, final CallParams params, final BillingCallListener listener) {
		listener.deliver(unavailable());
	}

	public static void executeFollowUp(final BillingClientCore core, final CallParams params, final BillingCallListener listener) {
		listener.deliver(unavailable());
	}
}
