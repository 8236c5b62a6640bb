/*
 * Narrows the cameras CameraX offers to those whose Camera2 id equals the given id, keeping their
 * order. An id that matches no camera yields an empty list.
 */
package com.dravivia.pos.camara;

import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CameraX 只选 Camera2 id 为给定 id 的相机
 */
public class MyCameraFilter implements CameraFilter {

    private final String cameraId;

    public MyCameraFilter(String cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfos) {
            // equals is called on cameraId, so the id passed to the constructor must not be null.
            if (cameraId.equals(Camera2CameraInfo.from(cameraInfo).getCameraId())) {
                result.add(cameraInfo);
            }
        }
        return result;
    }
}
