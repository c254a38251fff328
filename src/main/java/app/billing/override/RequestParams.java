/*
 * Empty parameter type for billing requests; it carries no data.
 */
package app.billing.override;

public final class RequestParams {
}
