/*
 * Holds two payment counts. The JSON constructor reads commitmentPaymentsCount as required and
 * subsequentCommitmentPaymentsCount as optional, and kind decides how toString formats the object.
 */
package app.billing.override;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentCommitment {
    public final int kind;

    public int commitmentPaymentsCount;
    public int subsequentCommitmentPaymentsCount;
    
    public PaymentCommitment(JSONObject jSONObject) throws JSONException {
        this.kind = 0;
        // getInt throws JSONException when the key is absent, while optInt below gives 0 in that
        // case.
        this.commitmentPaymentsCount = jSONObject.getInt("commitmentPaymentsCount");
        this.subsequentCommitmentPaymentsCount = jSONObject.optInt("subsequentCommitmentPaymentsCount");
    }

    public PaymentCommitment() {
        this.kind = 2;
    }

    @Override
    public String toString() {
        // Kind 1 prints the two counts as start and end lines in a fixed layout-state text; kinds
        // 0 and 2 fall back to Object.toString.
        switch (this.kind) {
        	case 1:
            	return "LayoutState{mAvailable=0, mCurrentPosition=0, mItemDirection=0, mLayoutDirection=0, mStartLine=" + this.commitmentPaymentsCount + ", mEndLine=" + this.subsequentCommitmentPaymentsCount + "}";
	        default:
	        	return super.toString();
        }
    }
}
