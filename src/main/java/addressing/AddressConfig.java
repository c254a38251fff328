/*
 * Holds one mutable static address order, IPV4_FIRST until reassigned.
 */
package addressing;

public final class AddressConfig {
	public static AddressOrder order = AddressOrder.IPV4_FIRST;

	private AddressConfig() {
	}
}
