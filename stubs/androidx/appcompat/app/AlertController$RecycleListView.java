/* Stand-in for appcompat's AlertController.RecycleListView (named by its binary name), which is not on the class path. */
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {
	public AlertController$RecycleListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
