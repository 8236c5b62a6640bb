package com.arcsoft.camera;

/**
 * Stand-in for ArcSoft's camera view (a vendor SDK, not served). MemberListDialog only declares a
 * field of this type.
 */
public class CameraView {
}
