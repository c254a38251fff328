/*
 * Plain holder for a result label with a count and a total.
 */
package com.chuanglan.alivedetected;

/**
 * DetectResult类(检测结果)
 */

public class DetectResult {
    public String label;
    public int count;
    public int total;
}
