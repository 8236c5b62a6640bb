package androidx.camera.core;

import java.util.List;

/**
 * Stand-in for CameraX's camera filter (androidx.camera, not served): narrows the cameras a
 * selector may pick.
 */
public interface CameraFilter {

    List<CameraInfo> filter(List<CameraInfo> cameraInfos);
}
