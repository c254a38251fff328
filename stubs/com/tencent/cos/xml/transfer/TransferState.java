/* Stand-in for the Tencent COS Android SDK (com.tencent.cos.xml), which cannot be had here: called members only. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
  WAITING, IN_PROGRESS, PAUSED, COMPLETED, FAILED, CANCELED
}
