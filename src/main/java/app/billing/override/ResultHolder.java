package app.billing.override;

import worker.LoadResult;

import java.util.ArrayList;

/**
 * Purchase list answer (kind, purchases, details), and the receiver of a finished load.
 */
public final class ResultHolder {
	public final int kind;
	public final ArrayList first;
	public final ArrayList second;
	public LoadResult loaded;

	public ResultHolder(final int kind, final ArrayList first, final ArrayList second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	public void onLoaded(final LoadResult result) {
		this.loaded = result;
	}
}
