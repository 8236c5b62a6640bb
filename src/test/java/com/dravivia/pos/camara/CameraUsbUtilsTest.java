/*
 * Checks that CameraUsbUtils picks the tray camera over the face camera and, once reopened at the
 * size stored for it, posts frames of that size to the given handler. Two USB video devices are
 * registered; the stored preferences mark one as the face camera and give the other a 1280x720
 * size. A state listener repeats what the AI cashier page does on first connect, and the frames
 * are collected on a separate HandlerThread.
 */
package com.dravivia.pos.camara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraUsbUtilsTest {

    /**
     * Builds a USB video-class device with the given path and ids; no configurations are attached.
     */
    private static UsbDevice camera(String name, int vendorId, int productId) {
        return new UsbDevice.Builder(name, vendorId, productId, UsbConstants.USB_CLASS_VIDEO, 0, 0, null, null, "1.0",
                new UsbConfiguration[0], null, false, false, false, false, true).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
    }

    private static String id(UsbDevice device) {
        // Joins device id, vendor id and product id with underscores, the form used as the
        // preference keys and values below.
        return device.getDeviceId() + "_" + device.getVendorId() + "_" + device.getProductId();
    }

    @Test
    public void trayCameraFramesReachTheHandlerAtTheStoredSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsbDevice face = camera("/dev/bus/usb/001/002", 0x1111, 0x2222);
        UsbDevice tray = camera("/dev/bus/usb/001/003", 0x3333, 0x4444);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        shadowOf(usbManager).addOrUpdateUsbDevice(face, true);
        shadowOf(usbManager).addOrUpdateUsbDevice(tray, true);
        // Storing the face camera's id under this key leaves the tray device as the one the
        // preview opens.
        SPUtils.getInstance().put("usb_face_camera", id(face));
        // The stored size for the tray camera is keyed by "fbl_" plus its id.
        SPUtils.getInstance().put("fbl_" + id(tray), "1280x720");

        HandlerThread thread = new HandlerThread("frames");
        thread.start();
        BlockingQueue<Message> frames = new ArrayBlockingQueue<>(100);
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, since the looper recycles the original once
                // handleMessage returns.
                frames.offer(Message.obtain(msg));
            }
        };
        TextureView view = new TextureView(context);
        view.setSurfaceTexture(new SurfaceTexture(0));

        // As the AI cashier page does: on the first connect the sizes are read and the camera
        // reopened at the stored one
        String[] connected = new String[1];
        CameraUsbUtils utils = CameraUsbUtils.getInstance();
        utils.setCameraStateListener(camaraId -> {
            connected[0] = camaraId;
            utils.getCamaraSize();
            // The listener clears itself before setCamaraSize, so the reopen at the stored size
            // does not run it again.
            utils.setCameraStateListener(null);
            utils.setCamaraSize();
        });
        utils.startCameraPreview(view, handler);
        // Runs the main-looper work started by the preview, including the connect callback above.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(id(tray), connected[0]);
        // The chosen size's width equals the stored 1280 after setCamaraSize.
        assertEquals(1280, utils.cameraSize.width);
        // Frames of the first open (640x480) are all handled before these are looked at
        CountDownLatch handled = new CountDownLatch(1);
        handler.post(handled::countDown);
        // The posted countdown runs after every message already queued, so all frames of the first
        // open have been handled once it fires.
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        // Drops those frames, so the next one polled comes from the reopened camera.
        frames.clear();
        Message frame = frames.poll(5, TimeUnit.SECONDS);
        assertEquals(1, frame.what);
        assertEquals(1280, frame.arg1);
        assertEquals(720, frame.arg2);
        // 1280 x 720 x 3 / 2 = 1382400 bytes, one and a half bytes per pixel.
        assertEquals(1280 * 720 * 3 / 2, ((byte[]) frame.obj).length);
        assertTrue(utils.isCameraOpen());
        // The camera is stopped and the frame thread quit, so neither outlives the test.
        utils.stopCamera();
        thread.quit();
    }
}
