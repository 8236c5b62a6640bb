package androidx.camera.core.resolutionselector;

import android.util.Size;

/**
 * Stand-in for CameraX's resolution strategy (androidx.camera, not served): a bound size and a
 * fallback rule. The stand-in camera serves any size, so frames come at the bound size and the
 * fallback rule is never needed.
 */
public class ResolutionStrategy {

    private final Size boundSize;

    public ResolutionStrategy(Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
    }

    public Size getBoundSize() {
        return boundSize;
    }
}
