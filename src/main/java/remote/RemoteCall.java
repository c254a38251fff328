/*
 * Callback that takes an untyped client and an untyped source.
 */
package remote;

public interface RemoteCall {
	void accept(Object client, Object source);
}
