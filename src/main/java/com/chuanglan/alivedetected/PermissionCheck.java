package com.chuanglan.alivedetected;

/** A precondition check; a failure is reported by the checker itself. */
public interface PermissionCheck {
    boolean checkPrecondition();
}
