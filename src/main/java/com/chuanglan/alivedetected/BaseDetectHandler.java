package com.chuanglan.alivedetected;

/*BaseDetectHandler类*/
public abstract class BaseDetectHandler {
}
