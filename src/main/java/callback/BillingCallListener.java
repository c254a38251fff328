package callback;

import app.billing.override.BillingResult;

/** Listener of one billing call: its result slot and the delivered result. */
public class BillingCallListener {
	public Object slot;
	public BillingResult delivered;

	public void deliver(final BillingResult result) {
		this.delivered = result;
	}
}
