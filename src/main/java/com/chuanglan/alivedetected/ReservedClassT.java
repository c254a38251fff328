/*
 * Declares an empty public class with no declared members at all.
 */
package com.chuanglan.alivedetected;

public class ReservedClassT {
}
