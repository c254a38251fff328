package com.eldatix.jinxu;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import app.billing.override.BillingClientCore;
import app.billing.override.BillingOverrideHelper;
import app.billing.override.BillingOverrideTest;
import app.billing.override.HeaderBuilder;
import app.callbacks.DispatchingListener;
import com.google.android.gms.internal.play_billing.g_2;
import dialog.DialogParams;
import dialog.PopupDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.Data;

/** The library parts (app.*) on values of their own, one call per job, each result printed: `./start LibraryExample`. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
  @Test
  public void run() {
    Application app = RuntimeEnvironment.getApplication();
    // The billing override query for ACKNOWLEDGE_PURCHASE, against a played override service that answers 7.
    BillingOverrideTest.FakeService service = new BillingOverrideTest.FakeService();
    BillingOverrideHelper query = new BillingOverrideHelper();
    query.target = new BillingClientCore(app);
    ((BillingClientCore) query.target).overrideService = new g_2(service);
    query.position = 3;
    System.out.println("override query " + query.sendBillingOverride(answer -> System.out.println("override answer " + answer))
        + " " + service.seen);

    // A dialog with a title, an icon and a list; its second item is clicked.
    BillingOverrideHelper builder = new BillingOverrideHelper(app);
    DialogParams params = (DialogParams) builder.target;
    params.title = "Pay with";
    params.icon = new ColorDrawable(0xFF1565C0);
    params.adapter = new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, new String[] {"WeChat", "Alipay"});
    params.itemClickListener = (shown, which) -> System.out.println("dialog clicked item " + which);
    PopupDialog dialog = builder.createDialog();
    dialog.show();
    System.out.println("dialog shows title " + dialog.controller.titleView.getText() + ", icon shown "
        + dialog.controller.iconView.isShown() + ", " + dialog.controller.listView.getCount() + " items");
    dialog.controller.listView.performItemClick(null, 1, 1);
    System.out.println("dialog still showing " + dialog.isShowing());

    // A header name with a space in it.
    try {
      new HeaderBuilder().add("X Token", "1");
    } catch (IllegalArgumentException e) {
      System.out.println("header refused: " + e.getMessage());
    }

    // The data store keeps a state until a newer version comes.
    DispatchingListener store = new DispatchingListener(15);
    store.updateState(new Data("second", 2));
    store.updateState(new Data("first", 1));
    System.out.println("store after older version " + ((Data) store.currentState()).value);
    store.updateState(new Data("third", 3));
    System.out.println("store after newer version " + ((Data) store.currentState()).value);
  }
}
