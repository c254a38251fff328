/* Stand-in for the Alipay SDK PayTask (closed SDK, not on Maven Central): checks the order string and never reports it paid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class PayTask {
  /** Set by tests only, to answer in place of the stand-in. */
  public static Function<String, Map<String, String>> answer;

  public PayTask(Activity activity) {
  }

  public Map<String, String> payV2(String orderInfo, boolean showLoading) {
    Function<String, Map<String, String>> hook = answer;
    if (hook != null) return hook.apply(orderInfo);
    Uri order = Uri.parse("alipay://pay?" + orderInfo);
    Map<String, String> result = new HashMap<>();
    result.put("result", "");
    String missing = null;
    for (String key : new String[] {"app_id", "biz_content", "sign"}) {
      String value = order.getQueryParameter(key);
      if (value == null || value.isEmpty()) missing = missing == null ? key : missing + "," + key;
    }
    if (missing != null) {
      result.put("resultStatus", "4000");
      result.put("memo", "订单参数错误: 缺少 " + missing);
    } else {
      // No Alipay app or cashier page is reachable, so the user never confirms the order.
      result.put("resultStatus", "6001");
      result.put("memo", "用户中途取消 (app_id=" + order.getQueryParameter("app_id") + ")");
    }
    return result;
  }
}
