/*
 * Immutable pair of an int priority and an Urgency level.
 */
package request;

public final class RequestSpec {
	public final int priority;
	public final Urgency urgency;

	public RequestSpec(final int priority, final Urgency urgency) {
		this.priority = priority;
		this.urgency = urgency;
	}
}
