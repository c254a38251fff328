/* Stand-in for the WeChat OpenSDK (closed SDK, not on Maven Central): hands requests to an installed WeChat app; nothing here ever reports a paid order. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
  public abstract int getType();
}
