/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.CallbackResult;

public class COSXMLUploadTask extends COSXMLTask {
  public static class COSXMLUploadTaskResult extends CosXmlResult {
    public String eTag;
    public CallbackResult callbackResult;
  }
}
