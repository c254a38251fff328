package com.chuanglan.alivedetected;

/**
 * BaseResultHandler类
 */

abstract public class BaseResultHandler {
}
