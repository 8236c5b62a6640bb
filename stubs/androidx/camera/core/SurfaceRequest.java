package androidx.camera.core;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's surface request (androidx.camera, not served): the preview asks for a
 * surface; when the preview stops, the provider is told the surface is done
 * with. The stand-in camera draws nothing on it.
 */
public class SurfaceRequest {

    private Executor resultExecutor;
    private Consumer<Result> resultListener;

    SurfaceRequest() {
    }

    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }

    void release() {
        if (resultListener != null) {
            final Consumer<Result> listener = resultListener;
            resultListener = null;
            resultExecutor.execute(() -> listener.accept(new Result()));
        }
    }

    /** The surface was used and is released. */
    public static final class Result {
        private Result() {
        }
    }
}
