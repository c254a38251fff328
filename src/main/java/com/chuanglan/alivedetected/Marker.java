/*
 * Declares Marker as an interface with no members, adding no behavior.
 */
package com.chuanglan.alivedetected;

public interface Marker {
}
