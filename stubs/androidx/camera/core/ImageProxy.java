package androidx.camera.core;

import java.nio.ByteBuffer;

/**
 * Stand-in for CameraX's image proxy (androidx.camera, not served): one analysis frame; closing
 * it lets the next frame come.
 */
public interface ImageProxy extends AutoCloseable {

    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
