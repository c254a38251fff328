/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.model.tag;

public class VersioningConfiguration {
  public String status;
}
