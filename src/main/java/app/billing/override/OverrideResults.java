package app.billing.override;

/**
 * Results reported by the billing client when the override service fails.
 */
public final class OverrideResults {
	public static final BillingResult OVERRIDE_ERROR;

	static {
		final ResponseBuilder builder = BillingResult.createEmpty();
		builder.responseCode = 6;
		builder.debugMessage = "An error occurred while retrieving billing override.";
		OVERRIDE_ERROR = builder.toResponse();
	}

	private OverrideResults() {
	}
}
