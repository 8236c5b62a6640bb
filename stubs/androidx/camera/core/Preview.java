package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.resolutionselector.ResolutionSelector;

/**
 * Stand-in for CameraX's preview use case (androidx.camera, not served): when started it asks its
 * surface provider for a surface, on the main thread.
 */
public class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;
    private SurfaceRequest request;

    private Preview(ResolutionSelector resolutionSelector) {
        super(resolutionSelector);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Override
    public void start() {
        if (surfaceProvider == null || request != null) {
            return;
        }
        final SurfaceRequest newRequest = new SurfaceRequest();
        final SurfaceProvider provider = surfaceProvider;
        request = newRequest;
        new Handler(Looper.getMainLooper()).post(() -> provider.onSurfaceRequested(newRequest));
    }

    @Override
    public void stop() {
        if (request != null) {
            request.release();
            request = null;
        }
    }

    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;

        /** The stand-in camera's frames are upright; the rotation is not applied. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        public Preview build() {
            return new Preview(resolutionSelector);
        }
    }
}
