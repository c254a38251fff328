/*
 * Holds a response code, an extra int and a debug message; toString passes the code through
 * l_2.zza and appends the message.
 */
package app.billing.override;

import com.google.android.gms.internal.play_billing.l_2;

public final class BillingResult
{
	public String debugMessage;
	public int responseCode;
	public int extra;

	/**
	 * Returns a builder, not a result; code and extra start at 0 and the message at an empty
	 * string, ready for toResponse.
	 */
	public static ResponseBuilder createEmpty()
	{
		final ResponseBuilder builder = new ResponseBuilder(0);
		builder.extra = 0;
		builder.debugMessage = "";
		return builder;
	}

	@Override
	public final String toString()
	{
		return "Response Code: " + l_2.zza(responseCode).toString() + ", Debug Message: " + this.debugMessage;
	}
}
