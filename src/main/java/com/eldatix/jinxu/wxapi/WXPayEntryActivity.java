/*
 * Receives results returned by WeChat through the WeChat Open SDK and closes itself after a
 * payment response. Both onCreate and onNewIntent hand the incoming intent to a fresh IWXAPI,
 * which calls back onReq or onResp on this activity.
 */
package com.eldatix.jinxu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 中转微信Activity
 *
 */
public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {


	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createWXAPI is given no app id and no signature check, and the instance is used only to
		// dispatch the intent.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// first created the activity.
		setIntent(intent);
		IWXAPI api = WXAPIFactory.createWXAPI(this, null, false);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only payment responses close the activity, with no transition animation; other response
		// types leave it open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			finish();
			overridePendingTransition(0,0);
		}
	}
}
