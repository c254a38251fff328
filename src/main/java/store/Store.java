package store;

import flows.DataFlow;
import frames.SuspendFrame;
import functions.BinaryFunction;

public interface Store {
	Object updateData(BinaryFunction transform, SuspendFrame frame);

	DataFlow getData();
}
