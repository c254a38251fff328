package com.chuanglan.alivedetected;

/**
 * ResultHandler类
 */

public class ResultHandler extends BaseResultHandler {
}
