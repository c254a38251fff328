/*
 * Maps a type code to a permission checker (1 to SafeCameraPermissionChecker, 2 to
 * CameraPermissionChecker) and returns its checkPrecondition result, or false for any other code.
 */
package com.chuanglan.alivedetected;

public class DetectorFactory {

    public static boolean createDetector(int type) {
        PermissionCheck detector = null;
        switch (type) {
            case 1:
                detector = new SafeCameraPermissionChecker();
                break;
            case 2:
                detector = new CameraPermissionChecker();
                break;
        }
        if (detector == null)
            return false;
        return detector.checkPrecondition();
    }
}
