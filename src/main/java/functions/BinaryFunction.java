package functions;

public interface BinaryFunction {
	Object invoke(Object first, Object second);
}
