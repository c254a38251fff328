package com.chuanglan.alivedetected;

/**
 * DetectHandler类
 */

public class DetectHandler extends BaseDetectHandler {
}
