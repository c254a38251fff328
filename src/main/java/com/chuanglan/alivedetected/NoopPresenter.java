/*
 * Declares an empty subclass of BaseConfig that adds no members or behavior.
 */
package com.chuanglan.alivedetected;

public class NoopPresenter extends BaseConfig {

}
