package jvm;

public final class Intrinsics {
	private Intrinsics() {
	}

	public static boolean areEqual(final Object a, final Object b) {
		return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
	}
}
