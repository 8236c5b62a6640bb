/*
 * Shows bitmaps on a TextureView by drawing them from a dedicated HandlerThread rather than the
 * caller's thread. The surface-texture callbacks drive the lifecycle: availability records the
 * size and wraps the SurfaceTexture in a Surface, and destruction tears down the thread, the
 * Surface and any pending frame. setBitmapToDraw scales each accepted frame to the view size and
 * posts drawRunnable, which locks the Surface canvas, draws, recycles the scaled copy and clears
 * isDrawing so the next frame can be taken. The fields isDrawing, latestBitmapToDraw and surface
 * are read and written by both the caller's thread and the drawing thread.
 */
package com.dravivia.pos.camara;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.dravivia.common.log.util.MLog;

public class AsyncDrawingTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String BACKGROUND_THREAD_NAME = "AsyncDrawingThread";
    /**
     * True from the moment a frame is accepted until drawRunnable finishes or stopAsyncDrawing
     * runs; while true, setBitmapToDraw drops new frames, so at most one scaled frame waits at a
     * time.
     */
    private boolean isDrawing = false;
    private Surface surface;
    private Bitmap latestBitmapToDraw;
    /**
     * Zero until onSurfaceTextureAvailable; a zero width makes setBitmapToDraw reject every frame.
     */
    private int width;
    private int height;
    private HandlerThread backgroundThread;
    private Handler backgroundThreadHandler;

    public AsyncDrawingTextureView(Context context) {
        super(context);
        init();
    }

    public AsyncDrawingTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AsyncDrawingTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        MLog.d("AsyncDrawingTextureView", "onSurfaceTextureAvailable 》》》" + width + "x" + height);
        this.width = width;
        this.height = height;
        // A software Canvas can only be locked through a Surface, so the SurfaceTexture is wrapped
        // here; stopAsyncDrawing releases it.
        this.surface = new Surface(surface);
        // No frame is stored yet on first availability, so this usually returns early and
        // setBitmapToDraw creates the thread with the first frame instead.
        startAsyncDrawing();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        MLog.d("AsyncDrawingTextureView", "onSurfaceTextureDestroyed 》》》");
        stopAsyncDrawing();
        // Returning true lets TextureView release the SurfaceTexture itself, which is allowed
        // because nothing draws after stopAsyncDrawing.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // Method to set the bitmap to be drawn
    public void setBitmapToDraw(Bitmap bitmap) {
        // Frames are ignored until onSurfaceTextureAvailable has set the size, and while the
        // previous frame is still being drawn; isDrawing is reset by drawRunnable or stopAsyncDrawing.
        if (width != 0 && !isDrawing) {
            isDrawing = true;
            // Example: a 640x480 frame on a 1280x720 view becomes a 1280x720 copy, which
            // drawRunnable draws at 0,0 so it fills the view exactly.
            latestBitmapToDraw = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // startAsyncDrawing posts drawRunnable itself; the remove-then-post below still leaves
            // only one queued run.
            if(backgroundThread == null && surface != null) {
                startAsyncDrawing();
            }
            if (backgroundThreadHandler != null) {
                // 移除现有的任务
                backgroundThreadHandler.removeCallbacks(drawRunnable);
                // 发布新的任务
                backgroundThreadHandler.post(drawRunnable);
            }

        }

    }

    // Background thread for drawing
    private void startAsyncDrawing() {
        if (latestBitmapToDraw == null || surface == null || drawRunnable == null) {
            return;
        }

        // A fresh thread per start; stopAsyncDrawing nulls backgroundThread, which is what lets
        // setBitmapToDraw start a new one.
        backgroundThread = new HandlerThread(BACKGROUND_THREAD_NAME);
        backgroundThread.start();
        backgroundThreadHandler = new Handler(backgroundThread.getLooper());
        backgroundThreadHandler.post(drawRunnable);
    }

    private void stopAsyncDrawing() {
        // 清理Handler
        if (backgroundThreadHandler != null) {
            backgroundThreadHandler.removeCallbacksAndMessages(null); // 清除所有待处理的消息和任务
            backgroundThreadHandler.getLooper()
                    .quitSafely(); // 安全地退出Looper
            backgroundThreadHandler = null;
        }

        // 清理HandlerThread
        if (backgroundThread != null) {
            try {
                // Waiting here lets a draw already in progress finish before the Surface is
                // released below.
                backgroundThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            backgroundThread.interrupt(); // 中断线程
            backgroundThread = null;
        }

        // 释放Surface资源
        if (surface != null) {
            surface.release();
            surface = null;
        }

        // 清空Bitmap引用
        if (latestBitmapToDraw != null) {
            latestBitmapToDraw = null;
        }
        // Without this reset no frame would be accepted after the surface comes back.
        isDrawing = false;
    }

    // Runnable to perform drawing in background
    private final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            Canvas canvas = null;
            try {
                if (latestBitmapToDraw != null && surface != null) {
                    canvas = surface.lockCanvas(null);
                    canvas.drawBitmap(latestBitmapToDraw, 0, 0, null);
                    // Pixel memory is freed right after drawing; the reference itself is cleared
                    // in finally.
                    latestBitmapToDraw.recycle();
                }
            } catch (Exception e) {
                MLog.e("AsyncDrawingTextureView", e.getMessage());
            } finally {
                // Both branches clear the frame and isDrawing, so a failed lock or draw never
                // blocks later frames; only a canvas actually obtained is unlocked and posted.
                if (canvas != null && surface != null) {
                    surface.unlockCanvasAndPost(canvas);
                    latestBitmapToDraw = null;
                    isDrawing = false;
                } else {
                    latestBitmapToDraw = null;
                    isDrawing = false;
                }
            }
        }
    };
}
