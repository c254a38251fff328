package flowinternals;

import shared.Marker;

public final class NullMarker {
	/** Stands for null inside a state flow. */
	public static final Marker NULL = new Marker("NULL");

	private NullMarker() {
	}
}
