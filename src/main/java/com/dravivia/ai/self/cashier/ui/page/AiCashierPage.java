/*
 * Runs the checkout screen. Goods-camera frames go to a background handler, then to the
 * recognition SDK, and results return through onAiRecognitionResult. There they become marker
 * boxes over the preview and priced entries in currentList, which are merged with saved plates
 * (plateBillList) and hand-added goods (manualList) for coupons, totals and settlement. A second
 * camera's frames reach faceProduct only after faceLogin attaches the face handler, which the
 * result callback does when goods appear and no member is logged in; a face match logs the member
 * in and can lead to wallet payment. setAutoRecognize turns auto-recognition on and off and is
 * called by dialogs and popups; the switch view's tag holds the user's own choice, and hasReplase
 * keeps recognition off after a manual correction until settlement, when replaceLearn learns and
 * uploads the corrections. In weight-cashier mode a scale listener sets the quantity of one chosen
 * weighed item instead.
 */
package com.dravivia.ai.self.cashier.ui.page;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.logger.Logger;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.layout.XUIFrameLayout;
import com.dravivia.ai.sdk.aidl.ActiveUserInfo;
import com.dravivia.ai.sdk.aidl.AiErrorMessage;
import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.sdk.aidl.AiRemoteResponse;
import com.dravivia.ai.sdk.aidl.ErrorCode;
import com.dravivia.ai.sdk.aidl.DraviviaAiConfig;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.ai.sdk.client.callback.IDraviviaAIServiceCallback;
import com.dravivia.ai.sdk.client.commons.enums.RecognitionSpeedMode;
import com.dravivia.ai.sdk.client.model.AiLearnBean;
import com.dravivia.ai.sdk.client.model.CropSize;
import com.dravivia.ai.sdk.client.utils.ListUtils;
import com.dravivia.ai.sdk.client.utils.MainHandler;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePage;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.CommodityCategoryCache;
import com.dravivia.ai.self.cashier.common.CouponHandler;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.common.ModelConvert;
import com.dravivia.ai.self.cashier.common.MultiClickListener;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.common.ValueChangedCallback;
import com.dravivia.ai.self.cashier.common.YgLog;
import com.dravivia.ai.self.cashier.model.Any;
import com.dravivia.ai.self.cashier.model.FaceResult;
import com.dravivia.ai.self.cashier.presenter.CommodityPresenter;
import com.dravivia.ai.self.cashier.presenter.SettlementPresenter;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.ui.dialog.AiModelProgressDialog;
import com.dravivia.ai.self.cashier.ui.dialog.AuthWebBackStageDialog;
import com.dravivia.ai.self.cashier.ui.dialog.BillGoodsDialog;
import com.dravivia.ai.self.cashier.ui.dialog.ChoiceWeightGoodsDialog;
import com.dravivia.ai.self.cashier.ui.dialog.CouponListDialog;
import com.dravivia.ai.self.cashier.ui.dialog.ReplaceGoodsDialog;
import com.dravivia.ai.self.cashier.ui.dialog.SettingsCenterDialog;
import com.dravivia.ai.self.cashier.utils.AiUtils;
import com.dravivia.ai.self.cashier.widget.BorderMarkerView;
import com.dravivia.ai.self.cashier.widget.ManualGoodsView;
import com.dravivia.ai.self.cashier.widget.NumberPlateView;
import com.dravivia.ai.self.cashier.widget.PlateBillView;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.common.android.common.utils.CollectionUtils;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.enums.BusinessMode;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.network.http.Http;
import com.dravivia.pos.camara.CameraFaceUtils;
import com.dravivia.pos.camara.CameraStateListener;
import com.dravivia.pos.camara.CameraUsbUtils;
import com.dravivia.pos.camara.CompareImage;
import com.dravivia.pos.camara.NV21ToBitmap;
import com.dravivia.pos.camara.PredictImageClipper;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.CouponMatchResult;
import com.dravivia.pos.domain.model.model.cashier.CouponModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberRechargeResult;
import com.dravivia.pos.main.aclas.IWeightInfoListener;
import com.dravivia.pos.main.aclas.ScaleManager;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.events.MemberLoginEvent;
import com.dravivia.pos.main.events.OrderBillEvent;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.BusinessModeHandler;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.SharedCacheUtil;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryCache;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryImageHandler;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryServiceHandler;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryModel;
import com.dravivia.pos.presentation.view.business.ai.model.SaveAiGalleryParam;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.CashierConfigureHelper;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.NumberCardDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.StoredValuePaySuccessDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.WtCommonConfirmV6Dialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberDetailDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberRechargeDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberRegistDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberSearchDialog;
import com.dravivia.pos.presentation.view.dialog.renewfee.ShopExpireService;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 收银界面
 */
public class AiCashierPage extends BasePage
        implements IDraviviaAIServiceCallback, View.OnClickListener,
        DialogInterface.OnDismissListener, ValueChangedCallback<SettlementPresenter>, MemberPresenter.CashierMemberLoginView {

    private static final String TAG = "AiCashier";

    /**
     * First id given to marker views. addMarkerView numbers them upward from here, and onClick
     * recognises a marker when the hex form of the clicked id starts with 9988, which holds for up
     * to 65536 markers (0x99880000 through 0x9988FFFF).
     */
    private static final int beginViewId = 0x99880000;
    private final DraviviaAiSDK ygAiSdk = DraviviaAiSDK.getInstance();

    /**
     * Two converters are kept, one used on the goods thread (stable recognition and learning) and
     * one on the face thread.
     */
    private NV21ToBitmap mNv21ToBitmap;
    private NV21ToBitmap faceNv21ToBitmap;

    private CommodityPresenter presenter;
    private SettlementPresenter settlePresenter;
    private VoiceSpeakHelper voiceSpeaker;  //语音朗读控制器

    /**
     * One-shot request to recognise the next frame even when the auto switch is off. The retry
     * button, refreshMember and commodity edits set it, and aiRecognition or stableRecognition
     * clears it as soon as a frame uses it.
     */
    private boolean aiRecognition;
    /**
     * Set once the cashier replaces a recognised item. While it is true, setAutoRecognize refuses
     * to turn recognition back on, so a new result cannot overwrite the corrected list. At
     * settlement it decides whether replaceLearn runs, and the retry button, the upload callback
     * and settlement reset it.
     */
    private boolean hasReplase = false;
    /**
     * Set while a plate snapshot is uploading, so a second press of the overlay button is ignored
     * until the upload callback clears it.
     */
    private boolean isUploadAiShot = false;
    /**
     * Stable mode recognises only after a change has been seen. This flag is set by a large frame
     * difference and cleared when recognition fires, so a scene that stays still is sent once
     * rather than on every frame.
     */
    private boolean isFrameChanged = true;
    /**
     * True while one of this page's dialogs is open; faceProduct skips face frames while it is
     * set.
     */
    private boolean isDialogShow;
    /**
     * Loaded in onResume. When true, payment is refused while aiList holds a result whose code
     * starts with YG.
     */
    private boolean disableUnknownPay;
    /**
     * 是否显示车牌输入框
     */
    private boolean enableNumberPlate;
    /**
     * Read from the HAS_START_FACE_RECOGNITION preference in initAiSdk and startFaceCamera; it
     * decides whether faceLogin attaches the face handler and whether the face frame or the avatar
     * is shown.
     */
    private boolean hasOpenFaceRecognition;
    /**
     * True from a successful memberLogin request made by a face match until memberLoginSuccess or
     * memberLoginFail reports back; while set, further face results and face frames are ignored.
     */
    private boolean isFaceLogin;
    /**
     * Set by onInitSuccess and cleared when the SDK binder is found dead; recognition, the learn
     * page and resume-time auto-recognition all wait for it.
     */
    private boolean isSdkInitDone;
    /**
     * True from a successful recognition request until its result is handled. aiRecognition skips
     * frames while it is set, unless the last result is more than 5 seconds old.
     */
    private boolean isPredictRunning = false;
    //存储的AI结果集
    private final List<CashierCommodityModel> currentList = new ArrayList<>();
    //手工单列表
    private final List<CashierCommodityModel> manualList = new ArrayList<>();
    //已识别的商品列表
    private final List<AiRecognitionResult> aiList = new ArrayList<>();
    /**
     * Item count, payable total and original total string, all written by calculateTotal;
     * totalPrice is also zeroed by the two settle-done methods and read by the pay flows and voice
     * prompts.
     */
    private double count = 0;
    private double totalPrice = 0;
    private String originTotalPrice;
    /**
     * Last result list applied by onAiRecognitionResult. An identical new list is ignored, so
     * callers clear this list whenever the next result must be applied even if unchanged.
     */
    ArrayList<AiRecognitionResult> lastResult = new ArrayList<>();
    /**
     * Corrected results waiting to be learned. replaceAiRecResult adds to it and replaceLearn
     * copies and empties it at settlement.
     */
    ArrayList<AiRecognitionResult> replceResult = new ArrayList<>();

    /**
     * Time the last result was handled, used for the 5-second stall check in aiRecognition.
     */
    private long lastPruResultTime;
    private BusinessMode businessMode;

    /**
     * Non-null while the bill dialog is open, which makes a second press of the add-to-bill view
     * do nothing; its dismiss listener sets it back to null.
     */
    private BillGoodsDialog billGoodsDialog;
    private CouponListDialog couponListDialog;

    /**
     * Child 0 is the icon and child 1 the label. Selected means auto-recognition is on. The tag
     * holds the user's last explicit choice as a Boolean, and null means none, in which case
     * dialogs always resume recognition on close.
     */
    private ViewGroup autoRecSwitchView;
    private ViewGroup autoZhifuSwitchView;
    private ImageView avatarView;
    private TextView nameView, phoneView;
    private TextView moneyView;
    private LinearLayout butieLineView;
    private TextView butieMoneyView;
    private View butieView;
    private LinearLayout member_money_linear;
    private TextView loginView;
    private View logoutView, infoView;
    private ButtonView walletPayView;
    /**
     * 车牌号输入
     */
    private View btnNumberPlate;
    /**
     * 车牌号布局
     */
    private LinearLayout layoutNumberPlate;
    /**
     * 弹出窗口，用于提示替换商品
     */
    private PopupWindow popupWindow;
    /**
     * Goods-frame handler, created only in AI cashier mode and given to the USB camera so frames
     * arrive as Messages.
     */
    private Handler mBackgroundHandler;
    private HandlerThread mBackgroundThread;
    /**
     * Face-frame handler; the face camera sends frames here only after faceLogin passes it to
     * setmBackgroundHandler.
     */
    private Handler faceBackgroundHandler;
    private HandlerThread faceBackgroundThread;
    private LinearLayout plateBillList, manualListView;
    private View addToBillView;
    private TextView tvPlateCount, tvTotalCount, tvRealPayAmount, tvOriginTotal;
    private AiModelProgressDialog progressDialog;

    /**
     * Threshold for the frame-difference value in aiStableRecognition; the default of 4 comes from
     * onResume.
     */
    private int autoRecSensitiveness;//敏感度
    /**
     * Time of the last stable-mode comparison, which spaces comparisons at least 200 ms apart.
     */
    private long lastTime = 0;
    /**
     * Preferred login method read in onResume; 2 and 3 each pick their own login label and any
     * other value picks the manual one.
     */
    private long deauftpayway = 1;
    /**
     * Previous value from CompareImage.l, compared against the current frame's value in stable
     * mode.
     */
    private String lastHash;

    private LinearLayout couponLayout;
    private TextView tvCouponName;
    /**
     * Rotated bitmap of the last learning frame, written by replaceLearn on its worker.
     */
    public Bitmap bitmap;
    /**
     * Raw frame last sent for recognition; replaceLearn crops corrected items out of this frame,
     * so it must be the frame whose results were corrected.
     */
    private byte[] frameImageBytes;
    /**
     * Coupon chosen for the current bill, or null. matchMemberCoupon keeps it only when it has a
     * coupon and a positive discount, and calculateTotal subtracts that discount.
     */
    private CouponMatchResult couponMatchResult;

    /**
     * Message shown when payment is blocked by unknown goods; onCreate fills it from resources.
     */
    public static String UNKNOWN_HINT = "";
    /**
     * Size of the last frame sent for recognition. The scale factors map result rectangles onto
     * the preview, for example a 1280-pixel-wide preview over a 640-pixel frame gives scaleX =
     * 2.0.
     */
    private int aiImageWidth, aiImageHeight;
    private float scaleX, scaleY;

    /**
     * Starts the goods camera preview once the preview surface exists; onCreate installs this
     * listener only when the surface is not yet available.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // Passing mBackgroundHandler makes preview frames arrive on the AI background thread.
            CameraUsbUtils.getInstance().startCameraPreview(previewView, mBackgroundHandler);

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true tells TextureView that the surface texture may be released now that
            // the camera has stopped using it.
            CameraUsbUtils.getInstance().removeProview(surfaceTexture);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };
    private TextureView previewView;
    private FrameLayout faceFrameLay;
    private ImageView faceRadiusImageView;
    private TextureView previewFaceView;
    /**
     * Same pattern for the face camera, except that a camera already open is rebound to the new
     * surface instead of being started again.
     */
    private TextureView.SurfaceTextureListener faceSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            if (CameraFaceUtils.getInstance().isCameraOpen()) {
                // No handler is passed, so face frames are not processed until faceLogin attaches
                // faceBackgroundHandler.
                CameraFaceUtils.getInstance().cameraPreview(previewFaceView, null);
            } else {
                CameraFaceUtils.getInstance().startCameraPreview(previewFaceView, null);
            }


        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            CameraFaceUtils.getInstance().removeProview(surfaceTexture);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };
    /**
     * Holds one BorderMarkerView per entry of aiList, in the same order, which lets findIndex turn
     * a clicked marker into an aiList index.
     */
    private FrameLayout resultContainer;
    /**
     * Crop settings for the recognition request, reread on every resume.
     */
    private CropSize cropSize;
    /**
     * Chooses between stable-frame recognition and per-frame recognition in the background
     * handler; reread on every resume.
     */
    private boolean wengDingShiBie;

    @Override
    protected int layoutResID() {
        return R.layout.page_ai_cashier;
    }

    /**
     * Runs before the layout is set. It marks the camera as not connected until a preview starts
     * and creates the voice helper and model-progress dialog used by later callbacks.
     */
    @Override
    protected void onPreviousSetContentView() {
        YgCache.get().setCameraStatus(getString(R.string.yg_ai_recognize_camera_no_connect));
        voiceSpeaker = VoiceSpeakHelper.getInstance();
        progressDialog = new AiModelProgressDialog(this);
    }

    /**
     * Binds views and styles them by business mode, then runs, in order, listeners, presenters,
     * SDK initialisation, background threads, camera previews and the scale service. The threads
     * must exist before the goods preview starts because the preview is given mBackgroundHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        MLog.e(TAG, "onCreate 》》》");
        XUIFrameLayout container = (XUIFrameLayout) findViewById(R.id.xuiLeftContainer);
        businessMode = BusinessModeHandler.getBusinessMode();
        MLog.e(TAG, "onCreate 》》》businessMode = " + businessMode);
        // AI cashier mode draws a white 16dp border with 10dp corners; other modes get no border,
        // a dark background and 40dp corners.
        if (isAiCashierMode()) {
            container.setBorderWidth(SizeUtils.dp2px(16));
            container.setBorderColor(Color.parseColor("#FFFFFFFF"));
            container.setRadius(SizeUtils.dp2px(10));
        } else {
            container.setBorderWidth(0);
            container.setBorderColor(0);
            container.setBackgroundColor(Color.parseColor("#282A3A"));
            container.setRadius(SizeUtils.dp2px(40));
        }
        // Static hint is refreshed here so it follows the current resource language.
        UNKNOWN_HINT = getString(R.string.yg_ai_ddczwzsp);
        resultContainer = findViewById(R.id.result_container);
        previewView = findViewById(R.id.camera_preview);
        faceFrameLay = findViewById(R.id.camera_face_frame);
        faceRadiusImageView = findViewById(R.id.faceRadiusImageView);
        previewFaceView = findViewById(R.id.camera_face_preview);
        avatarView = findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        faceRadiusImageView.setOnClickListener(this);
        // The avatar is 245dp while no member is logged in and shrinks to 157dp in updateMeberview
        // after login.
        changeAvatarSize(245f);
        nameView = findViewById(R.id.member_name);
        phoneView = findViewById(R.id.member_phone);
        moneyView = findViewById(R.id.member_money);
        member_money_linear = findViewById(R.id.member_money_linear);
        butieMoneyView = findViewById(R.id.member_butie);
        butieView = findViewById(R.id.member_butie_view);
        butieLineView = findViewById(R.id.member_butie_linear);
        loginView = findViewById(R.id.member_login);
        logoutView = findViewById(R.id.member_logout);
        // INVISIBLE rather than GONE keeps the logout view's space in the layout while no member
        // is logged in.
        logoutView.setVisibility(View.INVISIBLE);
        logoutView.setOnClickListener(this);
        infoView = findViewById(R.id.member_info);
        infoView.setVisibility(View.GONE);
        walletPayView = findViewById(R.id.wallet_pay);
        walletPayView.setOnClickListener(this);
        learnBtn = findViewById(R.id.open_learn_page);
        learnBtn.setOnClickListener(this);
        // Settings open on a long press only, so a passing tap does not open them.
        findViewById(R.id.settings_center).setOnLongClickListener(this::onLongClick);
        findViewById(R.id.overlay_ai).setOnClickListener(this);
        findViewById(R.id.again_ai).setOnClickListener(this);

        layoutNumberPlate = findViewById(R.id.layoutNumberPlate);
        btnNumberPlate = findViewById(R.id.btnNumberPlate);
        btnNumberPlate.setOnClickListener(this);
        // Weight-cashier mode shifts the number-plate layout 50dp to the right.
        if (businessMode == BusinessMode.WEIGHT_CASHIER) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutNumberPlate.getLayoutParams();
            params.leftMargin = AutoSizeUtils.dp2px(this, 50);
        }

        plateBillList = findViewById(R.id.plate_bill_list);
        manualListView = findViewById(R.id.manual_goods_list);
        addToBillView = findViewById(R.id.add_to_bill);
        addToBillView.setOnClickListener(this);
        autoRecSwitchView = findViewById(R.id.recognize_switch);
        autoRecSwitchView.setOnClickListener(this);
        // Recognition starts off; it is turned on after the SDK is ready, by queryAllCommodity's
        // startup path and by onResume.
        autoRecSwitchView.setSelected(false);
        autoRecSwitchView.setVisibility(isAiCashierMode() ? View.VISIBLE : View.GONE);

        autoZhifuSwitchView = findViewById(R.id.zhifu_switch);
        autoZhifuSwitchView.setOnClickListener(this);
        autoZhifuSwitchView.setVisibility(isAiCashierMode() ? View.VISIBLE : View.GONE);
        // setAutoZhifu returns at once outside AI cashier mode, so in other modes the auto-pay
        // switch is marked selected directly below.
        setAutoZhifu(true);
        if (!isAiCashierMode()) {
            autoZhifuSwitchView.setSelected(true);
        }

        tvPlateCount = findViewById(R.id.plate_count);
        tvTotalCount = findViewById(R.id.total_count);
        couponLayout = findViewById(R.id.coupon_layout);
        tvCouponName = findViewById(R.id.tv_coupon_name);
        couponLayout.setVisibility(View.GONE);
        couponLayout.setOnClickListener(this);
        tvOriginTotal = findViewById(R.id.origin_total);
        realPayAmountUnit = findViewById(R.id.realPayAmountUnit);
        realPayAmountUnit.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());
        tvRealPayAmount = findViewById(R.id.real_pay_amount);
        // Strikes through the original total so it reads as the price before discount.
        tvOriginTotal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        waitPayView = findViewById(R.id.wait_pay);

        mNv21ToBitmap = new NV21ToBitmap(this);
        faceNv21ToBitmap = new NV21ToBitmap(this);

        ((TextView) findViewById(R.id.tvAiCashierBrandPhone)).setVisibility(isAiCashierMode() ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutBottomRecButtons).setVisibility(isAiCashierMode() ? View.VISIBLE : View.GONE);

        findViewById(R.id.layoutScalesWeightInfo).setVisibility(businessMode == BusinessMode.WEIGHT_CASHIER ? View.VISIBLE : View.GONE);
        ImageTool.showAvatar((ImageView) findViewById(R.id.ivShopImage), WtContext.getInstance().getShopLogoUrl());
        ((TextView) findViewById(R.id.tvShopName)).setText(WtContext.getInstance().getShopName());

        tvWeightValue = findViewById(R.id.tvWeightValue);
        tvWeightGoodsUnitPrice = findViewById(R.id.tvWeightGoodsUnitPrice);
        tvGoodsPriceCurrencyUnit = findViewById(R.id.tvGoodsPriceCurrencyUnit);
        tvGoodsPriceCurrencyUnit.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());

        findViewById(R.id.layoutWeightGoodsUnitPrice).setOnLongClickListener(this::onLongClick);
        layoutScalesWeightValue = findViewById(R.id.layoutScalesWeightValue);
        layoutScalesWeightValue.setOnLongClickListener(this::onLongClick);
        tvScalesWeightHint = findViewById(R.id.tvScalesWeightHint);

        initListener();
        initPresenter();
        initAiSdk();
        startBackgroundThread();
        if (isAiCashierMode()) {
            // On first connection the listener waits 100 ms, reads and applies the camera size,
            // then removes itself so later reconnects do not repeat this.
            CameraUsbUtils.getInstance().setCameraStateListener(new CameraStateListener() {
                @Override
                public void onConnect(String name) {
                    MainHandler.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            CameraUsbUtils.getInstance().getCamaraSize();
                            CameraUsbUtils.getInstance().setCameraStateListener(null);
                            CameraUsbUtils.getInstance().setCamaraSize();
                        }
                    }, 100);

                }
            });
            // If the surface already exists the preview starts now; otherwise
            // surfaceTextureListener starts it when the surface appears.
            if (previewView.isAvailable()) {
                CameraUsbUtils.getInstance().startCameraPreview(previewView, mBackgroundHandler);
            } else {
                previewView.setSurfaceTextureListener(surfaceTextureListener);
            }
        }
        startFaceCamera(true);

        if (businessMode == BusinessMode.WEIGHT_CASHIER) {
            initWeightScaleService();
        }
        // A currency change relabels both unit views and reruns onBillChanged so totals and the
        // manual list are redrawn with the new unit.
        CashierConfigureHelper.getInstance().setOnCurrencyUnitChangedListener(() -> {
            String currencyUnit = CurrencyUnitManager.getInstance().getCurrencyUnit();
            realPayAmountUnit.setText(currencyUnit);
            tvGoodsPriceCurrencyUnit.setText(getString(R.string.yg_ai_hint_weight_cashier_weight_goods_unit_price_sub_text, currencyUnit));
            onBillChanged(null);
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ev.getDeviceId();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Settings are reread here on every resume, so values saved by settings dialogs or other pages
     * take effect without recreating the page. They are read before super.onResume so they are in
     * place before the rest of resume runs.
     */
    @Override
    protected void onResume() {
        cropSize = PredictImageClipper.checkPredictCropParam();
        zhuPinId = SPUtils.getInstance().getInt("yg_zhu_ping_id", -1);
        wengDingShiBie = SPUtils.getInstance().getBoolean("ai_weng_ding_shi_bie", false);
        // Default sensitivity 4; a frame counts as changed in stable mode only when the difference
        // value exceeds it.
        autoRecSensitiveness = SPUtils.getInstance().getInt("ai_weng_ding_lingmindu", 4);
        super.onResume();
        if (YgCache.get().getLearnToggleStatus()) {
            learnBtn.setVisibility(View.VISIBLE);
        } else {
            learnBtn.setVisibility(View.GONE);
        }
        disableUnknownPay = YgCache.get().getDisablePayToggleStatus();
        deauftpayway = SPUtils.getInstance().getLong("yg_default_pay_way", 1);
        // Picks the login label: 2 and 3 select their own strings and any other value the
        // manual-login one; updateMeberview repeats this rule when a member logs out.
        if (deauftpayway == 2) {
            loginView.setText(getString(R.string.yg_ai_card_login_member));
        } else if (deauftpayway == 3) {
            loginView.setText(getString(R.string.yg_ai_face_login_member));
        } else {
            loginView.setText(getString(R.string.yg_ai_manual_login_member));
        }
        // Gives the USB camera the goods handler again so frames flow to the background thread
        // after the page returns.
        if (isAiCashierMode()) {
            CameraUsbUtils.getInstance().setmBackgroundHandler(mBackgroundHandler);
        }
        // Resumes the face preview that onPause removed.
        startFaceCamera(false);
        updateMeberview();
        // Before the SDK is ready, onInitSuccess and queryAllCommodity turn recognition on
        // instead.
        if (isSdkInitDone) {
            setAutoRecognize(true);
        }
    }


    /**
     * Starts or resumes the face camera when the face preference is on; otherwise face recognition
     * is disabled in the SDK. The first call installs a one-time connect listener and marks
     * isFirstOpen, which the listener clears 100 ms after connection. Calls with isFirst false
     * return while that flag is still set, so resuming before the first connection completes does
     * not start a second preview.
     */
    private void startFaceCamera(boolean isFirst) {
        hasOpenFaceRecognition = SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION", false);
        if (hasOpenFaceRecognition) {
            ygAiSdk.setEnableFaceRecognize(true);
            if (isFirst) {
                faceFrameLay.setVisibility(View.VISIBLE);
                CameraFaceUtils.getInstance().isFirstOpen = true;
                CameraFaceUtils.getInstance().setCameraStateListener(new CameraStateListener() {
                    @Override
                    public void onConnect(String name) {
                        MainHandler.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                CameraFaceUtils.getInstance().getCamaraSize();
                                CameraFaceUtils.getInstance().setCameraStateListener(null);
                                CameraFaceUtils.getInstance().isFirstOpen = false;
                                CameraFaceUtils.getInstance().setCamaraSize();
                            }
                        }, 100);

                    }
                });
                if (previewFaceView.isAvailable()) {
                    CameraFaceUtils.getInstance().startCameraPreview(previewFaceView, null);
                } else {
                    previewFaceView.setSurfaceTextureListener(faceSurfaceTextureListener);
                }
            } else {
                // The first open has not finished its connect setup yet, so this call leaves the
                // camera alone.
                if (CameraFaceUtils.getInstance().isFirstOpen) return;

                if (previewFaceView.isAvailable()) {
                    if (CameraFaceUtils.getInstance().isCameraOpen()) {
                        CameraFaceUtils.getInstance().cameraPreview(previewFaceView, null);
                    } else {
                        CameraFaceUtils.getInstance().startCameraPreview(previewFaceView, null);
                    }


                } else {
                    previewFaceView.setSurfaceTextureListener(faceSurfaceTextureListener);
                }
            }

        } else {
            ygAiSdk.setEnableFaceRecognize(false);
        }


    }

    /**
     * Reads the business mode lazily, because callers such as setAutoZhifu can run before onCreate
     * has stored it.
     */
    private boolean isAiCashierMode() {
        if (businessMode == null) {
            businessMode = BusinessModeHandler.getBusinessMode();
        }
        return businessMode == BusinessMode.AI_CASHIER;
    }

    /**
     * Pauses recognition, stops face frames reaching the face thread and releases the face preview
     * surface. The goods camera is left running; onResume reattaches its handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        setAutoRecognize(false);
        YgLog.e(TAG, "onPause 》》》onPause = ");
        CameraFaceUtils.getInstance().setmBackgroundHandler(null);
        CameraFaceUtils.getInstance().removeProview(previewFaceView.getSurfaceTexture());


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stops both cameras and joins the background threads before the SDK is unbound and the member
     * signed out. The process is then killed, so leaving this page ends the whole app.
     */
    @Override
    protected void onDestroy() {
        if (isAiCashierMode()) {
            CameraUsbUtils.getInstance().stopCamera();
        }
        CameraFaceUtils.getInstance().stopCamera();
        stopBackgroundThread();
        YgLog.e(TAG, "onDestroy 》》》onDestroy = ");
        super.onDestroy();
        AuthWebBackStageDialog.finish();
        YgCache.get().setCameraStatus(getString(R.string.yg_ai_recognize_camera_no_connect));
        MemberLoginDialog.get(this).onDestory();
        MemberCache.getInstance().signOut();
        ygAiSdk.unInitAiService();
        TelPoTool.getInstance().switchLed(false, this);
        MLog.e(TAG, "退出应用 》》》结束应用进程 》》》");
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Returning with request code 99 turns auto-recognition back on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            setAutoRecognize(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View waitPayView;

    private View learnBtn;
    /**
     * Read from preferences on resume and not used elsewhere in this class.
     */
    private int zhuPinId = -1;
    private TextView tvGoodsPriceCurrencyUnit, realPayAmountUnit;
    private TextView tvWeightValue;
    private TextView tvWeightGoodsUnitPrice;
    /**
     * Latest scale reading with negatives clamped to zero; it becomes the quantity of the weighed
     * item in weight-cashier mode.
     */
    private double currentGoodsWeight;
    private View layoutScalesWeightValue;
    private View tvScalesWeightHint;

    /**
     * Sets up the pay button and the recharge area, both behind MultiClickListener with 2.
     */
    private void initListener() {

        waitPayView.setOnClickListener(new MultiClickListener(2) {
            @Override
            public void onMultiClick(View v) {
                // Self-pay is on unless the is_open_self_pay preference turns it off.
                if (SPUtils.getInstance().getBoolean("is_open_self_pay", true)) {

                    if (disableUnknownPay && existUnknown()) {
                        Prompt.toast(UNKNOWN_HINT);
                        return;
                    }

                    // Recognition is paused before the goods are handed over, so a new result
                    // cannot change the list while settlement runs.
                    setAutoRecognize(false);

                    // The settlement list is rebuilt from scratch: plate goods plus current goods
                    // from AiUtils.getGoodList, then manual goods, then the chosen coupon.
                    settlePresenter.clearSettleGoods();
                    settlePresenter.addToSettleGoods(AiUtils.getGoodList(plateBillList, currentList));
                    settlePresenter.addToSettleGoods(manualList);
                    settlePresenter.setCouponMatchResult(couponMatchResult);
                    settlePresenter.goToSettle();
                }
            }
        });


        member_money_linear.setOnClickListener(new MultiClickListener(2) {
            @Override
            public void onMultiClick(View v) {
                MemberRechargeDialog mrDialog = new MemberRechargeDialog(AiCashierPage.this);
                mrDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        Logger.d("会员充值成功金额1 result = " + result);
                        if (result != null) {
                            if (result instanceof MemberRechargeResult) {
                                MemberRechargeResult mrResult = (MemberRechargeResult) result;
                                // Adds the recharge amount to the cached balance and the gift
                                // amount to the cached gift balance, so the screen shows the new
                                // amounts without re-querying the member.
                                MemberCache.getInstance().setBalance(ArithmeticUtils.add(mrResult.getRechargeAmount(), MemberCache.getInstance().getBalance()));
                                MemberCache.getMember().setGiveBalance(ArithmeticUtils.add(mrResult.getGiveAmount(), MemberCache.getMember().getGiveBalance()));
                                EventBus.getDefault().post(new CashierCommodityBillEvent(10));
                            }
                        }
                    }
                });
                mrDialog.setMemberInfo(MemberCache.getMember());
                mrDialog.show();
            }
        });
    }

    /**
     * Creates both presenters on this page's content view, registers this page as the settlement
     * and member-login callback, and asks for the number-plate setting, whose answer arrives
     * through onNumberPlateStatusResultCallback.
     */
    private void initPresenter() {
        presenter = new CommodityPresenter(this, contentView());

        settlePresenter = new SettlementPresenter(this, contentView());
        settlePresenter.setOnAddGoodsCallback(this);
        settlePresenter.setCashierMemberLoginView(this);
        new ShopExpireService(this).execute(true);
        // Stores whether number plates are enabled and redraws the plate row to match.
        settlePresenter.onNumberPlateStatusResultCallback = enableNumberPlate -> {
            this.enableNumberPlate = enableNumberPlate;
            onRefreshNumberPlate();
        };

        settlePresenter.queryNumberPlateConfigInfo();
    }

    /**
     * Builds the SDK configuration: up to 20 results, multiple targets, real-time learning, and
     * face recognition per preference. Turbo speed is used only when the SDK supports it and
     * KEY_REC_SPEED_MODE is 2. Also called again after a plugin install succeeds and after the
     * binder dies.
     */
    private void initAiSdk() {
        DraviviaAiConfig configure = new DraviviaAiConfig();
        configure.setOutputResultNumber(20);
        configure.setEnableMultipleTarget(true);
        configure.setEnableRealTimeLearning(true);
        boolean openFaceRecognition = SPUtils.getInstance().getBoolean("HAS_START_FACE_RECOGNITION", false);
        hasOpenFaceRecognition = openFaceRecognition;
        configure.setEnableFaceRecognize(openFaceRecognition);
        //检测是否支持极速模式
        boolean supportTurboMode = ygAiSdk.isSupportTurboMode();
        if (supportTurboMode) {
            int recSpeedMode = SPUtils.getInstance().getInt("KEY_REC_SPEED_MODE", 1);
            if (recSpeedMode == 2) {
                configure.setRecognitionSpeedMode(RecognitionSpeedMode.MODE_TURBO.name());
            } else {
                configure.setRecognitionSpeedMode(RecognitionSpeedMode.MODE_NORMAL.name());
            }
        } else {
            configure.setRecognitionSpeedMode(RecognitionSpeedMode.MODE_NORMAL.name());
        }
        // Callbacks such as onInitSuccess, onMessage and onAiRecognitionResult come back to this
        // page.
        ygAiSdk.initAiService(getApplication(), configure, this);
    }

    /**
     * 查询所有商品
     */
    private void queryAllCommodity(boolean truth, boolean sync, boolean zhifu) {
        MLog.e(TAG, "queryAllCommodity 》》》查询全部商品列表");
        presenter.queryAllCommodity(truth, null, null, businessMode == BusinessMode.WEIGHT_CASHIER, new Http.Callback<List<CashierCommodityModel>>() {
            @Override
            public void onHandle(String requestUrl, List<CashierCommodityModel> data) {

                // The shared goods list and the default-goods list are rebuilt from the response;
                // lastResult is cleared so the next recognition result is applied with the fresh
                // prices.
                AiSdkTool.allGoodsList.clear();
                lastResult.clear();
                CommodityCategoryCache.getInstance().morenAddList.clear();
                String split = SPUtils.getInstance().getString("yg_default_add_shangping", "");
                for (CashierCommodityModel good : data) {
                    AiSdkTool.allGoodsList.add(good);
                    // The return value of StringUtil.countOccurrences for this barcode in the
                    // saved default string becomes the clone's quantity. For example, a barcode
                    // that occurs twice gives a default item with count 2, and zero means the item
                    // is not a default.
                    int ints = StringUtil.countOccurrences(split, good.getBarCode());
                    if (ints > 0) {
                        CashierCommodityModel clone = good.clone();

                        PriceTool.updateSalePrice(clone);
                        clone.count = ints;
                        clone.isMorenAdd = true;
                        CommodityCategoryCache.getInstance().morenAddList.add(clone);
                    }

                }
                // On the startup load the default goods are put into the manual list and
                // recognition is turned on.
                if (sync) {

                    updateMorenShangping();
                    setAutoRecognize(true);
                } else {

                    // On later loads the goods already on the bill are swapped for the entries
                    // AiUtils.findManualList returns for them.
                    for (int i = 0; i < manualList.size(); i++) {
                        CashierCommodityModel good = AiUtils.findManualList(manualList.get(i));
                        manualList.set(i, good);

                    }

                    for (int i = 0; i < currentList.size(); i++) {
                        CashierCommodityModel good = AiUtils.findManualList(currentList.get(i));
                        currentList.set(i, good);

                    }

                    // findCommodity also writes the fresh name and unit price into each
                    // recognition result, so markers redrawn later show current values.
                    for (int i = 0; i < aiList.size(); i++) {
                        AiRecognitionResult aiResult = aiList.get(i);
                        findCommodity(aiResult);

                    }
                }
            }


            @Override
            public void onSuccess(List<CashierCommodityModel> data) {
                MLog.d(TAG, "查询商品列表 》》》成功 》》》");
                //如果是称重收银模式，查询出当前预先设置的称重商品
                findWeightCashierModeWeightGoodsInfo(data);
                // The startup load stops here; plate redraws, coupons and payment apply only to
                // later loads.
                if (sync) {
                    return;
                }
                // Each saved plate reloads its goods from the refreshed list.
                int childCount = plateBillList.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PlateBillView billView = (PlateBillView) plateBillList.getChildAt(i);
                    billView.updateCommodity();
                }
                // Coupons are loaded first, so the total the auto-pay check compares against
                // already includes the discount.
                queryMemberCouponInfo(new ICommonCallback() {
                    @Override
                    public void callback(Object result) {
                        MLog.d(TAG, "查询商品列表 》》》查询会员礼券信息完成 》》》");
                        MLog.d(TAG, "查询商品列表 》》》isAutoPay = " + zhifu);
                        if (zhifu) {
                            onBillChanged(0);
                            memberLoginAutoPay();
                        } else {
                            addMarkerView(aiList);
                            onBillChanged(0);
                        }

                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (zhifu) {
                    setAutoRecognize(true);
                }
            }
        });
    }

    /**
     * Fills the manual list with copies of the default goods, but only when it is empty so
     * defaults are not added twice. Copies keep later quantity edits out of the cached defaults.
     * The totals are redrawn on the UI thread.
     */
    public void updateMorenShangping() {
        if (manualList.size() == 0) {
            for (CashierCommodityModel clone : CommodityCategoryCache.getInstance().morenAddList) {
                manualList.add(clone.clone());
            }

        }
        runOnUiThread(() -> {
            onBillChanged(0);
        });
    }


    @Override
    public void onInitSuccess() {
        isSdkInitDone = true;
        ygAiSdk.setEnableFaceRecognize(hasOpenFaceRecognition);
        queryAllCommodity(false, true, false);
        boolean isOn = SPUtils.getInstance().getBoolean("ai_deng_guang", true);
        TelPoTool.getInstance().switchLed(isOn, this);
    }

    @Override
    public void onMessage(AiErrorMessage errorMessage) {
        YgLog.e(TAG, "onMessage 》》》message = " + errorMessage);
        int ret = errorMessage.getCode();
        if (ret == ErrorCode.SDK_PLUGIN_NOT_INSTALL.code) {
            YgLog.d(TAG, "AI插件未安装");
            ygAiSdk.showPluginInstallDialog(this);

        }

        if (ret == ErrorCode.SDK_PLUGIN_INSTALL_SUCCESS.code) {
            YgLog.d(TAG, "AI插件安装成功");
            initAiSdk();

        }

        if (ret == ErrorCode.ACTIVE_SUCCESS.code) {
            YgLog.d(TAG, "银歌AI激活成功");
        }

        if (ret == ErrorCode.PLUGIN_CAN_UPGRADE.code) {
            YgLog.d(TAG, "银歌AI识别插件有新版可以更新，建议更新插件后再使用，非强制更新");
        }

        if (ret == ErrorCode.PLUGIN_MUST_UPGRADE.code) {

            YgLog.d(TAG, "银歌AI识别插件有新版，必须更新后才能进行识别相关操作，需要强制更新，否则无法识别商品");
            runOnUiThread(() -> {
                ygAiSdk.showPluginUpgradeDialog(this);
            });

        }

    }


    @Override
    public void onAiRecognitionResult(List<AiRecognitionResult> data) {
        boolean noCommodity = false;
        AiSdkTool.onAiRecognitionResult(data);
        // An unchanged result only clears the running flag, so the markers and any corrections on
        // screen stay as they are.
        boolean equaseResult = AiSdkTool.equaseResult(lastResult, data);
        if (equaseResult) {
            isPredictRunning = false;
            lastPruResultTime = System.currentTimeMillis();
            return;
        }
        lastResult.clear();
        lastResult.addAll(data);

        replceResult.clear();

        aiList.clear();
        // Records whether the bill was empty before this result; the voice prompts use it to speak
        // only when goods appear or disappear.
        noCommodity = currentList.isEmpty();
        currentList.clear();
        removePlateData(0, currentList);
        if (data != null && !data.isEmpty()) {
            for (AiRecognitionResult resulut : data) {

                // Results rejected by AiUtils.isResulutBlack are dropped. Codes starting with YG,
                // which findCommodity and existUnknown treat as unknown goods, are dropped only
                // when the unknown-goods display is off.
                if (!AiUtils.isResulutBlack(resulut)) {
                    if (!YgCache.get().getShowUnknownGoodsStatus() && resulut.getGoodsCode().startsWith("YG")) {
                        continue;
                    }

                    aiList.add(resulut);
                    final CashierCommodityModel commodity = findCommodity(resulut);
                    // Unknown and unmatched codes stay in aiList, so they still get a marker and
                    // still block payment, but they add nothing to the bill.
                    if (commodity == null) {
                        continue;
                    }
                    // Repeated matches are merged: three results for the same barcode give one
                    // entry with count 3.
                    int index = currentList.indexOf(commodity);
                    if (index > -1) {
                        currentList.get(index).count++;
                    } else {
                        currentList.add(commodity.clone());
                    }

                }
            }
        }
        // UI work and the release of isPredictRunning happen together on the UI thread, so the
        // next request waits until the markers and totals are drawn.
        runOnUiThread(() -> {
            addMarkerView(aiList);
            matchMemberCoupon();
            calculateTotal();
            isPredictRunning = false;
            lastPruResultTime = System.currentTimeMillis();
        });

        // Prompts and face login apply only while the settlement presenter reports its screen
        // visible.
        boolean showing = settlePresenter.isUiVisible;
        if (showing) {
            boolean disabled = YgCache.get().getDisablePayToggleStatus();
            // Nothing is spoken while unknown goods block payment.
            if (disabled && existUnknown()) {
                return;
            }
            boolean notpos = YgCache.get().getNotPayToggleStatus();
            if (!currentList.isEmpty()) {
                faceLogin();
                // The pay-code prompt is spoken only when the bill goes from empty to having
                // goods, not on every changed result.
                if (noCommodity) {
                    runOnUiThread(() -> {
                        voiceSpeaker.startSpeak(getString(R.string.yg_ai_show_pay_code));
                    });

                }
            } else {

                // When the goods vanish and no plate holds goods either, the second prompt is
                // spoken, provided payment is not blocked, the not-pay toggle is on, and the bill
                // had goods before.
                if (!disabled && notpos && !noCommodity) {
                    if (AiUtils.getGoodList(plateBillList, currentList).isEmpty()) {
                        runOnUiThread(() -> {
                            voiceSpeaker.startSpeak(getString(R.string.yg_ai_ddwzf));
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onAiModelProgress(String err, int progress) {
        if (progressDialog.isShowing()) {
            progressDialog.setProgress(err, progress);
        } else {
            setAutoRecognize(false);
            progressDialog.show();
        }
    }

    @Override
    public void onProgress(int pos, int len) {
        AiSdkTool.onMessage(pos, len);
    }

    @Override
    public void onFaceRecognitionResult(String faceResultJson) {
        if (StringUtil.isEmpty(faceResultJson)) return;
        if (!isFaceLogin && !MemberCache.getInstance().isLogin()) {
            List<FaceResult> face = JSON.parseObject(faceResultJson, new TypeReference<List<FaceResult>>() {
            });
            if (!face.isEmpty()) {
                // Removing the handler stops face frames, so one match leads to one login attempt.
                CameraFaceUtils.getInstance().setmBackgroundHandler(null);

                // isFaceLogin is set only when the login request is accepted, and
                // memberLoginSuccess or memberLoginFail clear it again.
                if (settlePresenter.memberLogin(face.get(0), true)) {
                    isFaceLogin = true;

                }
            }
        }
    }

    /**
     * Starts sending face frames only when face recognition is on, no face login is pending and no
     * member is logged in; faceProduct then does the work on the face thread.
     */
    private void faceLogin() {
        YgLog.e(TAG, "onFaceRecognitionResult:" + isFaceLogin);
        if (hasOpenFaceRecognition && !isFaceLogin && !MemberCache.getInstance().isLogin()) {
            CameraFaceUtils.getInstance().setmBackgroundHandler(faceBackgroundHandler);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        String text = Integer.toHexString(viewId);
        if (text.startsWith("9988")) {
            // A marker's position in resultContainer equals the index of its result in aiList,
            // because addMarkerView adds them in the same order.
            int index = findIndex(viewId);
            if (index > -1) {
                AiRecognitionResult result = aiList.get(index);
                // The popup and replacement dialog edit this copy, so aiList keeps the original
                // until replaceAiRecResult stores the chosen item at the same index.
                AiRecognitionResult result1 = new AiRecognitionResult();
                result1.setGoodsCode(result.getGoodsCode());
                result1.setUnitPrice(result.getUnitPrice());
                result1.setGoodsName(result.getGoodsName());
                result1.setImageUrl(result.getImageUrl());
                result1.left = result.left;
                result1.top = result.top;
                result1.right = result.right;
                result1.bottom = result.bottom;
                result1.xiangShi = result.xiangShi;
                result1.setGoodsCode(result.getGoodsCode());
                showPopupWindow(v, result1, index);
            }
            return;

        }
        if (viewId == R.id.avatar || viewId == R.id.faceRadiusImageView) {
            if (MemberCache.getInstance().isLogin()) {
                // With a member logged in, the detail dialog opens only when yg_member_detair_show
                // is on.
                if (SPUtils.getInstance().getBoolean("yg_member_detair_show", false)) {
                    MemberDetailDialog mdDialog = new MemberDetailDialog(this);
                    mdDialog.setOnShowListener(this::onShow);
                    mdDialog.setOnDismissListener(dialog -> {
                        isDialogShow = false;
                        setAutoRecognize(true);
                        //在会员详情中已退出登录时，也要刷新会员信息
                        if (!MemberCache.getInstance().isLogin()) {
                            refreshMember(true, false, true);
                        }
                    });
                    mdDialog.show();
                    mdDialog.setMemberInfo(MemberCache.getInstance().getMemberInfo());
                }
            } else {
                MemberLoginDialog mlDialog = MemberLoginDialog.get(this);
                mlDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        mlDialog.clearText();
                        isDialogShow = true;
                        // Recognition pauses while the login dialog is open.
                        setAutoRecognize(false);
                    }
                });
                mlDialog.setOnDismissListener(dialog -> {
                    isDialogShow = false;
                    setAutoRecognize(true);
                    // The member state is refreshed only when the dialog reports a finished login.
                    if (mlDialog.hasLoginDone) {
                        refreshMember(false, false, true);
                    }

                });
                mlDialog.show();
            }

        }
        if (viewId == R.id.open_learn_page) {
            // The learn page needs the SDK, so the button does nothing before initialisation.
            if (!isSdkInitDone){
                return;
            }
            setAutoRecognize(false);
            openPage(LearnHomePage.class);
        }

        if (viewId == R.id.overlay_ai) {
            // Freezes the current goods into a new plate and starts the next one.
            if (isUploadAiShot) {
                return;
            }
            isUploadAiShot = true;
            if (!currentList.isEmpty()) {
                PlateBillView billView = new PlateBillView(this);
                billView.setOnRemovePlateListener(this::removePlateData);
                // The snapshot key is reserved in imageMap with an empty value before the upload,
                // so the plate and the map agree on the key.
                int key = settlePresenter.getImageKey();
                settlePresenter.imageMap.put(key, "");
                // Plates are numbered by how many exist, and index 0 puts the newest at the top;
                // with two plates saved, the new one is plate 3.
                billView.inject(plateBillList.getChildCount() + 1, key, currentList);
                plateBillList.addView(billView, 0);
                //上传AI快照
                settlePresenter.saveUploadAiShot(null, key, new ICommonCallback<String>() {
                    @Override
                    public void callback(String value) {
                        //上传完成后清空当前列表
                        currentList.clear();
                        resultContainer.removeAllViews();
                        lastResult.clear();
                        isUploadAiShot = false;
                        hasReplase = false;
                        setAutoRecognize(true);
                    }
                });
                String tip = getString(R.string.yg_ai_qfxyp);
                Prompt.toast(tip);
                voiceSpeaker.startSpeak(tip);
            } else {
                // With nothing recognised, the overlay just clears the markers and last result and
                // resumes recognition.
                currentList.clear();
                resultContainer.removeAllViews();
                isUploadAiShot = false;
                lastResult.clear();
                setAutoRecognize(true);
            }
        }
        if (viewId == R.id.again_ai) {

            hasReplase = false;
            aiRecognition = true;
            isPredictRunning = false;
            setAutoRecognize(true);
        }
        if (viewId == R.id.add_to_bill) {
            if (billGoodsDialog != null) {
                return;
            }
            billGoodsDialog = new BillGoodsDialog(this, manualList).setOnBillChangedListener(this::onBillChanged);
            billGoodsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    isDialogShow = true;
                    setAutoRecognize(false);
                    setAutoZhifu(false);
                }
            });
            billGoodsDialog.open(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShow = false;

                    // On close, recognition and auto-pay come back unless the user had switched
                    // them off, which the tags record as false.
                    if (autoRecSwitchView.getTag() != null) {
                        if ((boolean) autoRecSwitchView.getTag()) {
                            setAutoRecognize(true);
                        }
                    } else {
                        setAutoRecognize(true);
                    }

                    if (autoZhifuSwitchView.getTag() != null) {
                        if ((boolean) autoZhifuSwitchView.getTag()) {
                            setAutoZhifu(true);
                        }
                    } else {
                        setAutoZhifu(true);
                    }
                    billGoodsDialog = null;
                }
            });
        }
        if (viewId == R.id.recognize_switch) {
            // The tag records the state the user is switching to, so later dialog closes respect
            // it; the ai_product_auto_zhifu preference makes auto-pay follow the same switch.
            autoRecSwitchView.setTag(!v.isSelected());
            setAutoRecognize(!v.isSelected());
            if (SPUtils.getInstance().getBoolean("ai_product_auto_zhifu", false)) {
                setAutoZhifu(!v.isSelected());
            }

        }

        if (viewId == R.id.zhifu_switch) {
            autoZhifuSwitchView.setTag(!v.isSelected());
            setAutoZhifu(!v.isSelected());
        }

        if (viewId == R.id.member_logout) {
            // Logging out clears the member, its coupons and the selected coupon, then reloads
            // goods.
            refreshMember(true, true, true);
            cancelCoupon();
        }

        if (viewId == R.id.wallet_pay) {
            memberPay(false);
        }
        if (viewId == R.id.coupon_layout) {
            // The coupon dialog sees the same goods as settlement: plates, current goods and
            // manual goods.
            List<CashierCommodityModel> lists = AiUtils.getGoodList(plateBillList, currentList);
            lists.addAll(manualList);
            couponListDialog = new CouponListDialog(this, currentMemberCouponList).setOnCouponChangedListener(new ValueChangedCallback<CouponMatchResult>() {
                @Override
                public void onValueChanged(CouponMatchResult result) {
                    // A coupon picked by hand replaces the matched one and the total is
                    // recalculated with its discount.
                    couponMatchResult = result;
                    tvCouponName.setText(couponMatchResult.getCouponModel().getActivityName());
                    calculateTotal();
                }
            }).setGoodsList(lists).setCheckCouponId(couponMatchResult != null ? couponMatchResult.getCouponModel().getCouponId() : null);
            couponListDialog.setOnShowListener(dialog -> {
                isDialogShow = true;
                setAutoRecognize(false);
                setAutoZhifu(false);
            });
            couponListDialog.open(dialog -> {
                isDialogShow = false;

                if (autoRecSwitchView.getTag() != null) {
                    if ((boolean) autoRecSwitchView.getTag()) {
                        setAutoRecognize(true);
                    }
                } else {
                    setAutoRecognize(true);
                }

                if (autoZhifuSwitchView.getTag() != null) {
                    if ((boolean) autoZhifuSwitchView.getTag()) {
                        setAutoZhifu(true);
                    }
                } else {
                    setAutoZhifu(true);
                }
                couponListDialog = null;
            });
        }
        if (viewId == R.id.btnNumberPlate) {

            // The number dialog opens only when no plate is set; a plate is cleared through its
            // view's remove listener.
            if (!StringUtil.isNotEmpty(numberPlate)) {
                NumberCardDialog.show(this, object -> {
                    if (object != null && object instanceof Integer) {
                        // Only an Integer result is accepted; it is stored as text and sent to the
                        // settlement presenter.
                        numberPlate = String.valueOf(object);
                        onRefreshNumberPlate();
                        settlePresenter.setNumberPlate(numberPlate);
                    }
                });
            }
        }
    }

    /**
     * 执行会员支付
     *
     * @param requery 会员支付失败会否重新查询
     */
    private void memberPay(boolean requery) {
        MLog.d(TAG, "meberPay 》》》会员支付 》》》");
        // When unknown goods block payment during auto-pay, the member is signed out and goods
        // reloaded so the next customer starts clean.
        if (disableUnknownPay && existUnknown()) {
            Prompt.toast(UNKNOWN_HINT);
            if (requery) {
                refreshMember(true, false, true);
            }
            return;
        }

        setAutoRecognize(false);
        settlePresenter.clearSettleGoods();
        settlePresenter.addToSettleGoods(AiUtils.getGoodList(plateBillList, currentList));
        settlePresenter.addToSettleGoods(manualList);
        settlePresenter.setCouponMatchResult(couponMatchResult);
        settlePresenter.setEventCallback((eventId, value) -> {
            // The spoken amount reads totalPrice before memberSettleDone sets it to 0, so this
            // order must stay. A result that is not an order only clears the member-pay flag.
            if (value != null && value instanceof CashierSettleOrderModel) {
                voiceSpeaker.startSpeak(String.format(getString(R.string.yg_ai_hycgzfy), totalPrice));
                settlePresenter.resetLastMemberPay();
                memberSettleDone();
                refreshMember(true, false, true);
                showSettleSuccessView((CashierSettleOrderModel) value);
            } else {
                settlePresenter.isMemberPay = false;
            }
        });
        MLog.d(TAG, "memberPay 》》》会员储值余额支付 》》》");
        //会员存值余额支付
        if (!settlePresenter.memberWalletPay(totalPrice)) {
            // If wallet payment cannot start during auto-pay, the member is signed out and
            // recognition resumed; a manual press leaves the state as it is.
            if (requery) {
                refreshMember(true, false, true);
                setAutoRecognize(true);
            }
        }
    }

    /**
     * Handles the three long-press targets: the settings centre, the weighed-item price (choose
     * another weighed item) and the weight display (scale buttons). It always reports the event as
     * handled.
     */
    private boolean onLongClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.settings_center) {
            SettingsCenterDialog dialog = new SettingsCenterDialog(this);
            dialog.setOnActionCallback(action -> {
                // Action 1 closes this page and opens the account login page; the other actions
                // act on the current member.
                switch (action) {
                    case 1:
                        finish();
                        openPage(AccountLoginPage.class);
                        break;
                    case 2:
                        avatarView.performClick();
                    case 3:
                        if (MemberCache.getInstance().isLogin()) {
                            refreshMember(false, false, true);
                        }
                        break;
                }
            });
            dialog.setOnShowListener(this::onShow);
            dialog.open(this);
        }

        if (viewId == R.id.layoutWeightGoodsUnitPrice) {
            // The dialog opens with the current weighed item, or with none when the list is empty.
            CashierCommodityModel good = CollectionUtils.isEmpty(currentList) ? null : currentList.get(0);
            ChoiceWeightGoodsDialog dialog = new ChoiceWeightGoodsDialog(this, good);
            dialog.setOnChangedListener(new ValueChangedCallback<CashierCommodityModel>() {
                @Override
                public void onValueChanged(CashierCommodityModel newGood) {
                    // The chosen item id is saved so findWeightCashierModeWeightGoodsInfo picks it
                    // again after the next goods load.
                    SharedCacheUtil.getInstance().saveWeightCashierModeWeightGoodsId(newGood.getCommodityId());
                    currentList.clear();
                    CashierCommodityModel clone = newGood.clone();
                    // The new item replaces the old one and takes the current scale reading as its
                    // quantity; for example, 0.5 at a sale price of 12.00 adds 6.00 to the total.
                    clone.count = currentGoodsWeight;
                    clone.setCommodityNumber(currentGoodsWeight);
                    currentList.add(clone);
                    tvWeightGoodsUnitPrice.setText(StringUtil.keepTwoDecimal(clone.getCommoditySalesPrice()));
                    matchMemberCoupon();
                    calculateTotal();
                }
            });
            dialog.show();
        }

        if (viewId == R.id.layoutScalesWeightValue) {
            showWeightScalesOperationButtons();
        }
        return true;
    }

    /**
     * Shared show listener: marks a dialog as open and pauses recognition.
     */
    public void onShow(DialogInterface dialog) {
        isDialogShow = true;
        setAutoRecognize(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        isDialogShow = false;
        if (!hasReplase) {
            setAutoRecognize(true);
        }
    }

    @Override
    public void onValueChanged(SettlementPresenter value) {
        if (disableUnknownPay && existUnknown()) {
            value.existUnknown = true;
            Prompt.toast(UNKNOWN_HINT);
            return;
        }

        value.clearSettleGoods();
        value.addToSettleGoods(AiUtils.getGoodList(plateBillList, currentList));
        value.addToSettleGoods(manualList);
    }

    /**
     * True when any result in aiList has a code starting with YG. Corrections replace entries in
     * aiList, so a corrected unknown item no longer counts.
     */
    private boolean existUnknown() {
        for (AiRecognitionResult result : aiList) {
            if (result.getGoodsCode().startsWith("YG")) {
                return true;
            }
        }
        return false;
    }

    /**
     * With ai_auto_production on, turning recognition on is refused when the user switched it off
     * (tag false) or a correction is held; turning it off always goes through. With the preference
     * off, recognition is forced off. The view and SDK changes run on the UI thread.
     */
    private void setAutoRecognize(boolean auto) {
        boolean isAi = SPUtils.getInstance().getBoolean("ai_auto_production", true);
        if (isAi) {
            if (autoRecSwitchView.getTag() != null && auto) {
                if (!(boolean) autoRecSwitchView.getTag()) {
                    return;
                }
            }

            if (auto && hasReplase) {
                return;
            }

            runOnUiThread(() -> {
                View icon = autoRecSwitchView.getChildAt(0);
                TextView text = (TextView) autoRecSwitchView.getChildAt(1);
                if (auto) {
                    text.setText(R.string.yg_ai_recognizing_in);
                } else {
                    text.setText(R.string.yg_ai_paused_recognize);
                }
                icon.setSelected(auto);
                autoRecSwitchView.setSelected(auto);
                ygAiSdk.setAutoRecognize(auto);
            });
        } else {
            runOnUiThread(() -> {
                View icon = autoRecSwitchView.getChildAt(0);
                TextView text = (TextView) autoRecSwitchView.getChildAt(1);
                text.setText(R.string.yg_ai_paused_recognize);
                icon.setSelected(false);
                autoRecSwitchView.setSelected(false);
                ygAiSdk.setAutoRecognize(false);
            });
        }

    }

    /**
     * Only changes the auto-pay switch's look; this class reads its selected state when a member
     * logs in. Outside AI cashier mode it does nothing.
     */
    private void setAutoZhifu(boolean auto) {
        if (!isAiCashierMode()) {
            return;
        }
        autoZhifuSwitchView.setVisibility(View.VISIBLE);


        View icon = autoZhifuSwitchView.getChildAt(0);
        TextView text = (TextView) autoZhifuSwitchView.getChildAt(1);
        if (auto) {
            text.setText(R.string.yg_ai_zhifu_in);
        } else {
            text.setText(R.string.yg_ai_paused_zhifu);
        }
        icon.setSelected(auto);
        autoZhifuSwitchView.setSelected(auto);
    }

    /**
     * Looks up a recognised code in the shared goods list and returns a priced copy, writing the
     * copy's sale price and name back into the result so its marker shows them. Unknown codes and
     * codes not in the list give null.
     */
    private CashierCommodityModel findCommodity(AiRecognitionResult aiResult) {
        String barcode = aiResult.getGoodsCode();
        //未知商品不搜索
        if (barcode.startsWith("YG")) {
            return null;
        }

        for (CashierCommodityModel good : AiSdkTool.allGoodsList) {
            if (barcode.equals(good.getBarCode())) {
                CashierCommodityModel clone = good.clone();
                PriceTool.updateSalePrice(clone);
                aiResult.setUnitPrice(clone.getCommoditySalesPrice());
                aiResult.setGoodsName(clone.getCommodityName());
                return clone;
            }
        }
        return null;
    }

    /**
     * Same lookup for a plain barcode, used by the similar-goods popup; nothing else is changed.
     */
    private CashierCommodityModel findCommodity(String code) {
        //未知商品不搜索
        if (code.startsWith("YG")) {
            return null;
        }

        for (CashierCommodityModel good : AiSdkTool.allGoodsList) {
            if (code.equals(good.getBarCode())) {
                CashierCommodityModel clone = good.clone();
                PriceTool.updateSalePrice(clone);
                return clone;
            }
        }

        return null;
    }

    /**
     * Re-matches the coupon and recalculates totals, then rebuilds the manual goods rows. The
     * add-to-bill view is re-added last, after removeAllViews has taken it off the layout, so it
     * stays at the end of the list.
     */
    private void onBillChanged(Integer msgId) {
        matchMemberCoupon();
        calculateTotal();
        if (!manualList.isEmpty()) {
            manualListView.removeAllViews();
            for (CashierCommodityModel good : manualList) {
                ManualGoodsView view = new ManualGoodsView(this);
                view.inject(good);
                view.setOnRemoveGoodsListener(this::removeGoodsData);
                manualListView.addView(view);
            }
            manualListView.addView(addToBillView);
        } else {
            manualListView.removeAllViews();
            manualListView.addView(addToBillView);
        }
    }

    /**
     * Compares the balance, or the cached member balance when null is passed, with the total. For
     * example, a balance of 20.00 against a total of 25.00 shows the grey mobile-pay label, and
     * 30.00 shows the blue wallet label with its icon.
     */
    private void updatePayView(Double memberBalance) {
        if (memberBalance == null) {
            memberBalance = MemberCache.getMember().getMemberBalance();
        }
        if (memberBalance < totalPrice) {
            walletPayView.setText(R.string.yg_ai_mobile_pay);
            walletPayView.setSolidColor(0xFFBEC4CC);
        } else {
            walletPayView.setText(R.string.yg_ai_member_balance_pay);
            walletPayView.setSolidColor(0xFF526CFA);
            walletPayView.setTextDrawable(R.drawable.icon_wallet_pay, 16);
        }
    }

    /**
     * A null choice or an index beyond aiList cancels the correction and resumes recognition.
     * Otherwise the hold is set, the choice is queued for learning, and the bill is rebuilt from
     * the updated aiList. In both cases auto-pay is switched back on.
     */
    private void replaceAiRecResult(AiRecognitionResult aier, int index) {
        YgLog.d(TAG, "replaceAiRecResult >> " + aier);
        if (aier == null || index >= aiList.size()) {
            hasReplase = false;
            setAutoRecognize(true);
        } else {
            hasReplase = true;
            AiRecognitionResult old = aiList.get(index);
            replceResult.add(aier);
            aiList.set(index, aier);
            replaceUpdate(aiList, old, aier);
        }
        setAutoZhifu(true);
    }

    /**
     * Index 0 is used when no snapshot key is involved; any other value removes that snapshot key
     * from imageMap. A non-empty goods list is cleared and coupons and totals are recalculated.
     */
    private void removePlateData(int index, List<CashierCommodityModel> models) {
        if (index != 0) {
            settlePresenter.imageMap.remove(Integer.valueOf(index));
            YgLog.d(TAG, "移除快照 " + index);
        }
        if (models != null && !models.isEmpty()) {
            models.clear();
            matchMemberCoupon();
            calculateTotal();
        }
    }

    /**
     * Removes the row's entry from manualList and recalculates; the row views are redrawn by the
     * next onBillChanged.
     */
    private void removeGoodsData(CashierCommodityModel model) {
        if (model != null) {
            manualList.remove(model);
            matchMemberCoupon();
            calculateTotal();
        }
    }

    /**
     * Adds plates, current goods and manual goods through PriceTool.calculateTotalToDouble, then
     * subtracts a positive coupon discount. For example, 30.00 with a 5.00 coupon gives 25.00. The
     * labels are updated, and the pay button as well when a member is logged in.
     */
    private void calculateTotal() {
        YgLog.d(TAG, "replaceAiRecResult calculateTotal>> ");
        Any count = Any.build();
        Any originTotalPrice = Any.build();
        List<CashierCommodityModel> allList = AiUtils.getGoodList(plateBillList, currentList);
        allList.addAll(manualList);
        totalPrice = PriceTool.calculateTotalToDouble(allList, count, originTotalPrice);
        if (couponMatchResult != null && couponMatchResult.getCouponModel() != null && couponMatchResult.getDiscountAmount() > 0) {
            totalPrice -= couponMatchResult.getDiscountAmount();
        }

        this.count = (double) count.value;
        this.originTotalPrice = (String) originTotalPrice.value;
        refreshPriceView();

        if (MemberCache.getInstance().isLogin()) {
            updatePayView(null);
        }
    }

    private void refreshPriceView() {
        // The current recognition counts as a plate while it has goods: two saved plates plus
        // current goods show 3.
        int add = currentList.isEmpty() ? 0 : 1;
        tvPlateCount.setText(String.valueOf(plateBillList.getChildCount() + add));
        tvTotalCount.setText(String.valueOf((int) count));
        tvRealPayAmount.setText(StringUtil.keepTwoDecimal(totalPrice));
        tvOriginTotal.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());
        tvOriginTotal.append(originTotalPrice);
    }

    @Override
    public void onEventMainThread(Bundle event) {
        if (event.containsKey("finishAiCashierPage")) {
            finish();
            return;
        }

        List<CashierCommodityModel> data = AiSdkTool.allGoodsList;
        if (event.containsKey("newCommodity")) {
            data.add((CashierCommodityModel) event.getSerializable("newCommodity"));
        } else if (event.containsKey("commodityEditNotice")) {
            CashierCommodityModel edit = ModelConvert.fromJson(event.getString("commodityEditNotice"));
            PriceTool.updateSalePrice(edit);
            TaskRunner.async(() -> {
                int index = data.indexOf(edit);
                if (index > -1) {
                    data.set(index, edit);
                }
                AiUtils.updateGood(plateBillList, currentList, edit);
                aiRecognition = true;
            });
        }
    }

    public void onEventMainThread(OrderBillEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEventId() == 2) {
            // Event id 2 with isMemberRecharge refreshes the member without reloading goods and
            // reloads coupons; without it, the offline order is closed out through settleDone.
            if (event.isMemberRecharge) {
                //会员充值结算成功
                MLog.d(TAG, "接收到会员充值订单结算成功的消息 》》》TYPE_SETTLE_SUCCESS 》》》");
                refreshMember(false, false, false);
                queryMemberCouponInfo(null);
            } else {
                MLog.d(TAG, "接收到线下订单结算成功的消息 》》》TYPE_SETTLE_SUCCESS 》》》");
                settleDone();
            }

        }
    }

    public void onEventMainThread(MemberLoginEvent event) {
        if (event == null) {
            return;
        }
        // Any successful member login reported by event reloads goods and member data.
        if (event.isLoginSuccess) {
            refreshMember(false, false, true);
        }
    }

    /**
     * Resets the page after an offline order: learns held corrections, empties every list, the
     * snapshot map, markers and plates, zeroes the labels, signs the member out and reloads goods,
     * restores default goods, clears the switch tag so recognition comes back, and drops the
     * coupon and number plate.
     */
    private void settleDone() {
        MLog.d(TAG, "settleDone 》》》订单结算成功 》》》");
        isPredictRunning = false;
        if (hasReplase) {
            replaceLearn();
            hasReplase = false;
        }
        count = 0;
        totalPrice = 0;
        currentList.clear();
        manualList.clear();
        lastResult.clear();
        aiList.clear();
        settlePresenter.imageMap.clear();
        resultContainer.removeAllViews();
        plateBillList.removeAllViews();
        tvPlateCount.setText("0");
        tvTotalCount.setText("0");
        tvRealPayAmount.setText("0.00");
        tvOriginTotal.setText("￥0.00");
        refreshMember(true, false, true);
        Prompt.toast(getString(R.string.yg_ai_cashier_settled));
        updateMorenShangping();
        autoRecSwitchView.setTag(null);
        setAutoRecognize(true);

        cancelCoupon();
        cleanNumberPlate();
    }

    /**
     * Member-payment variant of settleDone. It does not sign out or clear the switch tag, because
     * memberPay's callback calls refreshMember next and the success dialog resumes recognition
     * when it closes.
     */
    private void memberSettleDone() {
        MLog.d(TAG, "MembersettleDone 》》》订单结算成功 》》》会员结算完成 》》》");
        isPredictRunning = false;
        if (hasReplase) {
            replaceLearn();
            hasReplase = false;
            setAutoRecognize(true);
        }
        count = 0;
        totalPrice = 0;
        cancelCoupon();
        currentList.clear();
        manualList.clear();
        lastResult.clear();
        aiList.clear();
        settlePresenter.imageMap.clear();
        resultContainer.removeAllViews();
        plateBillList.removeAllViews();
        tvPlateCount.setText("0");
        tvTotalCount.setText("0");
        tvRealPayAmount.setText("0.00");
        tvOriginTotal.setText("￥0.00");
        Prompt.toast(getString(R.string.yg_ai_cashier_settled));
        updateMorenShangping();

        cleanNumberPlate();
    }

    /**
     * 刷新会员信息
     */
    private void refreshMember(boolean truth, boolean sync, boolean zhifu) {
        // truth signs the member out and clears its coupon list. zhifu reloads goods, passing sync
        // as the query's truth argument. Otherwise a one-shot recognition is requested when
        // auto-production is on and the switch is selected.
        if (truth) {
            MemberCache.getInstance().signOut();  //清除会员信息
            currentMemberCouponList.clear();
        }
        if (zhifu) {
            queryAllCommodity(sync, false, false);
        } else if (SPUtils.getInstance().getBoolean("ai_auto_production", true) && autoRecSwitchView.isSelected()) {
            aiRecognition = true;
        }
        updateMeberview();
    }

    private void updateMeberview() {
        // Logged in: shows name, phone, balance and, when subsidies are on, the subsidy balance;
        // hides the face frame and sets the pay label. Logged out: clears the fields and shows
        // either the face frame (face login on) or the large empty avatar.
        if (MemberCache.getInstance().isLogin()) {
            loginView.setVisibility(View.GONE);
            logoutView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
            changeAvatarSize(157f);
            ImageTool.showAvatar(avatarView, MemberCache.getMember().getImageUrl());
            nameView.setText(MemberCache.getMember().getName());
            phoneView.setText(MemberCache.getMember().getPhone());
            double balance = MemberCache.getMember().getMemberBalance();
            moneyView.setText(PriceTool.formatYuan(balance));
            faceFrameLay.setVisibility(View.GONE);
            if (CashierConfigureHelper.getInstance().isSubsidy()) {
                butieView.setVisibility(View.VISIBLE);
                butieLineView.setVisibility(View.VISIBLE);
                butieMoneyView.setVisibility(View.VISIBLE);
                double subsidyBalance = MemberCache.getMember().getSubsidyBalance();
                butieMoneyView.setText(PriceTool.formatYuan(subsidyBalance));

            } else {
                butieView.setVisibility(View.GONE);
                butieLineView.setVisibility(View.GONE);
                butieMoneyView.setVisibility(View.GONE);
            }
            updatePayView(balance);
        } else {
            loginView.setVisibility(View.VISIBLE);
            if (deauftpayway == 2) {
                loginView.setText(getString(R.string.yg_ai_card_login_member));
            } else if (deauftpayway == 3) {
                loginView.setText(getString(R.string.yg_ai_face_login_member));
            } else {
                loginView.setText(getString(R.string.yg_ai_manual_login_member));
            }
            // With face login on, the label is set to the face-login text whatever the preferred
            // login method is.
            if (hasOpenFaceRecognition) {
                faceFrameLay.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                loginView.setText(getString(R.string.yg_ai_face_login_member));
            } else {
                faceFrameLay.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                changeAvatarSize(245f);
                ImageTool.showAvatar(avatarView, null);
            }
            logoutView.setVisibility(View.INVISIBLE);
            infoView.setVisibility(View.GONE);
            nameView.setText("");
            phoneView.setText("");
            moneyView.setText("");
            walletPayView.setText("");
        }
    }

    private void changeAvatarSize(float size) {
        // Keeps the avatar square at the given size in dp.
        int w = Dimen.dpToPx(size);
        avatarView.getLayoutParams().width = w;
        avatarView.getLayoutParams().height = w;
        avatarView.setLayoutParams(avatarView.getLayoutParams());
    }

    private void addMarkerView(List<AiRecognitionResult> data) {
        // Redraws one marker per result in list order and closes any open similar-goods popup,
        // since its anchor is removed. Colour comes from the result: codes starting with YG are
        // red, scores below 0.85 orange, others green.
        if (popupWindow != null) popupWindow.dismiss();

        int textSize = 34;
        int priceSize = 32;
        int bgHeigh = 60;
        resultContainer.removeAllViews();
        int viewId = beginViewId;
        int bgColor, borderColor;
        for (AiRecognitionResult aiResult : data) {
            String code = aiResult.getGoodsCode();
            if (code.startsWith("YG")) {
                borderColor = 0xFFFF0000;
                bgColor = 0xCCFF0000;
            } else if (aiResult.getScore() < 0.85) {
                borderColor = 0xFFFFA500;
                bgColor = 0xCCFFA500;
            } else {
                borderColor = 0xFF008000;
                bgColor = 0xCC008000;
            }
            Rect rect = aiResult.getRect();

            // Small boxes get smaller text: a 200-pixel-high box in a 720-pixel frame is 0.28 of
            // the height, below 0.42, so sizes 24/22/48 are used instead of 34/32/60.
            if (1f * rect.height() / aiImageHeight < 0.42) {
                textSize = 24;
                priceSize = 22;
                bgHeigh = 48;
            } else {
                textSize = 34;
                priceSize = 32;
                bgHeigh = 60;
            }
            BorderMarkerView markerView = new BorderMarkerView(this);
            // Ids count up from beginViewId in list order; onClick relies on this to recognise
            // markers.
            markerView.setId(viewId++);
            markerView.setTag("marker_" + aiResult.getGoodsCode());
            markerView.setOnClickListener(this);


            markerView.setRectStrokeColor(borderColor);
            markerView.setRectStrokeWidth(6);

            markerView.setName(aiResult.getGoodsName());
            markerView.setTextColor(0xFFFFFFFF);
            markerView.setTextSize(textSize);

            markerView.setPrice(CurrencyUnitManager.getInstance().getCurrencyUnit() + PriceTool.formatYuan(aiResult.getUnitPrice()));
            markerView.setTextPriceColor(0xFFFFFFFF);
            markerView.setTextPriceSize(priceSize);

            markerView.setTextBackgroundColor(bgColor);
            markerView.setTextBackgroundHeight(bgHeigh);

            // Maps the frame rectangle onto the preview using the scale factors of the frame that
            // produced these results.
            markerView.setScaleOffsetSize(scaleX, scaleY, rect);
            resultContainer.addView(markerView);
        }
    }

    /**
     * Returns the marker's position in resultContainer, or -1 when the id is not found.
     */
    private int findIndex(int viewId) {
        int childCount = resultContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (resultContainer.getChildAt(i).getId() == viewId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void memberLoginSuccess(MemberInfoModel memberInfo) {
        MLog.d(TAG, "memberLoginSuccess 》》》");
        isFaceLogin = false;
        if (memberInfo == null) {
            dismissLoading();
            ToastCommom.show(this, getString(R.string.yg_ai_cxhyxxyc));
        } else {

            Integer status = memberInfo.getStatus();
            //会员状态不为正常时无法登录
            if (status != null && status != 1) {
                dismissLoading();
                ToastCommom.show(this, String.format(getString(R.string.yg_ai_ghyxxywfdl), MemberInfoModel.formatMemberStatusStr(status)));
                return;
            }

            //查询会员次卡
            queryMemberTimesCards(memberInfo.getId(), res -> {
                dismissLoading();
                MemberCache.getInstance().login(memberInfo);
                int quicklypayway = SPUtils.getInstance().getInt("yg_member_login_quikly_pay", 0);
                this.quicklypayway = quicklypayway;
                if (quicklypayway == 0) {
                    VoiceSpeakHelper.getInstance().vipLoginSuccess(MemberCache.getInstance().getMemberPhone());
                    refreshMember(false, false, true);
                } else if (quicklypayway == 1 || quicklypayway == 2) {
                    setAutoRecognize(false);
                    queryAllCommodity(true, false, autoZhifuSwitchView.isSelected());
                }
            });


        }
    }

    /**
     * Last quick-pay setting read at member login.
     */
    int quicklypayway;

    /**
     * Pays from the wallet when the balance covers the total, adding the subsidy balance first
     * when isFirstSubsidy is set; for example 20.00 plus 10.00 subsidy covers 25.00. Otherwise it
     * announces the shortfall, signs the member out and resumes recognition.
     */
    void memberLoginAutoPay() {
        MLog.d(TAG, "会员登录自动支付 》》》");
        if (MemberCache.getInstance().isLogin()) {
            double balance = MemberCache.getMember().getMemberBalance();
            if (CashierConfigureHelper.getInstance().isFirstSubsidy()) {
                balance = ArithmeticUtils.add(balance, MemberCache.getMember().getSubsidyBalance());
            }
            if (balance < totalPrice) {
                MLog.d(TAG, "会员登录自动支付 》》》会员余额不足 》》》");
                VoiceSpeakHelper.getInstance().startSpeak(getString(R.string.yg_ai_menber_not_pay));
                refreshMember(true, false, true);
                setAutoRecognize(true);

            } else {
                MLog.d(TAG, "会员登录自动支付 》》》准备创建订单，进行会员支付 》》》");
                memberPay(true);
            }
        }

    }

    /**
     * Held so a new confirm dialog first dismisses the old one.
     */
    WtCommonConfirmV6Dialog ommonConfirmV5Dialog;

    @Override
    public void memberLoginFail(int errCode, String errMsg) {
        //会员服务端接口返回失败
        dismissLoading();
        isFaceLogin = false;
        Logger.d("会员登录结果 ### 失败 ### errCode = " + errCode + " errMsg = " + errMsg);
        if (errCode == 10056) {
            Logger.d("会员登录结果 ### 失败 ### 提示注册会员");
            if (ommonConfirmV5Dialog != null) {
                ommonConfirmV5Dialog.dismiss();
            }
            ommonConfirmV5Dialog = new WtCommonConfirmV6Dialog.Builder().setTitle(getString(com.dravivia.pos.R.string.cashier_text_common_dialog_title))
                    .setMessage(getString(com.dravivia.pos.R.string.cashier_text_member_login_no_regist_tips))
                    .setNagetive(getString(com.dravivia.pos.R.string.cashier_text_common_dialog_cancel))
                    .setPositive(getString(com.dravivia.pos.R.string.txt_marketing_type_new_add))
                    .setCallback(inputContent -> {
                        Logger.d("会员登录结果 ### 失败 ### 提示注册会员 ### 打开会员注册页面 inputContent:" + inputContent);
                        if ("OK".equals(inputContent)) {
                            // Registration needs the member-register permission; without it only
                            // the denial tip is shown.
                            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.MEMBER_USE_MEMBER_REGISTER)) {
                                UserPermissionManager.showPermissionDeniedTips(this);
                                return;
                            }
                            MemberRegistDialog registDialog = new MemberRegistDialog(this);
                            String inputContentCached = errCode != 2105 ? settlePresenter.getReceiveBarCode() : errMsg;
                            Logger.d("会员登录结果 ### 失败 ### 提示注册会员 ### 打开会员注册页面 inputContent:" + settlePresenter.getReceiveBarCode());
                            if (errCode != 2105) {
                                registDialog.setPhoneNumber(null, inputContentCached);
                            } else {
                                registDialog.setPhoneNumber(inputContentCached, null);
                            }
                            registDialog.show();
                        } else if ("BANGKA".equals(inputContent)) {
                            MemberSearchDialog searchDialog = new MemberSearchDialog(this);
                            String inputContentCached = errCode != 2105 ? settlePresenter.getReceiveBarCode() : errMsg;
                            if (errCode == 2105) {
                                searchDialog.setInputPhoneNum(inputContentCached);
                            } else {
                                searchDialog.setInputCardNum(inputContentCached);
                            }
                            searchDialog.show();
                        }
                    }).build(this);
            ommonConfirmV5Dialog.show();
        } else {
            Prompt.toast(errMsg);
        }
    }

    /**
     * 查询会员是否有次卡
     */
    private void queryMemberTimesCards(Long memberId, ICommonCallback callback) {
        TimesCardCommon.queryCards(memberId, false, callback);
    }

    StoredValuePaySuccessDialog mStoredValuePaySuccessDialog;

    /**
     * Replaces any previous success dialog. When it reports a result, the member-pay flag is
     * cleared, the pay time is stamped, the switch tag is reset and recognition resumes.
     */
    protected void showSettleSuccessView(CashierSettleOrderModel orderModel) {
        if (mStoredValuePaySuccessDialog != null) {
            mStoredValuePaySuccessDialog.dismiss();
        }

        mStoredValuePaySuccessDialog = new StoredValuePaySuccessDialog(this, orderModel);
        mStoredValuePaySuccessDialog.show();
        mStoredValuePaySuccessDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {

            @Override
            public void onResult(Object data) {
                YgLog.d("会员余额支付end show dialog message...");
                settlePresenter.isMemberPay = false;
                settlePresenter.lastPayTime = System.currentTimeMillis();
                autoRecSwitchView.setTag(null);
                setAutoRecognize(true);
            }
        });
        mStoredValuePaySuccessDialog.setAddPoint(orderModel.getPoint());
    }

    /**
     * Rebuilds currentList from the corrected result list, merging repeated goods, then redraws
     * markers, coupons and totals.
     */
    public void replaceUpdate(List<AiRecognitionResult> allList, AiRecognitionResult old, AiRecognitionResult aier) {
        YgLog.d(TAG, "replaceAiRecResult >> ");

        CashierCommodityModel oldCom = findCommodity(old);
        if (oldCom != null) {
            int index = currentList.indexOf(oldCom);
            if (index > -1) {
                currentList.get(index).count--;
                if (currentList.get(index).count == 0) {
                    currentList.remove(index);
                }
            }
        }


        CashierCommodityModel newCom = findCommodity(aier);
        if (newCom != null) {
            int index = currentList.indexOf(newCom);
            if (index > -1) {
                currentList.get(index).count++;
            } else {
                newCom.count = 1;
                currentList.add(newCom);
            }
        }
        // The bill is rebuilt from allList after it is cleared; for example, replacing one of two
        // identical drinks with a snack gives one drink and one snack.
        currentList.clear();
        if (allList != null && !allList.isEmpty()) {

            for (AiRecognitionResult resulut : allList) {
                final CashierCommodityModel commodity = findCommodity(resulut);
                if (commodity == null) {
                    continue;
                }
                int index = currentList.indexOf(commodity);
                if (index > -1) {
                    currentList.get(index).count++;
                } else {
                    currentList.add(commodity.clone());
                }
            }
        }
        addMarkerView(allList);
        matchMemberCoupon();
        calculateTotal();

    }

    private void showPopupWindow(View anchorView, AiRecognitionResult aier, int index) {
        // With no similar goods to offer, the full replacement dialog opens directly.
        if (ListUtils.isEmpty(aier.xiangShi)) {
            if (popupWindow != null) {
                popupWindow.dismiss();
                onPopDismiss();
            }
            replaceShangPin(aier, index);
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            onPopDismiss();
        }
        // 加载弹窗布局文件
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
        // The popup is as wide as the marker and is placed at the marker's top-left corner, 45
        // pixels lower.
        popupWindow = new PopupWindow(popupView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获取标记框的位置
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        int xOffset = location[0];

        int yOffset = location[1];

        int x = xOffset;
        int y = yOffset - popupWindow.getHeight();
        // 显示弹窗
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y + 45);
        onPopShow();

        LinearLayout textContainer = popupView.findViewById(R.id.textContainer);
        // Row height splits the marker height among the similar goods plus the button row, clamped
        // to 78..178. A 400-pixel marker with 3 similar goods gives (400 - 45) / 4 = 88.
        int textHeight = (anchorView.getHeight() - 45) / (aier.xiangShi.size() + 1);
        if (textHeight > 178) {
            textHeight = 178;
        }
        if (textHeight < 78) {
            textHeight = 78;
        }
        for (String goodCode : aier.xiangShi) {
            String[] split = goodCode.split("_");
            // Entries with at most three underscore-separated parts are skipped; the first part is
            // looked up as a barcode, and barcodes not in the shared goods list are skipped as
            // well.
            if (split.length > 3) {
                CashierCommodityModel commodityModel = findCommodity(split[0]);
                if (commodityModel == null) {
                    continue;
                }
                LinearLayout lineayLayout = new LinearLayout(this);
                lineayLayout.setBackgroundColor(Color.parseColor("#91000000"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.height = textHeight;
                lineayLayout.setLayoutParams(params);

                lineayLayout.setOrientation(LinearLayout.HORIZONTAL);
                lineayLayout.setGravity(Gravity.CENTER_VERTICAL);
                lineayLayout.setTag(commodityModel);
                lineayLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Choosing a row writes that item into the result copy and clears its
                        // similar-goods list before replaceAiRecResult applies it.
                        CashierCommodityModel tagTemp = (CashierCommodityModel) v.getTag();
                        aier.setGoodsCode(tagTemp.getBarCode());
                        aier.setGoodsName(tagTemp.getCommodityName());
                        aier.setUnitPrice(commodityModel.getUnitPrice());
                        aier.xiangShi = null;
                        replaceAiRecResult(aier, index);
                        popupWindow.dismiss();
                        onPopDismiss();
                    }
                });

                TextView textView = new TextView(this);
                textView.setText(commodityModel.getCommodityName());
                textView.setTextSize(24);
                textView.setMaxLines(1);
                textView.setPadding(10, 10, 10, 10);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                TextView textView1 = new TextView(this);
                textView1.setText(CurrencyUnitManager.getInstance().getCurrencyUnit() + PriceTool.formatYuan(commodityModel.getCommoditySalesPrice()));
                textView1.setTextSize(22);
                textView1.setMaxLines(1);
                textView1.setPadding(10, 10, 10, 10);
                textView1.setTextColor(Color.WHITE);
                textView1.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                lineayLayout.addView(textView);
                lineayLayout.addView(textView1);
                textContainer.addView(lineayLayout);
                View line = new View(this);
                line.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                textContainer.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }

        }

        // 创建最后一个布局，并居中
        LinearLayout secondLayout = new LinearLayout(this);
        secondLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, textHeight));
        secondLayout.setBackgroundColor(Color.parseColor("#91000000"));
        secondLayout.setGravity(Gravity.CENTER);

        // 创建文字并设置布局参数
        TextView secondTextView = new TextView(this);
        secondTextView.setText("替换商品 >");
        secondTextView.setTextSize(24);
        secondTextView.setPadding(15, 10, 10, 15);
        secondTextView.setTextColor(Color.WHITE);
        secondTextView.setBackgroundResource(R.drawable.shape_red_radus10_bg);
        secondTextView.setGravity(Gravity.CENTER);
        secondTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The bottom button closes the popup and opens the full replacement dialog for the same
        // result and index.
        secondTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 处理 TextView 的点击事件
                popupWindow.dismiss();
                replaceShangPin(aier, index);
            }
        });

        secondLayout.addView(secondTextView);
        textContainer.addView(secondLayout);
    }

    /**
     * Opens the replacement dialog, whose choice goes to replaceAiRecResult. Recognition and
     * auto-pay pause while it is open; on close, auto-pay returns and recognition resumes only if
     * no correction was made.
     */
    public void replaceShangPin(AiRecognitionResult aier, int index) {
        ReplaceGoodsDialog replDialog = new ReplaceGoodsDialog(this, aier, index);
        replDialog.setResultCallback(this::replaceAiRecResult);
        replDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isDialogShow = true;
                setAutoRecognize(false);
                setAutoZhifu(false);
            }
        });
        replDialog.open(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShow = false;
                if (!hasReplase) {
                    setAutoRecognize(true);
                }
                setAutoZhifu(true);
            }
        });
    }

    /**
     * While the similar-goods popup is open, recognition and auto-pay are paused so results cannot
     * change under it.
     */
    public void onPopShow() {

        setAutoRecognize(false);
        setAutoZhifu(false);
    }

    /**
     * Mirrors onPopShow, but recognition stays off if a correction was made.
     */
    public void onPopDismiss() {
        if (!hasReplase) {
            setAutoRecognize(true);
        }
        setAutoZhifu(true);
    }

    /**
     * On a worker thread, turns the last recognised frame into an upright bitmap, crops each
     * corrected item, saves and uploads the crop, then sends all crops to the SDK for learning.
     * Uploaded URLs are grouped by barcode and submitted to the gallery.
     */
    private void replaceLearn() {
        // The corrections and their frame are copied, and the list cleared, before learning
        // starts, so the same corrections are not learned again.
        List<AiRecognitionResult> learnList = new ArrayList<>(replceResult);
        replceResult.clear();
        // The frame and its size are captured now so a later recognition cannot swap in a
        // different frame while the worker runs.
        byte[] learnFrame = frameImageBytes;
        int learnWidth = aiImageWidth, learnHeight = aiImageHeight;
        TaskRunner.async(() -> {
            if (learnFrame == null || learnList.isEmpty()) return;
            Bitmap bmp = mNv21ToBitmap.nv21ToBitmap(learnFrame, learnWidth, learnHeight);
            if (bmp == null) return;
            Matrix matrix = new Matrix();

            // The frame is mirrored for a face camera and rotated by the camera's ralation, so
            // crops line up with the result rectangles.
            if (CameraUsbUtils.getInstance().isFaceCamara) {
                matrix.preScale(-1, 1);
            }
            matrix.postRotate(CameraUsbUtils.getInstance().ralation);
            bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            if (bitmap == null) {
                return;
            }

            List<AiLearnBean> learnBeans = new ArrayList<>();
            Long shopId = WtContext.getInstance().getShopId();
            Map<Object, Object> uploadUrlMap = new HashMap<>();
            for (AiRecognitionResult result : learnList) {

                List<String> imageUrlList = new ArrayList<>();
                String key = result.getGoodsCode();
                Bitmap crop = ImageTool.crop(bitmap, result.getRect());


                String imagUri = ImageTool.saveAiGallery(crop, shopId, key);
                imageUrlList.add(imagUri);


                learnBeans.add(new AiLearnBean(key, imageUrlList));

                YgCache.get().saveLearnGoodsCode(key);
                YgLog.d(TAG, "替换商品学习成功 >> " + result.getGoodsName());
                // Successful uploads are grouped by barcode, so two corrections to the same item
                // give one gallery submission with two URLs; a failed upload saves the crop
                // through ImageTool.save instead.
                CommonResponse<String> uploadResp = AiGalleryImageHandler.uploadImage(imagUri);
                if (uploadResp.isOk()) {

                    String url = uploadResp.getData();

                    if (uploadUrlMap.containsKey(key)) {
                        ((List) uploadUrlMap.get(key)).add(url);
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(url);

                        uploadUrlMap.put(key, list);
                    }

                } else {
                    ImageTool.save(crop, key);
                }
            }

            //AI批量学习
            String json = JSON.toJSONString(learnBeans);
            // Every crop is learned in one batch call, whether or not its upload succeeded.
            ygAiSdk.aiLearnAllGoods(json);

            Set<Map.Entry<Object, Object>> entries = uploadUrlMap.entrySet();
            for (Map.Entry<Object, Object> entry : entries) {

                submitAiGallery((String) entry.getKey(), (List<String>) entry.getValue());
            }


        });
    }

    /**
     * Skips an empty barcode or URL list. Otherwise it submits the URLs for this shop, and on
     * success fetches that barcode's gallery entry and stores it in the local gallery cache.
     */
    private void submitAiGallery(String barcode, List<String> urlList) {


        if (StringUtil.isEmpty(barcode)) {
            return;
        }

        if (CollectionUtils.isEmpty(urlList)) {
            return;
        }

        Long shopId = WtContext.getInstance().getShopId();
        //提交到AI图库
        SaveAiGalleryParam param = new SaveAiGalleryParam();
        param.setShopId(shopId);
        param.setBarcode(barcode);
        param.setUrlList(urlList);
        CommonResponse saveResponese = AiGalleryServiceHandler.submitAiGallery(param);

        if (saveResponese.isOk()) {
            MLog.d(TAG, "替换商品后的学习后提交到AI图库 》》》AI图库数据提交成功");
            //查询单个图库信息并保存
            CommonResponse<AiGoodsGalleryModel> response = AiGalleryServiceHandler.queryAiGalleryByCode(shopId, barcode);
            if (response.isOk()) {
                AiGoodsGalleryModel data = response.getData();
                if (data != null) {
                    boolean result = AiGalleryCache.get().saveAiGoodsGallery(AiGoodsGalleryBean.convert(data));
                    MLog.d(TAG, "替换商品后的学习后提交到AI图库 》》》保存图库数据结果 = " + result);
                }
            }
        } else {
            MLog.d(TAG, "替换商品后的学习后提交到AI图库 》》》AI图库数据提交失败 》》》msg = " + saveResponese.getMessage());
        }


    }


    /**
     * Per-frame path. msg carries the raw frame in obj and its width and height in arg1 and arg2.
     * A dead SDK binder triggers reinitialisation on the UI thread. A pending request skips the
     * frame unless the last result is 5 seconds old or more: with a result at t, a frame at t+3s
     * is dropped and one at t+6s is sent.
     */
    public void aiRecognition(Message msg) {
        if (!isSdkInitDone) {
            return;
        }
        if (!ygAiSdk.checkBinderAlive()) {
            //连接断开，重新初始化
            isSdkInitDone = false;
            isPredictRunning = false;
            runOnUiThread(() -> {
                autoRecSwitchView.setSelected(false);
                initAiSdk();
            });

        } else {
            if (isPredictRunning) {
                if (System.currentTimeMillis() - lastPruResultTime < 5000) {
                    // 自动模式AI正在识别,5秒没有回调返回结果集也继续识别，防bug
                    return;
                }
            }

            // A frame is sent only for a one-shot request or while the switch is on; the one-shot
            // request also clears lastResult so its answer is applied even if unchanged.
            if (aiRecognition || autoRecSwitchView.isSelected()) {

                frameImageBytes = (byte[]) msg.obj;
                aiImageWidth = msg.arg1;
                aiImageHeight = msg.arg2;
                scaleX = 1.0f * previewView.getWidth() / aiImageWidth;
                scaleY = 1.0f * previewView.getHeight() / aiImageHeight;

                if (aiRecognition) {
                    lastResult.clear();
                    aiRecognition = false;
                    //手动AI识别
                    AiRemoteResponse result = ygAiSdk.aiAutoRecognition(frameImageBytes, aiImageWidth, aiImageHeight, 1001, cropSize, CameraUsbUtils.getInstance().isFaceCamara, CameraUsbUtils.getInstance().ralation);
                    if (result.getCode() == ErrorCode.SUCCESS.code) {
                        isPredictRunning = true;
                    } else if (result.getCode() == ErrorCode.NOT_ACTIVE.code) {
                        //没有激活，执行激活
                        ygAiSdk.openActivation(new ActiveUserInfo());
                    }

                } else if (autoRecSwitchView.isSelected()) {
                    AiRemoteResponse result = ygAiSdk.aiAutoRecognition(frameImageBytes, aiImageWidth, aiImageHeight, 1001, cropSize, CameraUsbUtils.getInstance().isFaceCamara, CameraUsbUtils.getInstance().ralation);
                    if (result.getCode() == ErrorCode.SUCCESS.code) {
                        isPredictRunning = true;
                    }
                }
            }
        }
    }

    /**
     * Stable-frame path. A one-shot request recognises at once. Otherwise, at most every 200 ms,
     * the frame's CompareImage.l value is compared with the previous one through CompareImage.ac,
     * and recognition runs once a change has settled. With sensitivity 4, a value of 9 marks a
     * change, a following 2 triggers recognition, and a further 1 does nothing.
     */
    public void aiStableRecognition(Message msg) {
        if (!isSdkInitDone) {
            return;
        }
        if (!ygAiSdk.checkBinderAlive()) {
            //连接断开，重新初始化
            isSdkInitDone = false;
            runOnUiThread(() -> {
                autoRecSwitchView.setSelected(false);
                initAiSdk();
            });
        } else {
            if (!aiRecognition && !autoRecSwitchView.isSelected()) {
                return;
            }
            byte[] predictImage = (byte[]) msg.obj;
            Bitmap nv21ToBitmap = mNv21ToBitmap.nv21ToBitmap(predictImage, msg.arg1, msg.arg2);
            // Frames that cannot be converted are skipped.
            if (nv21ToBitmap == null) return;
            if (aiRecognition) {
                stableRecognition(msg);
            } else {
                if (System.currentTimeMillis() - lastTime > 200) {
                    lastTime = System.currentTimeMillis();
                    String hash = CompareImage.l(nv21ToBitmap);
                    int i = CompareImage.ac(lastHash, hash);
                    lastHash = hash;
                    if (i > autoRecSensitiveness) {
                        isFrameChanged = true;
                    } else {
                        if (isFrameChanged && i < 4) {
                            isFrameChanged = false;
                            YgLog.d(TAG, "autoPredict ::: 画面已稳定");
                            stableRecognition(msg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the frame and scale factors and sends the request; unlike aiRecognition it leaves
     * isPredictRunning unset.
     */
    private void stableRecognition(Message msg) {

        frameImageBytes = (byte[]) msg.obj;
        aiImageWidth = msg.arg1;
        aiImageHeight = msg.arg2;
        scaleX = 1.0f * previewView.getWidth() / aiImageWidth;
        scaleY = 1.0f * previewView.getHeight() / aiImageHeight;
        if (aiRecognition) {
            lastResult.clear();
            aiRecognition = false;
            //手动AI识别
            AiRemoteResponse result = ygAiSdk.aiAutoRecognition(frameImageBytes, aiImageWidth, aiImageHeight, 1001, cropSize, CameraUsbUtils.getInstance().isFaceCamara, CameraUsbUtils.getInstance().ralation);

            if (result.getCode() == ErrorCode.NOT_ACTIVE.code) {
                //没有激活，执行激活
                ygAiSdk.openActivation(new ActiveUserInfo());
            }
        } else if (autoRecSwitchView.isSelected()) {
            ygAiSdk.aiAutoRecognition(frameImageBytes, aiImageWidth, aiImageHeight, 1001, cropSize, CameraUsbUtils.getInstance().isFaceCamara, CameraUsbUtils.getInstance().ralation);
        }
    }

    /**
     * Skips work while a face login is pending, a dialog is open or a member is logged in.
     * Otherwise it mirrors and rotates the face frame, crops the centre to the on-screen face
     * circle, and passes the crop to the SDK; the temporary bitmaps are recycled afterwards.
     */
    public void faceProduct(Message msg) {

        if (isFaceLogin) {
            return;
        }
        if (isDialogShow || MemberCache.getInstance().isLogin()) {
            //弹窗显示中或会员已登录时不做人脸识别
            return;
        }
        byte[] bytes = (byte[]) msg.obj;
        Bitmap nv21ToBitmap = faceNv21ToBitmap.nv21ToBitmap(bytes, msg.arg1, msg.arg2);
        if (nv21ToBitmap == null) return;
        Matrix matrix = new Matrix();


        if (CameraFaceUtils.getInstance().isFaceCamara) {
            matrix.preScale(-1, 1);
        }
        matrix.postRotate(CameraFaceUtils.getInstance().ralation);
        Bitmap bitmap = Bitmap.createBitmap(nv21ToBitmap, 0, 0, nv21ToBitmap.getWidth(), nv21ToBitmap.getHeight(), matrix, true);


        // Maps the face circle from screen to frame size: a 640x480 frame in a 320x240 view scales
        // by 2, so a 200x200 circle becomes a 400x400 crop starting at (120, 40).
        float scalex = 1.0f * bitmap.getWidth() / faceFrameLay.getWidth();
        float scaley = 1.0f * bitmap.getHeight() / faceFrameLay.getHeight();

        //按人脸框大小从画面中心裁剪
        int cropWidth = (int) (faceRadiusImageView.getWidth() * scalex);
        int cropHeight = (int) (faceRadiusImageView.getHeight() * scaley);

        int start_x = (bitmap.getWidth() - cropWidth) / 2;
        int start_y = (bitmap.getHeight() - cropHeight) / 2;
        Bitmap cutBmp = Bitmap.createBitmap(bitmap, start_x, start_y, cropWidth, cropHeight);

        ygAiSdk.faceRecognition(cutBmp, cutBmp.getWidth(), cutBmp.getHeight(), 1001);
        nv21ToBitmap.recycle();
        bitmap.recycle();
        cutBmp.recycle();
    }

    /**
     * The goods thread exists only in AI cashier mode and sends each frame to the stable or
     * per-frame path according to wengDingShiBie; the face thread is always created.
     */
    private void startBackgroundThread() {
        if (isAiCashierMode()) {
            mBackgroundThread = new HandlerThread("AiBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    if (wengDingShiBie) {
                        aiStableRecognition(msg);
                    } else {
                        aiRecognition(msg);
                    }
                }
            };
        }
        faceBackgroundThread = new HandlerThread("faceBackground");
        faceBackgroundThread.start();
        faceBackgroundHandler = new Handler(faceBackgroundThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                faceProduct(msg);
            }
        };

    }

    /**
     * Asks both loopers to quit, then waits for the threads to end before dropping the handlers;
     * the goods thread is handled only in AI cashier mode, as in startBackgroundThread.
     */
    private void stopBackgroundThread() {
        if (isAiCashierMode()) {
            mBackgroundThread.quitSafely();
        }
        faceBackgroundThread.quitSafely();
        try {
            if (isAiCashierMode()) {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            }
            faceBackgroundThread.join();
            faceBackgroundThread = null;
            faceBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Coupons of the logged-in member; filled by queryMemberCouponInfo and emptied on sign-out and
     * by cancelCoupon.
     */
    private List<CouponModel> currentMemberCouponList = new ArrayList<>();

    /**
     * 查询会员优惠券信息
     */
    private void queryMemberCouponInfo(ICommonCallback callback) {
        MLog.d(TAG, "查询会员优惠券信息 》》》");
        if (!MemberCache.getInstance().isLogin()) {
            if (callback != null) callback.callback(null);
            return;
        }

        presenter.queryCouponList(MemberCache.getMember().getId(), new Http.Callback<List<CouponModel>>() {
            @Override
            public void onSuccess(List<CouponModel> couponModels) {
                YgLog.d(TAG, "查询优惠券列表 》》》couponModels 》》》" + couponModels);
                currentMemberCouponList.clear();
                if (ListUtils.isNotEmpty(couponModels)) {
                    currentMemberCouponList.addAll(couponModels);
                }
                matchMemberCoupon();
                calculateTotal();
                if (callback != null) callback.callback(null);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (callback != null) callback.callback(null);
            }
        });
    }

    /**
     * 寻找最优的会员礼券
     */
    private void matchMemberCoupon() {
        // With no member, the coupon is cancelled. Otherwise CouponHandler.matchBestCoupon is
        // given all bill goods, and the result is kept only with a positive discount. The
        // settlement presenter gets the same choice, and the coupon row is shown only when there
        // is one.
        if (!MemberCache.getInstance().isLogin()) {
            cancelCoupon();
            return;
        }
        List<CashierCommodityModel> lists = AiUtils.getGoodList(plateBillList, currentList);
        lists.addAll(manualList);
        CouponMatchResult result = CouponHandler.matchBestCoupon(currentMemberCouponList, lists);
        couponMatchResult = null;
        if (result != null && result.getCouponModel() != null && result.getDiscountAmount() > 0) {
            couponMatchResult = result;
        }
        if (settlePresenter != null) {
            settlePresenter.setCouponMatchResult(couponMatchResult);
        }

        if (couponMatchResult == null) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            tvCouponName.setText(result.getCouponModel().getActivityName());
        }
    }

    /**
     * 取消使用礼券
     */
    private void cancelCoupon() {
        // Hides the coupon row and clears both the chosen coupon and the member's coupon list; a
        // later queryMemberCouponInfo is needed before coupons match again.
        MLog.d(TAG, "取消使用优惠券 》》》清空优惠券信息 》》》");
        couponLayout.setVisibility(View.GONE);
        couponMatchResult = null;
        currentMemberCouponList.clear();
        if (settlePresenter != null) {
            settlePresenter.setCouponMatchResult(couponMatchResult);
        }
    }

    /**
     * Hides the plate row when number plates are off. Otherwise it shows the entered plate with a
     * remove action ahead of the add button, or just the button when no plate is set.
     */
    private void onRefreshNumberPlate() {
        if (!enableNumberPlate) {
            layoutNumberPlate.setVisibility(View.GONE);
            return;
        }
        layoutNumberPlate.setVisibility(View.VISIBLE);
        if (StringUtil.isNotEmpty(numberPlate)) {
            layoutNumberPlate.removeAllViews();
            NumberPlateView view = new NumberPlateView(this);
            view.inject(numberPlate);
            view.setOnRemoveNumberPlateListener(() -> {
                this.numberPlate = null;
                settlePresenter.setNumberPlate(null);
                onRefreshNumberPlate();
            });
            layoutNumberPlate.addView(view);
            layoutNumberPlate.addView(btnNumberPlate);
        } else {
            layoutNumberPlate.removeAllViews();
            layoutNumberPlate.addView(btnNumberPlate);
        }
    }

    /**
     * Clears the plate in the presenter and on screen; both settle-done methods call this so each
     * order starts without a plate.
     */
    private void cleanNumberPlate() {
        settlePresenter.setNumberPlate(null);
        numberPlate = null;
        onRefreshNumberPlate();
    }

    /**
     * Plate number entered for the current order, or null.
     */
    private String numberPlate;

    /**
     * 初始化秤重业务相关
     */
    private void initWeightScaleService() {
        MLog.d(TAG, "initWeightScaleService 》》》");
        ScaleManager scaleManager = ScaleManager.getInstance();
        scaleManager.addWeightInfoListener(new IWeightInfoListener() {
            @Override
            public void onWeightInfoChanged(boolean isStable, String weight) {
                if (tvWeightValue != null) {
                    tvWeightValue.setText(weight);
                }
                double w = SafeUtil.toDouble(weight);
                currentGoodsWeight = w < 0 ? 0 : w;
                if (CollectionUtils.isNotEmpty(currentList)) {
                    CashierCommodityModel good = currentList.get(0);
                    good.count = currentGoodsWeight;
                    good.setCommodityNumber(currentGoodsWeight);
                    matchMemberCoupon();
                    calculateTotal();
                }
            }
        });
        scaleManager.init();
    }

    /**
     * 查询当前设置的称重商品（秤重收银模式使用）
     */
    private void findWeightCashierModeWeightGoodsInfo(List<CashierCommodityModel> allList) {
        if (CollectionUtils.isNotEmpty(allList) && businessMode == BusinessMode.WEIGHT_CASHIER) {
            MLog.e(TAG, "queryAllCommodity 》》》秤重收银模式，查询当前设置的称重商品信息");
            List<CashierCommodityModel> weightGoodsList = new ArrayList<>();
            for (CashierCommodityModel c : allList) {
                //称重商品
                if (c.getCommodityType() == 2) {
                    CashierCommodityModel clone = c.clone();
                    //数量默认为0
                    clone.count = 0;
                    clone.setCommodityNumber(0);
                    PriceTool.updateSalePrice(clone);
                    weightGoodsList.add(clone);
                }
            }

            if (CollectionUtils.isNotEmpty(weightGoodsList)) {
                //用户设置的称重商品ID
                String currentSetCommodityId = SharedCacheUtil.getInstance().getWeightCashierModeWeightGoodsId();
                MLog.e(TAG, "queryAllCommodity 》》》秤重收银模式，获取当前的称重商品信息，当前设置的称重商品ID = " + currentSetCommodityId);
                //若用户曾经设置过
                if (!StringUtil.isEmpty(currentSetCommodityId)) {
                    MLog.e(TAG, "queryAllCommodity 》》》秤重收银模式，找到已经设置的称重商品信息 ");
                    // If the saved id no longer matches any weighed item, the bill is left
                    // unchanged.
                    for (CashierCommodityModel good : weightGoodsList) {
                        if (currentSetCommodityId.equals(good.getCommodityId())) {
                            //数量为秤重值。
                            good.count = currentGoodsWeight;
                            good.setCommodityNumber(currentGoodsWeight);
                            //添加到收银列表
                            currentList.clear();
                            currentList.add(good);
                            tvWeightGoodsUnitPrice.setText(StringUtil.keepTwoDecimal(good.getCommoditySalesPrice()));
                            matchMemberCoupon();
                            calculateTotal();
                            break;
                        }
                    }
                } else {//若用户从来没有设置过
                    //秤重商品根据创建时间排序
                    Collections.sort(weightGoodsList, new Comparator<CashierCommodityModel>() {
                        @Override
                        public int compare(CashierCommodityModel t1, CashierCommodityModel t2) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                // Creation times that cannot be parsed compare as equal, so those
                                // items keep their relative order.
                                return dateFormat.parse(t1.getCreateTime()).compareTo(dateFormat.parse(t2.getCreateTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        }
                    });
                    MLog.e(TAG, "queryAllCommodity 》》》秤重收银模式，秤重商品根据创建时间排序完成 ");

                    //默认选择第一个商品，其数量为秤重值
                    CashierCommodityModel good = weightGoodsList.get(0);
                    //数量为秤重值。
                    good.count = currentGoodsWeight;
                    good.setCommodityNumber(currentGoodsWeight);
                    //添加到收银列表
                    currentList.clear();
                    currentList.add(good);
                    tvWeightGoodsUnitPrice.setText(StringUtil.keepTwoDecimal(good.getCommoditySalesPrice()));
                    matchMemberCoupon();
                    calculateTotal();
                }
            }
        }
    }

    /**
     * Shows a 188dp-wide popup near the weight hint with zero and tare buttons; each button calls
     * the scale and closes the popup, and a touch outside also closes it.
     */
    private void showWeightScalesOperationButtons() {
        View popupContainer = LayoutInflater.from(this).inflate(R.layout.popup_layout_weight_scales_operation_buttons, null);
        PopupWindow window = new PopupWindow(popupContainer, SizeUtils.dp2px(188), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        // 获取提示文字的位置
        int[] location = new int[2];
        tvScalesWeightHint.getLocationInWindow(location);
        int xOffset = location[0];
        int yOffset = location[1];

        int x = xOffset;
        int y = yOffset - window.getHeight();
        // 显示弹窗
        window.showAtLocation(tvScalesWeightHint, Gravity.NO_GRAVITY, x - SizeUtils.dp2px(35), y + tvScalesWeightHint.getHeight() + SizeUtils.dp2px(40));

        popupContainer.findViewById(R.id.btnScalesClean).setOnClickListener(v -> {
            MLog.d(TAG, "电子秤清零操作 》》》");
            ScaleManager.getInstance().zero();
            window.dismiss();
        });

        popupContainer.findViewById(R.id.btnScalesTear).setOnClickListener(v -> {
            MLog.d(TAG, "电子秤去皮操作 》》》");
            ScaleManager.getInstance().tare();
            window.dismiss();
        });
    }
}
