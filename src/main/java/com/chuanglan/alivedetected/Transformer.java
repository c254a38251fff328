/*
 * Generic interface with two type parameters and no declared methods.
 */
package com.chuanglan.alivedetected;

public interface Transformer<T, R> {
}
