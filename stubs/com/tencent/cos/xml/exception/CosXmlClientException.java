/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
  public final int errorCode;

  public CosXmlClientException(int errorCode, String message) {
    super(message);
    this.errorCode = errorCode;
  }
}
