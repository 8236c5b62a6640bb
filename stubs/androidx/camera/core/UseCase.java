package androidx.camera.core;

import android.util.Size;

import androidx.camera.core.resolutionselector.ResolutionSelector;

/**
 * Stand-in for CameraX's use case base (androidx.camera, not served): started while its camera
 * runs, stopped when unbound or when its lifecycle stops; its resolution is the bound size its
 * resolution selector asks for.
 */
public abstract class UseCase {

    private static final Size DEFAULT_RESOLUTION = new Size(640, 480);

    final ResolutionSelector resolutionSelector;

    UseCase(ResolutionSelector resolutionSelector) {
        this.resolutionSelector = resolutionSelector;
    }

    /** The selector's bound size, or 640x480 when none is asked for. */
    Size getResolution() {
        if (resolutionSelector == null || resolutionSelector.getResolutionStrategy() == null
                || resolutionSelector.getResolutionStrategy().getBoundSize() == null) {
            return DEFAULT_RESOLUTION;
        }
        return resolutionSelector.getResolutionStrategy().getBoundSize();
    }

    public abstract void start();

    public abstract void stop();
}
