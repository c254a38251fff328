/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.model.bucket;

import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.VersioningConfiguration;

public class GetBucketVersioningResult extends CosXmlResult {
  public VersioningConfiguration versioningConfiguration;
}
