/*
 * Settings a caller fills in for a popup dialog; the inflater is taken from the same context at
 * construction.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/** What the caller asks a PopupDialog to show. */
public final class DialogParams {
	public final Context context;
	public final LayoutInflater inflater;
	public View customTitleView;
	public CharSequence title;
	public Drawable icon;
	public Object adapter;
	/**
	 * When true, ItemClickHandler leaves the dialog open after a click; when false, it dismisses
	 * the dialog.
	 */
	public boolean isSingleChoice;
	public int checkedItem = -1;
	public DialogInterface.OnClickListener itemClickListener;
	public DialogInterface.OnKeyListener keyListener;

	public DialogParams(final Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
