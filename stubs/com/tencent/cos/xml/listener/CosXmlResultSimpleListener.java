/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;

public interface CosXmlResultSimpleListener {
  void onSuccess();

  void onFail(CosXmlClientException clientException, CosXmlServiceException serviceException);
}
