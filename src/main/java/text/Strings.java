package text;

public final class Strings {
	private Strings() {
	}

	public static CharSequence trim(final String s) {
		return s.trim();
	}
}
