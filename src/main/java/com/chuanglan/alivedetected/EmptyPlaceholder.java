/*
 * Declares another empty public class that holds no state or behavior.
 */
package com.chuanglan.alivedetected;

public class EmptyPlaceholder {
}
