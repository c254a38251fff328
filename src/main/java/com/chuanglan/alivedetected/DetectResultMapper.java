package com.chuanglan.alivedetected;

import session.DetectStatus;

/**
 * DetectResultMapper类
 */

public class DetectResultMapper implements Transformer<DetectStatus, DetectResult> {
}
