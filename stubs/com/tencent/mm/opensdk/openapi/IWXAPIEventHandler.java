/* Stand-in for the WeChat OpenSDK (closed SDK, not on Maven Central): hands requests to an installed WeChat app; nothing here ever reports a paid order. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
  void onReq(BaseReq req);

  void onResp(BaseResp resp);
}
