package dialog;

import android.view.View;
import android.widget.AdapterView;

/** Hands a list click to the caller's listener; a plain list closes the dialog after it. */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
	public final DialogParams params;
	public final DialogController controller;

	public ItemClickHandler(final DialogParams params, final DialogController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		params.itemClickListener.onClick(controller.dialog, position);
		if (!params.isSingleChoice) {
			controller.dialog.dismiss();
		}
	}
}
