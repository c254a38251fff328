/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.model;

import java.util.List;
import java.util.Map;

public class CosXmlResult {
  public Map<String, List<String>> headers;
  public String accessUrl;
}
