/*
 * Supplier of one untyped instance through get.
 */
package providers;

public interface InstanceProvider {
	Object get();
}
