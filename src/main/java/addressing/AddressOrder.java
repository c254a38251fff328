package addressing;

/** Which address families are used, and which comes first. */
public enum AddressOrder {
	IPV4_ONLY(true, false), IPV6_ONLY(false, true), IPV4_FIRST(true, true), IPV6_FIRST(true, true);

	public final boolean v4;
	public final boolean v6;

	AddressOrder(final boolean v4, final boolean v6) {
		this.v4 = v4;
		this.v6 = v6;
	}
}
