/*
 * Formats constructor signatures as text.
 */
package reflecthelpers;

import java.lang.reflect.Constructor;

public final class ReflectionUtil {
	private ReflectionUtil() {
	}

	/** Class name and parameter types, e.g. "a.B(java.lang.String)". */
	public static String describe(final Constructor constructor) {
		final StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
		final Class[] types = constructor.getParameterTypes();
		for (int i = 0; i < types.length; i++) {
			// The separator goes before every type but the first, so a single parameter has no
			// comma and no parameters gives "a.B()".
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(types[i].getName());
		}
		return sb.append(')').toString();
	}
}
