/*
 * Each getInstance call builds a new provider with its own bindings and hands it back in a future
 * that is already done, unlike CameraX, whose provider is one instance per process.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for CameraX's process camera provider (androidx.camera, not served). Binding picks a
 * camera among those Camera2 lists (through the selector; none left throws, as with CameraX) and
 * runs the use cases while the lifecycle owner is started; they stop when it stops, and are
 * unbound when it is destroyed or on unbindAll. Call on the main thread.
 */
public class ProcessCameraProvider {

    private final Context context;
    private final List<Binding> bindings = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new DoneFuture<>(new ProcessCameraProvider(context));
    }

    /**
     * Returns nothing and drops the camera that the selector picks, where CameraX's
     * bindToLifecycle returns the bound Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        selector.select(listCameras());
        Binding binding = new Binding(owner, Arrays.asList(useCases));
        bindings.add(binding);
        owner.getLifecycle().addObserver(binding);
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            binding.start();
        }
    }

    public void unbindAll() {
        for (Binding binding : new ArrayList<>(bindings)) {
            binding.unbind();
        }
    }

    private List<CameraInfo> listCameras() {
        List<CameraInfo> cameras = new ArrayList<>();
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                cameras.add(new CameraInfo(id));
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        return cameras;
    }

    private final class Binding implements LifecycleEventObserver {
        private final LifecycleOwner owner;
        private final List<UseCase> useCases;

        Binding(LifecycleOwner owner, List<UseCase> useCases) {
            this.owner = owner;
            this.useCases = useCases;
        }

        void start() {
            for (UseCase useCase : useCases) {
                useCase.start();
            }
        }

        void stop() {
            for (UseCase useCase : useCases) {
                useCase.stop();
            }
        }

        void unbind() {
            stop();
            owner.getLifecycle().removeObserver(this);
            bindings.remove(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                start();
            } else if (event == Lifecycle.Event.ON_STOP) {
                stop();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                unbind();
            }
        }
    }

    private static final class DoneFuture<V> implements ListenableFuture<V> {
        private final V value;

        DoneFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
