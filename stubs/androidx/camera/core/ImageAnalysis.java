package androidx.camera.core;

import android.util.Size;

import androidx.camera.core.resolutionselector.ResolutionSelector;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's image analysis use case (androidx.camera, not served): while started it
 * hands the analyzer, on the analyzer's executor, a generated RGBA_8888 frame (mid grey, one plane
 * of width*4 bytes a row) at its resolution about 15 times a second. A frame not yet closed makes
 * the next ones drop (keep only latest).
 */
public class ImageAnalysis extends UseCase {

    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int OUTPUT_IMAGE_FORMAT_RGBA_8888 = 2;
    private static final int FRAME_INTERVAL_MS = 66;

    private final AtomicBoolean frameOpen = new AtomicBoolean();
    private Executor executor;
    private Analyzer analyzer;
    private volatile Thread frameThread;

    private ImageAnalysis(ResolutionSelector resolutionSelector) {
        super(resolutionSelector);
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public synchronized void start() {
        if (frameThread != null) {
            return;
        }
        final Size size = getResolution();
        final byte[] pixels = new byte[size.getWidth() * size.getHeight() * 4];
        Arrays.fill(pixels, (byte) 0x80);
        // A plain thread that sleeps between frames, so frames also come where the Android clock
        // is a test's (Robolectric)
        frameThread = new Thread(() -> {
            while (frameThread == Thread.currentThread()) {
                final Analyzer current = analyzer;
                if (current != null && frameOpen.compareAndSet(false, true)) {
                    final Frame frame = new Frame(size, ByteBuffer.wrap(pixels.clone()));
                    executor.execute(() -> current.analyze(frame));
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "CameraXAnalysis");
        frameThread.start();
    }

    @Override
    public synchronized void stop() {
        Thread thread = frameThread;
        if (thread != null) {
            frameThread = null;
            thread.interrupt();
        }
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final class Frame implements ImageProxy {
        private final Size size;
        private final PlaneProxy plane;

        Frame(Size size, ByteBuffer buffer) {
            this.size = size;
            this.plane = () -> buffer;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            return new PlaneProxy[]{plane};
        }

        @Override
        public int getWidth() {
            return size.getWidth();
        }

        @Override
        public int getHeight() {
            return size.getHeight();
        }

        @Override
        public void close() {
            frameOpen.set(false);
        }
    }

    public static final class Builder {
        private ResolutionSelector resolutionSelector;

        /** The stand-in always keeps only the latest frame. */
        public Builder setBackpressureStrategy(int strategy) {
            return this;
        }

        /** The stand-in's frames are RGBA_8888, the format the app asks for. */
        public Builder setOutputImageFormat(int format) {
            return this;
        }

        public Builder setResolutionSelector(ResolutionSelector resolutionSelector) {
            this.resolutionSelector = resolutionSelector;
            return this;
        }

        /** The stand-in camera's frames are upright; the rotation is not applied. */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(resolutionSelector);
        }
    }
}
