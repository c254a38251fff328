/*
 * Immutable holder for one boolean that is fixed at construction.
 */
package app.billing.override;

public final class Flag
{
	public final boolean enabled;

	public Flag(final boolean enabled) {
		this.enabled = enabled;
	}
}
