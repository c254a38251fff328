/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.model.tag;

public class CallbackResult {
  public int status;
  public String callbackBody;
  public Error error;

  public String getCallbackBody() {
    return callbackBody;
  }

  public static class Error {
    public String code;
    public String message;
  }
}
