/*
 * Picks one allocation strategy when the class loads and exposes it as DEFAULT for every later
 * newInstance call.
 */
package reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Makes an instance without running a constructor, through sun.misc.Unsafe where present. */
public abstract class InstanceAllocators {
	public static final InstanceAllocators DEFAULT = create();

	public abstract Object newInstance(Class c) throws Exception;

	private static InstanceAllocators create() {
		try {
			final Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			final Field f = unsafeClass.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			// theUnsafe is a static field, so it is read with a null receiver.
			final Object unsafe = f.get(null);
			final Method allocate = unsafeClass.getMethod("allocateInstance", Class.class);
			return new InstanceAllocators() {
				@Override
				public Object newInstance(final Class c) throws Exception {
					return allocate.invoke(unsafe, c);
				}
			};
		} catch (Exception ignored) {
			// Any failure in the lookup, such as a missing class, field or method, yields an
			// allocator that throws UnsupportedOperationException naming the class on every call.
			return new InstanceAllocators() {
				@Override
				public Object newInstance(final Class c) {
					throw new UnsupportedOperationException("Cannot allocate " + c);
				}
			};
		}
	}
}
