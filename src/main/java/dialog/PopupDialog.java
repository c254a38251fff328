/*
 * Dialog that builds its own content in onCreate from the fields of its DialogController: a title
 * area inflated from a layout, followed by the optional list. The theme is resolved before the
 * superclass constructor runs.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.eldatix.tongpin.R;

public class PopupDialog extends Dialog {
	public final DialogController controller;

	public PopupDialog(final Context context, final int theme) {
		super(context, resolveTheme(context, theme));
		// The controller refers back to this dialog, and its fields must be filled before the
		// dialog is first shown, because onCreate reads them.
		this.controller = new DialogController(this);
	}

	/** A theme of 0 means the context's alertDialogTheme. */
	public static int resolveTheme(final Context context, final int theme) {
		// The top byte of an Android resource id is its package. A theme whose top byte is
		// nonzero, such as 0x7f0e0001, is used as given. A theme of 0, or any value below
		// 0x01000000, falls back to alertDialogTheme.
		if (((theme >>> 24) & 0xFF) >= 1) {
			return theme;
		}
		final TypedValue value = new TypedValue();
		// resolveRefs is true, so a reference attribute is followed through to the final resource
		// id.
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
		return value.resourceId;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog draws its own title bar: the icon beside the title, or the custom title view
		// in the place of both, above the list.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LinearLayout content = (LinearLayout) getLayoutInflater().inflate(R.layout.popup_dialog, null);
		controller.titleView = content.findViewById(R.id.popup_title);
		controller.iconView = content.findViewById(R.id.popup_icon);
		if (controller.customTitleView != null) {
			// A custom title takes the place of the inflated title and icon views entirely.
			content.removeAllViews();
			content.addView(controller.customTitleView);
		} else if (controller.title == null && controller.icon == null) {
			// With neither a title nor an icon, the title area is emptied, so only the list, if
			// any, remains.
			content.removeAllViews();
		} else {
			controller.titleView.setText(controller.title);
			if (controller.icon != null) {
				controller.iconView.setImageDrawable(controller.icon);
				controller.iconView.setVisibility(View.VISIBLE);
			}
		}
		if (controller.listView != null) {
			controller.listView.setAdapter(controller.adapter);
			// The item is checked and scrolled to only when an index was set.
			if (controller.checkedItem > -1) {
				controller.listView.setItemChecked(controller.checkedItem, true);
				controller.listView.setSelection(controller.checkedItem);
			}
			content.addView(controller.listView);
		}
		setContentView(content);
	}
}
