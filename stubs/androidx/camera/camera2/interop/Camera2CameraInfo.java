package androidx.camera.camera2.interop;

import androidx.camera.core.CameraInfo;

/**
 * Stand-in for CameraX's Camera2 interop view of a camera (androidx.camera, not served): gives
 * the Camera2 id of a CameraInfo.
 */
public class Camera2CameraInfo {

    private final String cameraId;

    private Camera2CameraInfo(String cameraId) {
        this.cameraId = cameraId;
    }

    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        return new Camera2CameraInfo(cameraInfo.getCameraId());
    }

    public String getCameraId() {
        return cameraId;
    }
}
