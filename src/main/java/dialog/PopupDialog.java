package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

public class PopupDialog extends Dialog {
	public final DialogController controller;

	public PopupDialog(final Context context, final int theme) {
		super(context, resolveTheme(context, theme));
		this.controller = new DialogController(this);
	}

	/** A theme of 0 means the context's alertDialogTheme. */
	public static int resolveTheme(final Context context, final int theme) {
		if (((theme >>> 24) & 0xFF) >= 1) {
			return theme;
		}
		final TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
		return value.resourceId;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (controller.customTitleView != null) {
			setTitle(null);
		} else if (controller.title != null) {
			setTitle(controller.title);
		}
		if (controller.listView != null) {
			controller.listView.setAdapter(controller.adapter);
			if (controller.checkedItem > -1) {
				controller.listView.setItemChecked(controller.checkedItem, true);
				controller.listView.setSelection(controller.checkedItem);
			}
			setContentView(controller.listView);
		}
	}
}
