/*
 * Mutable builder whose toResponse copies the code, extra and message into a new BillingResult.
 */
package app.billing.override;

import java.io.Serializable;

public final class ResponseBuilder {
	public Serializable debugMessage;
	public int responseCode;
	public int extra;

	public ResponseBuilder() {
		debugMessage = new ResponseBuilder[256];
		responseCode = 0;
		extra = 0;
	}

	/**
	 * Leaves every field at its default (a null message and zeros), unlike the no-argument
	 * constructor; createEmpty uses this one and then sets the message.
	 */
	public ResponseBuilder(final int ignored) {
	}

	public BillingResult toResponse() {
		final BillingResult response = new BillingResult();
		response.responseCode = responseCode;
		response.extra = extra;
		response.debugMessage = (String) debugMessage;
		return response;
	}
}
