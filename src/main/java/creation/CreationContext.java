/*
 * Immutable bundle of what a creation step needs: an Android Context, wall-clock and elapsed-time
 * sources, and an int version, all fixed at construction.
 */
package creation;

import android.content.Context;

import clocks.WallTimeSource;
import monotonic.ElapsedTimeSource;

public final class CreationContext {
	public final Context context;
	public final WallTimeSource wallTime;
	public final ElapsedTimeSource elapsedTime;
	public final int version;

	public CreationContext(final Context context, final WallTimeSource wallTime, final ElapsedTimeSource elapsedTime, final int version) {
		this.context = context;
		this.wallTime = wallTime;
		this.elapsedTime = elapsedTime;
		this.version = version;
	}
}
