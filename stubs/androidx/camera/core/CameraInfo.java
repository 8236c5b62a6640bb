package androidx.camera.core;

/**
 * Stand-in for CameraX's camera information (androidx.camera, not served): one camera the system
 * lists, known by its Camera2 id (read through Camera2CameraInfo, as with CameraX).
 */
public class CameraInfo {

    private final String cameraId;

    public CameraInfo(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }
}
