/* Stand-in for the WeChat OpenSDK (closed SDK, not on Maven Central): hands requests to an installed WeChat app; nothing here ever reports a paid order. */
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Builds an IWXAPI that starts WeChat's entry activity with only the request's command type and
 * app id, and turns returned intent extras into a BaseResp.
 */
public final class WXAPIFactory {
  private static final String WECHAT_PACKAGE = "com.tencent.mm";
  private static final String COMMAND_TYPE = "_wxapi_command_type";

  private WXAPIFactory() {
  }

  /**
   * checkSignature is never used, unlike WeChat's SDK, which checks the installed app's signature
   * when it is true.
   */
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      private String registeredAppId = appId;

      @Override
      public boolean registerApp(String id) {
        registeredAppId = id;
        return id != null && !id.isEmpty();
      }

      @Override
      public boolean isWXAppInstalled() {
        try {
          context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
          return true;
        } catch (PackageManager.NameNotFoundException e) {
          return false;
        }
      }

      @Override
      public boolean sendReq(BaseReq req) {
        if (req == null || !isWXAppInstalled()) return false;
        Intent intent = new Intent()
            .setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity")
            .putExtra(COMMAND_TYPE, req.getType())
            .putExtra("_wxapi_appid", registeredAppId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          context.startActivity(intent);
          return true;
        } catch (ActivityNotFoundException e) {
          Log.w("WXAPI", "WeChat entry not found", e);
          return false;
        }
      }

      @Override
      public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        int type = intent == null ? 0 : intent.getIntExtra(COMMAND_TYPE, 0);
        if (type == 0 || handler == null) return false;
        BaseResp resp = new BaseResp() {
          @Override
          public int getType() {
            return type;
          }
        };
        // Only a code that the intent carries is reported; a missing one is WeChat's general error (-1), never paid (0).
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        handler.onResp(resp);
        return true;
      }
    };
  }
}
