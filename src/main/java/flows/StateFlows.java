package flows;

public final class StateFlows {
	private StateFlows() {
	}

	public static ReplyCallback create(final Object initial) {
		return new ReplyCallback(initial);
	}
}
