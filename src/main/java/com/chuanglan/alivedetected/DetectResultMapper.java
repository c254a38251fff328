package com.chuanglan.alivedetected;

import config.DetectConfig;

/**
 * DetectResultMapper类
 */

public class DetectResultMapper implements Transformer<DetectConfig, DetectResult> {
}
