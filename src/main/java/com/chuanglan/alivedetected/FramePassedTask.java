package com.chuanglan.alivedetected;

/**
 * A task run once the frame check passes.
 */
public interface FramePassedTask {
    void execute();
}
