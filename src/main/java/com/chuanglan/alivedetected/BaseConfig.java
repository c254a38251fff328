package com.chuanglan.alivedetected;

/*BaseConfig（基础配置）类*/
abstract public class BaseConfig {
}
