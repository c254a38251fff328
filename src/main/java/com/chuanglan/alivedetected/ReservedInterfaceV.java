package com.chuanglan.alivedetected;

/**
 * Declares an empty public interface that has no methods or constants.
 */
public interface ReservedInterfaceV {
}
