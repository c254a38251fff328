/*
 * Builds WXPayEntryActivity twice with different "_wxapi_command_type" extras and checks that it
 * finishes itself only for COMMAND_PAY_BY_WX.
 */
package com.eldatix.jinxu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.eldatix.jinxu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WXPayEntryActivityTest {
  @Test
  public void finishesOnlyOnPayResponse() {
    // Type 1 is not COMMAND_PAY_BY_WX, so this activity must still be open after setup.
    WXPayEntryActivity other = Robolectric.buildActivity(WXPayEntryActivity.class,
        new Intent().putExtra("_wxapi_command_type", 1)).setup().get();
    assertFalse(other.isFinishing());
    WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
        new Intent().putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)).setup().get();
    assertTrue(pay.isFinishing());
  }
}
