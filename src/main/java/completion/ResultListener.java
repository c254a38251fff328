/*
 * Listener that receives a BillingResult together with a ResultHolder.
 */
package completion;

import app.billing.override.BillingResult;
import app.billing.override.ResultHolder;

public interface ResultListener {
	void onResult(BillingResult result, ResultHolder holder);
}
