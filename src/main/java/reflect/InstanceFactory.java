/*
 * Creates an object through its no-argument construct method.
 */
package reflect;

public interface InstanceFactory {
	Object construct();
}
