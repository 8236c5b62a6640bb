package com.arcsoft.camera;

/**
 * Stand-in for ArcSoft's camera provider (a vendor SDK, not served): there is no camera facing to
 * check here, so the check reports done at once.
 */
public class CameraProvider {

    private static final CameraProvider INSTANCE = new CameraProvider();

    public interface CheckCallback {
        void onChecked();
    }

    public static CameraProvider getInstance() {
        return INSTANCE;
    }

    public void checkCameraFacingStatus(CheckCallback callback) {
        callback.onChecked();
    }
}
