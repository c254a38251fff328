/*
 * ArrayAdapter of CharSequence items for dialog lists.
 */
package dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CheckedAdapter extends ArrayAdapter<CharSequence> {
	public CheckedAdapter(final Context context, final int resource, final int textViewId, final List<CharSequence> items) {
		// A null list is replaced by a new empty ArrayList, so the superclass is always given a
		// list.
		super(context, resource, textViewId, items == null ? new ArrayList<>() : items);
	}
}
