/*
 * Mutable state that PopupDialog reads in onCreate: the title or custom title, the icon, the list
 * view, its adapter and the checked item. The titleView and iconView fields are not set by the
 * caller; onCreate fills them in from the inflated layout.
 */
package dialog;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.eldatix.tongpin.R;

/** What a PopupDialog shows: title or custom title, icon and list. */
public final class DialogController {
	public final Dialog dialog;
	public View customTitleView;
	public CharSequence title;
	public TextView titleView;
	public Drawable icon;
	public ImageView iconView;
	public int listLayout = R.layout.popup_list;
	public int singleChoiceItemLayout = android.R.layout.simple_list_item_single_choice;
	public int listItemLayout = android.R.layout.simple_list_item_1;
	public ListAdapter adapter;
	/**
	 * -1 means no item is checked; PopupDialog checks and scrolls to the item only when this is
	 * above -1.
	 */
	public int checkedItem = -1;
	public AlertController$RecycleListView listView;

	public DialogController(final Dialog dialog) {
		this.dialog = dialog;
	}
}
