/*
 * Public interface that declares no methods, so implementers take on no obligations.
 */
package com.chuanglan.alivedetected;

public interface AliveDetectModel {
}
