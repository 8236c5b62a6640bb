/*
 * Shows and saves the face recognition camera settings: an on/off switch, a preview surface, and
 * drop-downs for rotation, camera and preview resolution. On lazy init the switch state is read
 * from SharedPreferences and applied to the UI. Each later toggle writes the state back and
 * re-runs initCamera with the new value. Turning on wires the preview TextureView and each
 * drop-down to the CameraFaceUtils singleton, saving every selection under a preference key before
 * the matching singleton call, and rebuilds the resolution list whenever the camera reports a
 * connection. Turning off stops the camera and clears its state listener.
 */
package com.dravivia.pos.presentation.view.fragment.setting;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.serenegiant.usb.Size;
import com.dravivia.ai.sdk.client.utils.ListUtils;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.android.common.view.ToggleButton;
import com.dravivia.pos.R;
import com.dravivia.pos.camara.CameraFaceUtils;
import com.dravivia.pos.camara.CameraStateListener;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.SettingMenuEvent;
import com.dravivia.pos.presentation.view.component.PullDownCheckView;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SettingFaceRecognitionFragment extends BaseMainFragment {


    private boolean isThreadTaskRun  = true;
    private ToggleButton tbFaceRecogSwitch;
    /**
     * Kept as a field because surfaceTextureListener, which runs later, previews into the same
     * view that initCamera looked up.
     */
    private TextureView textureView;

    public static SettingFaceRecognitionFragment newInstance() {

        return new SettingFaceRecognitionFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_face_recognition;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        tbFaceRecogSwitch = (ToggleButton) findViewById(R.id.tb_face_recog_switch);
        // Must run after the switch lookup, since initStartFacceFunction sets the switch state and
        // its listener.
        initStartFacceFunction();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isThreadTaskRun = false;
    }

    private void initStartFacceFunction() {
        // Defaults to false, so on first run the switch starts off and the camera settings block
        // is hidden.
        boolean hasStart = SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION",false);
        Logger.d("人脸识别设置 ### hasOpenFaceRecognition = "+hasStart);
        // The initial state is set before the listener is attached, so the listener cannot run for
        // this initial state.
        if (hasStart) {
            tbFaceRecogSwitch.setToggleOn();
        } else {
            tbFaceRecogSwitch.setToggleOff();
        }
        tbFaceRecogSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    Logger.d("人脸识别设置 ### hasOpenFaceRecognition = "+on);
                    // The flag is saved first and the camera UI opened after, so the stored value
                    // matches what is shown.
                    SPUtils.getInstance().put("HAS_START_FACE_RECOGNITION", true);
                    initCamera(true);
                }else {
                    SPUtils.getInstance().put("HAS_START_FACE_RECOGNITION", false);
                    // A SettingMenuEvent is posted on the default EventBus before the camera is
                    // stopped and its layout hidden.
                    EventBus.getDefault().post(new SettingMenuEvent(2));
                    initCamera(false);
                }
            }

        });

        // Applies the stored state once at startup; the listener above handles only later toggles.
        initCamera(hasStart);

    }

    /**
     * Switches between two layouts: when enabled, the preview and the camera settings block are
     * shown and svLineLayout is hidden, and otherwise the reverse. The enabled branch also rebinds
     * every drop-down and the camera state listener, so calling it again refreshes them from the
     * current preferences.
     */
    private void initCamera(boolean isFaceRecognition) {
        LinearLayout svLineLayout = (LinearLayout) findViewById(R.id.svLineLayout);
        LinearLayout lineraCameraLayout = (LinearLayout) findViewById(R.id.linea_camera_set);
        textureView = (TextureView) findViewById(R.id.svPreview);
        if (isFaceRecognition) {
            textureView.setVisibility(View.VISIBLE);
            lineraCameraLayout.setVisibility(View.VISIBLE);
            svLineLayout.setVisibility(View.GONE);
            CameraFaceUtils.getInstance().isFirstOpen = false;
            // If the surface already exists the preview starts now; otherwise
            // surfaceTextureListener starts it once the surface becomes available. In both paths
            // an already open camera goes through cameraPreview instead of startCameraPreview.
            if (textureView.isAvailable()) {
                if (CameraFaceUtils.getInstance().isCameraOpen()) {
                    CameraFaceUtils.getInstance().cameraPreview(textureView, null);
                } else {
                    CameraFaceUtils.getInstance().startCameraPreview(textureView, null);
                }
            } else {
                textureView.setSurfaceTextureListener(surfaceTextureListener);
            }
            // Stored rotation in degrees, 180 when never set; it becomes the drop-down's default
            // text.
            int faceCameraRotateAngle = SPUtils.getInstance().getInt("facecameraRotation", 180);
            PullDownCheckView rotationCheckView = (PullDownCheckView) findViewById(R.id.pdcvCameraRotation);
            // Item ids equal the angles, so the chosen id is the angle itself, e.g. picking "270"
            // stores 270.
            rotationCheckView.setCheckItemDatas(new long[]{0, 90, 180, 270},new String[] {"0", "90", "180", "270"});
            rotationCheckView.setContentDefaultText(String.valueOf(faceCameraRotateAngle));
            rotationCheckView.setContentDefaultTextColor(Color.parseColor("#454A4E"));
            rotationCheckView.setSeledTextColor(Color.parseColor("#454A4E"));
            rotationCheckView.onReset();
            rotationCheckView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
                @Override
                public void onSelected(PullDownCheckView.CheckViewMoel selectedCheckViewMoel) {
                    int angle = selectedCheckViewMoel.getId().intValue();
                    SPUtils.getInstance().put("facecameraRotation", angle);
                    // The angle is saved before rotateBy is called, so the new value is already in
                    // preferences when the singleton runs.
                    CameraFaceUtils.getInstance().rotateBy();
                }
            });

            final String facecameraId = CameraFaceUtils.getInstance().getCurrentCamaraId();
            PullDownCheckView cameraCheckView = (PullDownCheckView) findViewById(R.id.camera_select);
            // Without this view the rest is skipped, including the state listener and the
            // resolution list.
            if (cameraCheckView == null) {
                return;
            }
            List<String> names = CameraFaceUtils.getInstance().fetchCameraList();
            int size = names.size();
            long[] values = new long[size];
            // Ids are 1-based positions, e.g. three cameras get ids 1, 2, 3; the selection
            // callback uses the item name, not the id.
            for (int i = 0; i < size; i++) {
                values[i] = i + 1;
            }
            cameraCheckView.setCheckItemDatas(values, names.toArray(new String[size]));
            // An empty current id falls back to the first listed camera, or to empty text when no
            // camera is listed.
            String safeFacecameraId = "".equals(facecameraId) ? (size > 0 ? names.get(0) : "") : facecameraId;
            cameraCheckView.setContentDefaultText(safeFacecameraId);
            cameraCheckView.setContentDefaultTextColor(Color.parseColor("#454A4E"));
            cameraCheckView.setSeledTextColor(Color.parseColor("#454A4E"));
            cameraCheckView.onReset();
            cameraCheckView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
                @Override
                public void onSelected(PullDownCheckView.CheckViewMoel selectedCheckViewMoel) {
                    String camaraId = selectedCheckViewMoel.getItemName();
                    // The chosen name is stored as the face camera before the singleton switches
                    // to it.
                    SPUtils.getInstance().put("usb_face_camera", camaraId);
                    CameraFaceUtils.getInstance().switchCamara(camaraId);
                }
            });
            CameraFaceUtils.getInstance().setCameraStateListener(new CameraStateListener() {
                @Override
                public void onConnect(final String camaraId) {
                    // The UI work is posted to the UI thread instead of relying on the callback's
                    // thread, and the view check drops it if the fragment's view is gone by then.
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            camaraFbl(camaraId);
                        }
                    });
                }
            });
            // Builds the resolution list now for the current camera; the listener above rebuilds
            // it on each later connection.
            camaraFbl(CameraFaceUtils.getInstance().getCurrentCamaraId());
        }else {
            // Clearing the listener stops connection callbacks from rebuilding the resolution list
            // while the block is hidden.
            CameraFaceUtils.getInstance().stopCamera();
            CameraFaceUtils.getInstance().setCameraStateListener(null);
            textureView.setVisibility(View.GONE);
            lineraCameraLayout.setVisibility(View.GONE);
            svLineLayout.setVisibility(View.VISIBLE);
        }
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener =new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (CameraFaceUtils.getInstance().isCameraOpen()) {
                CameraFaceUtils.getInstance().cameraPreview(textureView, null);
            } else {
                CameraFaceUtils.getInstance().startCameraPreview(textureView, null);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself, so the camera
            // utility drops it as a preview target first.
            CameraFaceUtils.getInstance().removeProview(surface);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    /**
     * Fills the resolution drop-down from getCamaraSize. Each entry reads "widthxheight" with a
     * 1-based id, e.g. 1280 by 720 gives "1280x720". The default text is the singleton's
     * cameraSize, or the first entry when that is null. An empty size list changes nothing, so the
     * row keeps its current visibility.
     */
    private void  camaraFbl(final String camaraId){
        LinearLayout camera_fbl_layout = (LinearLayout)findViewById(R.id.line_fbl);
        PullDownCheckView fblView = (PullDownCheckView) findViewById(R.id.camera_fbl_select);
        Size size= CameraFaceUtils.getInstance().cameraSize;
        String defaultFbl = (size != null?size.width+"x"+size.height:"");
        List<Size> mSupportedPreviewSizes =CameraFaceUtils.getInstance().getCamaraSize();
        if(ListUtils.isNotEmpty(mSupportedPreviewSizes)) {
            int len = mSupportedPreviewSizes.size();
            camera_fbl_layout.setVisibility(View.VISIBLE);
            long[] fblValues = new long[len];
            String[] fblString = new String[len];
            for (int i = 0; i < len; i++) {
                fblValues[i] = i + 1;
                fblString[i] = mSupportedPreviewSizes.get(i).width + "x" + mSupportedPreviewSizes.get(i).height;
            }

            fblView.setCheckItemDatas(fblValues, fblString);
            defaultFbl = StringUtil.isEmpty(defaultFbl) ? fblString[0] : defaultFbl;
            fblView.setContentDefaultText(defaultFbl);
            fblView.setContentDefaultTextColor(Color.parseColor("#454A4E"));
            fblView.setSeledTextColor(Color.parseColor("#454A4E"));
            fblView.onReset();
            fblView.setOnSelectCallback(new PullDownCheckView.OnSelectCallback() {
                @Override
                public void onSelected(PullDownCheckView.CheckViewMoel selectedCheckViewMoel) {
                    String fbl = selectedCheckViewMoel.getItemName();
                    // Stored per camera id, e.g. id "cam1" uses key "facefbl_cam1", and
                    // setCamaraSize is called only after the value is saved.
                    SPUtils.getInstance().put("facefbl_" + camaraId, fbl);
                    CameraFaceUtils.getInstance().setCamaraSize();
                }
            });
        }

    }

    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        // The listener is cleared before the view is torn down, so a late onConnect has no
        // callback into this fragment.
        CameraFaceUtils.getInstance().setCameraStateListener(null);
        super.onDestroyView();
        isThreadTaskRun = false;
    }
}
