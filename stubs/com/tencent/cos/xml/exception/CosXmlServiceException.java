/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
  private final int statusCode;
  private final String httpMessage;
  private final String requestId;
  private final String serviceName;
  private final String errorCode;
  private final String errorMessage;

  /**
   * Every field is final and set only by this constructor, whereas the SDK class fills these
   * values through setters after it is built.
   */
  public CosXmlServiceException(int statusCode, String httpMessage, String requestId, String serviceName,
      String errorCode, String errorMessage) {
    super(errorMessage);
    this.statusCode = statusCode;
    this.httpMessage = httpMessage;
    this.requestId = requestId;
    this.serviceName = serviceName;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getHttpMessage() {
    return httpMessage;
  }

  public String getRequestId() {
    return requestId;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
