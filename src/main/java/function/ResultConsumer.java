/*
 * Callback that accepts one untyped result value.
 */
package function;

public interface ResultConsumer {
	void accept(Object value);
}
