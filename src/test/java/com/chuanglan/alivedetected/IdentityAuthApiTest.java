/*
 * Checks identity verification. Well-formed numbers reach the IdentityServer and come back with
 * the app's package name, while bad input is answered locally with verify false and a reason.
 */
package com.chuanglan.alivedetected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import com.chuanglan.alivedetected.api.IdentityAuthApi;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IdentityAuthApiTest {

  @Test
  public void verifySendsValidNumbers() throws Exception {
    Application app = IdCardApiTest.setUpSdk();
    IdCardApiTest.Results results = new IdCardApiTest.Results();
    // An 18-character number ending in a lowercase x and a 15-digit number are both accepted.
    for (String id : new String[] {"11010519491231002x", "110105491231002"}) {
      IdentityAuthApi.getInstance().verify("张三", id, "token-4", results);
      JSONObject reply = results.reply();
      assertEquals("000000", reply.getString("code"));
      assertEquals(app.getPackageName(), reply.getJSONObject("data").getString("package_name"));
    }
  }

  @Test
  public void verifyRejectsBadInputLocally() throws Exception {
    IdCardApiTest.setUpSdk();
    IdCardApiTest.Results results = new IdCardApiTest.Results();
    // The first number differs from the third's only in its last digit, and the second holds 13 in
    // the month place; the third case has an empty name instead.
    String[][] cases = {
        {"张三", "310115198706124567", "请输入正确的身份证号码！"},
        {"张三", "310115198713124566", "请输入正确的身份证号码！"},
        {"", "310115198706124566", "姓名不能为空！"},
    };
    for (String[] c : cases) {
      IdentityAuthApi.getInstance().verify(c[0], c[1], "token-5", results);
      JSONObject reply = results.reply();
      assertFalse(reply.getBoolean("verify"));
      assertEquals(c[2], reply.getString("reason"));
    }
  }
}
