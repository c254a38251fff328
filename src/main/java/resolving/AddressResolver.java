package resolving;

public final class AddressResolver {
	public static int level;

	private AddressResolver() {
	}
}
