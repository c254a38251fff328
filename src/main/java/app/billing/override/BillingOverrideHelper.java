/*
 * Multi-purpose helper whose target and position fields mean different things depending on the
 * constructor: a DialogParams and a theme for createDialog, a BillingClientCore and an operation
 * number for sendBillingOverride, an ArrayList and an index for hasNext, or an Urgency and a
 * number for buildRequest. Each method casts target to the type it expects, so call it only on an
 * instance built for it; a mismatch throws ClassCastException. createDialog copies the params into
 * a new PopupDialog's controller, and sendBillingOverride packs the package name, operation name
 * and a callback stub into a parcel.
 */
package app.billing.override;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.gms.internal.play_billing.q4_2;
import com.google.android.gms.internal.play_billing.r3;
import com.google.android.gms.internal.play_billing.y_2;

import common.Checks;
import connection.ConnectionStatus;
import dialog.CheckedAdapter;
import dialog.DialogController;
import dialog.DialogParams;
import dialog.ItemClickHandler;
import dialog.PopupDialog;
import request.RequestSpec;
import request.Urgency;

import java.util.ArrayList;
import java.util.Objects;

public final class BillingOverrideHelper
{
	public Object target;
	public int position;

	/**
	 * Pairs Urgency.DEFAULT with position 0, so buildRequest on the result gives a RequestSpec of
	 * (0, DEFAULT).
	 */
	public static BillingOverrideHelper createDefault() {
		final BillingOverrideHelper helper = new BillingOverrideHelper();
		helper.target = Urgency.DEFAULT;

		return helper;
	}

	/**
	 * Requires target to be a DialogParams, as the Context constructor sets it; position holds the
	 * theme resolved there and is passed to PopupDialog.
	 */
	public PopupDialog createDialog() {
		final DialogParams params = (DialogParams)this.target;
		final PopupDialog dialog = new PopupDialog(params.context, this.position);
		final View customTitleView = params.customTitleView;
		final DialogController controller = dialog.controller;
		// A custom title view takes precedence; when it is set, the title and icon in params are
		// ignored.
		if (customTitleView != null) {
			controller.customTitleView = customTitleView;
		}
		else {
			final CharSequence title = params.title;
			if (title != null) {
				controller.title = title;
				final TextView titleView = controller.titleView;
				// The value is stored on the controller either way, and the view is updated now
				// only if it already exists.
				if (titleView != null) {
					titleView.setText(title);
				}
			}
			final Drawable icon = params.icon;
			if (icon != null) {
				controller.icon = icon;
				final ImageView iconView = controller.iconView;
				if (iconView != null) {
					iconView.setVisibility(View.VISIBLE);
					controller.iconView.setImageDrawable(icon);
				}
			}
		}
		if (params.adapter != null) {
			// The list is inflated from the controller's list layout with no parent. Single-choice
			// lists use the single-choice item layout and all others use the plain item layout.
			final AlertController$RecycleListView listView = (AlertController$RecycleListView)params.inflater.inflate(controller.listLayout, null);
			int itemLayout;
			if (params.isSingleChoice) {
				itemLayout = controller.singleChoiceItemLayout;
			}
			else {
				itemLayout = controller.listItemLayout;
			}
			final Object adapter = params.adapter;
			ListAdapter listAdapter;
			if (adapter == null) {
				listAdapter = new CheckedAdapter(params.context, itemLayout, android.R.id.text1, null);
			}
			else {
				listAdapter = (ListAdapter)adapter;
			}
			controller.adapter = listAdapter;
			controller.checkedItem = params.checkedItem;
			// Item clicks are wired only when params has a listener; ItemClickHandler receives
			// both params and the controller.
			if (params.itemClickListener != null) {
				listView.setOnItemClickListener(new ItemClickHandler(params, controller));
			}
			if (params.isSingleChoice) {
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			}
			controller.listView = listView;
		}
		// The dialog can always be canceled, including by touching outside it. Cancel and dismiss
		// listeners are cleared, and only the key listener from params carries over.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		final DialogInterface.OnKeyListener keyListener = params.keyListener;
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	public BillingOverrideHelper(final int maxPoolSize) {
		// Zero or negative sizes throw; for example 0 throws, while 4 gives an array of four null
		// slots.
		if (maxPoolSize <= 0) {
			throw new IllegalArgumentException("The max pool size must be > 0");
		}
		this.target = new Object[maxPoolSize];
	}

	public BillingOverrideHelper(final Context context) {
		// The first resolveTheme result, obtained from 0, is kept in position for createDialog,
		// and it is resolved again to theme the ContextThemeWrapper.
		final int theme = PopupDialog.resolveTheme(context, 0);
		this.target = new DialogParams(new ContextThemeWrapper(context, PopupDialog.resolveTheme(context, theme)));
		this.position = theme;
	}

	/**
	 * Every mode stores the list as target with position at 0, so hasNext starts at the first
	 * element.
	 */
	public BillingOverrideHelper(final int mode, final ArrayList target) {
		switch (mode) {
			case 6: {
				this.target = target;
				return;
			}
			default: {
				this.position = 0;
				this.target = target;
				return;
			}
		}
	}

	/**
	 * Requires target to be a BillingClientCore; position chooses the operation name sent to the
	 * service.
	 */
	public String sendBillingOverride(final q4_2 callback) {
		final BillingClientCore client = (BillingClientCore) this.target;
		try {
			// A null overrideService throws here, and the catch below turns that into a reported
			// error.
			Objects.requireNonNull(client.overrideService);
			final com.google.android.gms.internal.play_billing.i billingOverrideService = client.overrideService;
			final String packageName = client.context.getPackageName();
			String operation;
			// Positions 2 to 6 map to named operations; any other value, including 0 and 1, sends
			// QUERY_PRODUCT_DETAILS_ASYNC.
			switch (position) {
				case 2: {
					operation = "LAUNCH_BILLING_FLOW";
					break;
				}
				case 3: {
					operation = "ACKNOWLEDGE_PURCHASE";
					break;
				}
				case 4: {
					operation = "CONSUME_ASYNC";
					break;
				}
				case 5: {
					operation = "IS_FEATURE_SUPPORTED";
					break;
				}
				case 6: {
					operation = "START_CONNECTION";
					break;
				}
				default: {
					operation = "QUERY_PRODUCT_DETAILS_ASYNC";
					break;
				}
			}
			// The stub passes the int answer from transaction code 1 on to callback.
			final BillingOverrideCallbackStub callbackStub = new BillingOverrideCallbackStub(callback);
			final com.google.android.gms.internal.play_billing.d_2 proxy = (com.google.android.gms.internal.play_billing.g_2) billingOverrideService;
			// The parcel carries, in this order, the package name, the operation name and the
			// callback binder, and is handed to proxy.j with 1.
			final Parcel parcel = proxy.g();
			parcel.writeString(packageName);
			parcel.writeString(operation);
			parcel.writeStrongBinder(callbackStub);
			proxy.j(parcel, 1);
		}
		catch (Exception e) {
			client.reportError(28, OverrideResults.OVERRIDE_ERROR, r3.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION);
			y_2.i("BillingClientTesting", "An error occurred while retrieving billing override.", e);
			callback.a(0);
		}
		// The same name string is returned whether or not the call succeeded.
		return "billingOverrideService.getBillingOverride";
	}

	public boolean hasNext() {
		// True while position is a valid index into the ArrayList target; for an empty list it is
		// false at once.
		return this.position < ((ArrayList)this.target).size();
	}


	public BillingOverrideHelper() {

	}

	public BillingOverrideHelper(ConnectionStatus target, int position) {
		Checks.checkNotNull(target);
		this.target = target;
		this.position = position;
	}

	/**
	 * Requires target to be an Urgency, as createDefault sets it; position becomes the first
	 * RequestSpec argument.
	 */
	public RequestSpec buildRequest() {
		return new RequestSpec(this.position, (Urgency)target);
	}
}
