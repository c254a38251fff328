/*
 * Immutable holder for one Android Context, fixed at construction.
 */
package contexts;

import android.content.Context;

public final class ContextHolder {
	public final Context context;

	public ContextHolder(final Context context) {
		this.context = context;
	}
}
