/*
 * Runs a manual learning screen that links a USB camera preview, the AI SDK and a chosen goods
 * barcode. Camera frames reach a background HandlerThread and are decoded only when a one-shot
 * recognition flag or a capture flag is set. Results return through the listener callback, are
 * drawn as white boxes over the preview and, while no goods item is chosen, fill the
 * recommendation list. A goods item picked from search or from the recommendations sets
 * checkedLearnCode. Capture then crops each recognized box into a candidate list, and batchLearn
 * saves, learns, uploads and submits those crops off the main thread. The two flags, aiList and
 * checkedLearnCode are shared between the UI thread, the camera thread and the async task.
 */
package com.dravivia.ai.self.cashier.ui.page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xuexiang.xui.adapter.recyclerview.GridDividerItemDecoration;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;
import com.dravivia.ai.sdk.aidl.AiRecognitionResult;
import com.dravivia.ai.sdk.client.DraviviaAiSDK;
import com.dravivia.ai.sdk.client.model.CropSize;
import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.base.BasePage;
import com.dravivia.ai.self.cashier.common.AiSdkListener;
import com.dravivia.ai.self.cashier.common.AiSdkTool;
import com.dravivia.ai.self.cashier.common.Dimen;
import com.dravivia.ai.self.cashier.common.ImageTool;
import com.dravivia.ai.self.cashier.common.PriceTool;
import com.dravivia.ai.self.cashier.common.Prompt;
import com.dravivia.ai.self.cashier.common.TaskRunner;
import com.dravivia.ai.self.cashier.store.YgCache;
import com.dravivia.ai.self.cashier.widget.BorderMarkerView;
import com.dravivia.ai.self.cashier.widget.SearchGoodsView;
import com.dravivia.common.android.common.utils.CollectionUtils;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network2.bean.CommonResponse;
import com.dravivia.common.service.CurrencyUnitManager;
import com.dravivia.pos.camara.CameraUsbUtils;
import com.dravivia.pos.camara.NV21ToBitmap;
import com.dravivia.pos.camara.PredictImageClipper;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.sdk.voice.VoiceSpeakHelper;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryCache;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryImageHandler;
import com.dravivia.pos.presentation.view.business.ai.gallery.AiGalleryServiceHandler;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryBean;
import com.dravivia.pos.presentation.view.business.ai.model.AiGoodsGalleryModel;
import com.dravivia.pos.presentation.view.business.ai.model.SaveAiGalleryParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * AI手动学习首页
 * <p>
 * 先打开相机，然后启动识别，如果有识别出商品，就在预览上面画框显示出来
 * 选择需要学习的商品的两种方式：
 * 1. 手动搜索选择
 * 2. 从AI识别结果推荐列表里面选择
 * <p>
 * 学习时直接用当前选择的商品条码，如果打开整批开关，则在选择的商品条码上面加上后缀“_1”
 * 抓拍时如果还没有选择商品，则提示先选择之后再来抓拍
 */
public class LearnHomePage extends BasePage implements View.OnClickListener, AiSdkListener {

    private static final String TAG = "LearnHomePage";
    // 语音播报助手
    private VoiceSpeakHelper voiceSpeaker;

    /**
     * Filled from string resources in onCreate before init() runs, because init speaks and toasts
     * the first hint at once.
     */
    private String hintCheckImageGoods = "";
    private String hintClickLearn = "";
    private String hintLearnSuccess = "";

    // AI识别图片的分辨率
    private int aiImageWidth;
    /**
     * Set on the camera thread from the rotated bitmap each time a recognition runs. With a 90
     * degree rotation the width and height swap relative to the raw frame.
     */
    private int aiImageHeight;
    // 摄像头预览视图，宽和高是View实际占用的值
    private TextureView previewView;
    // 画框的容器视图
    private FrameLayout resultContainer;

    // 搜索视图
    private SearchGoodsView searchGoodsView;
    // 结果图片
    private ImageView learnImage;
    // 商品名
    private TextView learnName;
    // 商品价格
    private TextView learnPrice;

    // 整批的开关，关闭时按单个结果学习
    private SwitchButton wholeSaleSwitch;
    // 抓拍按钮
    private View vTakePhoto;
    // 手动触发一次AI识别
    private View aiRecognize;

    // 抓拍截取的备选图片
    private ImageListAdapter imageListAdapter;
    // AI识别结果推荐列表
    private RmdListAdapter rmdListAdapter;
    // 无推荐结果时的提示
    private View emptyHint;
    // 推荐列表所在的容器
    private View recommendContainer;

    // 预测图片裁剪参数
    private CropSize cropSize;
    // 为true时对下一帧识别一次，之后设置回false
    private boolean aiRecognition = false;
    // 手动点击拍照的，点一次只拍一张
    private volatile boolean takePhoto;
    // AI SDK
    private final DraviviaAiSDK ygAiSdk = DraviviaAiSDK.getInstance();
    // 最终识别到的对象
    private final List<AiRecognitionResult> aiList = new ArrayList<>();
    // AI识别结果或者是手动搜索选择出来的商品条码
    private String checkedLearnCode = "";

    /**
     * 将nv21格式数据转成Bitmap
     */
    private NV21ToBitmap mNv21ToBitmap;
    // 子线程
    private HandlerThread mBackgroundThread;
    // 子线程handler
    private Handler mBackgroundHandler;

    /**
     * Preview width divided by recognized image width, so SDK box coordinates map onto the
     * overlay. For example, a 1280 wide preview over a 640 wide image gives 2.0. It is written on
     * the camera thread and read on the UI thread in addMarkerView.
     */
    private float scaleX;

    /**
     * Same ratio as scaleX, taken from preview height and image height.
     */
    private float scaleY;

    @Override
    protected int layoutResID() {
        return R.layout.page_learn_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hintCheckImageGoods = getString(R.string.yg_ai_pl_xzdytp);
        hintClickLearn = getString(R.string.yg_ai_pl_djpzxx);
        hintLearnSuccess = getString(R.string.yg_ai_xuexicg);
        // Must come after the hints are loaded, since init speaks hintCheckImageGoods straight
        // away.
        init();
    }


    /**
     * Wires views and listeners, registers for AI callbacks, schedules the first recognition and
     * starts the camera. The background thread is started before the preview is opened, because
     * cameraPreview is handed mBackgroundHandler.
     */
    private void init() {
        voiceSpeaker = VoiceSpeakHelper.getInstance();
        voiceSpeaker.startSpeak(hintCheckImageGoods);
        Prompt.toast(hintCheckImageGoods);

        learnImage = findViewById(R.id.learn_image);
        learnName = findViewById(R.id.learn_name);
        learnPrice = findViewById(R.id.learn_price);
        wholeSaleSwitch = findViewById(R.id.whole_sale_switch);

        searchGoodsView = findViewById(R.id.search_list);
        searchGoodsView.showBackArrow();
        searchGoodsView.hideCloseButton();
        searchGoodsView.setShowLearnLabelFlag(true);
        searchGoodsView.setBackClickListener(this);
        // Picking a searched item sets checkedLearnCode, which allows capture and stops
        // recommendation refreshes in onAiRecognitionResult. The price shows the currency unit
        // followed by the sale price kept to two decimals.
        searchGoodsView.setOnGoodsClickListener((adapter, view, position) -> {
            searchGoodsView.clearSearchKeyWored();
            voiceSpeaker.startSpeak(hintClickLearn);
            Prompt.toast(hintClickLearn);
            CashierCommodityModel model = searchGoodsView.goodsAt(position);
            checkedLearnCode = model.getBarCode();
            ImageTool.show(learnImage, model.getCommodityImageUrl());
            learnName.setText(model.getCommodityName());
            learnPrice.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());
            learnPrice.append(StringUtil.keepTwoDecimal(model.getCommoditySalesPrice()));
            // Both the recommendation list and the empty hint are hidden once a goods item is
            // chosen by search.
            recommendContainer.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);
        });

        // 打开学习列表页面按钮
        findViewById(R.id.open_learn_list).setOnClickListener(this);
        // 手动触发一次AI识别的按钮
        aiRecognize = findViewById(R.id.ai_recognize);
        aiRecognize.setOnClickListener(this);
        // 抓拍按钮，将识别到的商品截图加入备选图片列表
        vTakePhoto = findViewById(R.id.capture_learn);
        vTakePhoto.setOnClickListener(this);
        // 关闭页面按钮
        findViewById(R.id.close_page).setOnClickListener(this);
        // 批量学习所有的图片
        findViewById(R.id.save_only).setOnClickListener(this);

        // ai识别画框的容器，预览画面上层的那个
        resultContainer = findViewById(R.id.result_container);
        previewView = findViewById(R.id.camera_preview);

        // 没有推荐商品时的提示
        emptyHint = findViewById(R.id.empty_hint);
        // 推荐结果容器
        recommendContainer = findViewById(R.id.recommend_container);
        // 截取的图片备选列表
        RecyclerView imageList = findViewById(R.id.image_list);
        imageList.addItemDecoration(new GridDividerItemDecoration(this, 4, 1, 0));
        imageList.setAdapter(imageListAdapter = new ImageListAdapter());
        imageListAdapter.addChildClickViewIds(R.id.delete_self);
        // The delete icon on a candidate removes only that bitmap from the list.
        imageListAdapter.setOnItemChildClickListener((adapter, view, position) -> adapter.removeAt(position));
        RecyclerView recommendList = findViewById(R.id.recommend_list);
        recommendList.addItemDecoration(new GridDividerItemDecoration(this, 2, Dimen.dpToPx(16.0F), 0));
        recommendList.setAdapter(rmdListAdapter = new RmdListAdapter());
        // A recommendation takes its barcode from the AI goods code, and its price goes through
        // formatYuan on the unit price, unlike the search path. The empty hint is left as it is.
        rmdListAdapter.setOnItemClickListener((adapter, view, position) -> {
            voiceSpeaker.startSpeak(hintClickLearn);
            Prompt.toast(hintClickLearn);
            AiRecognitionResult rmdObj = rmdListAdapter.getItem(position);
            checkedLearnCode = rmdObj.getGoodsCode();
            ImageTool.show(learnImage, rmdObj.getImageUrl());
            learnName.setText(rmdObj.getGoodsName());
            learnPrice.setText(CurrencyUnitManager.getInstance().getCurrencyUnit());
            learnPrice.append(PriceTool.formatYuan(rmdObj.getUnitPrice()));
            recommendContainer.setVisibility(View.GONE);
        });

        // 添加监听，持续接收AI识别回调
        AiSdkTool.addSdkListener(this);
        // 延迟触发一次识别
        TaskRunner.exeDelayedInMainThread(new Runnable() {
            @Override
            public void run() {
                // Only raises the flag. The camera thread acts on it at the next frame, so the
                // first recognition runs on the first frame after about 400 ms.
                aiRecognition = true;
            }
        }, 400L);

        mNv21ToBitmap = new NV21ToBitmap(this);

        // 初始化子线程
        startBackgroundThread();

        //预测参数
        cropSize = PredictImageClipper.checkPredictCropParam();

        // 预览视图可用时直接开启相机预览，否则等待Surface可用
        if (previewView.isAvailable()) {
            // If the surface already exists, the preview starts now. Otherwise
            // surfaceTextureListener starts it once the surface is available. Frames are posted to
            // mBackgroundHandler in both cases.
            CameraUsbUtils.getInstance().cameraPreview(previewView, mBackgroundHandler);
        } else {
            previewView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 停止子线程，释放资源
        stopBackgroundThread();
        // 移除监听，不移除的话则会一直收到回调
        AiSdkTool.removeSdkListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_learn_list) {
            // 前往商品学习管理页面
            openPage(LearnSettingPage.class);
        }
        if (id == R.id.ai_recognize) {
            // Blocks repeat taps until a result arrives, at which point onAiRecognitionResult
            // makes the button clickable again on the UI thread.
            v.setClickable(false);
            aiRecognition = true;
        }
        if (id == R.id.capture_learn) {
            // Capture needs a chosen goods item, because the crops are later learned under its
            // barcode.
            if (TextUtils.isEmpty(checkedLearnCode)) {
                Prompt.toast(hintCheckImageGoods);
                return;
            }
            // Clearing aiList holds the camera thread back. takePhoto is only used while aiList is
            // non-empty, which means after the recognition requested here has returned and been
            // copied in on the UI thread.
            aiList.clear();
            aiRecognition = true;
            takePhoto = true;
        }
        // 将备选图片批量学习到单个商品下面
        if (id == R.id.save_only) {
            batchLearn();
        }
        // 返回按钮和关闭按钮
        if (id == R.id.close_page || id == R.id.back_arrow) {
            finish();
        }
    }

    /**
     * Bitmaps from this callback are ignored. The page reads frames through its own background
     * handler.
     */
    @Override
    public void onCameraFrameChanged(Bitmap bitmap) {

    }

    /**
     * AI SDK 识别结果回调，不在UI线程
     */
    @Override
    public void onAiRecognitionResult(List<AiRecognitionResult> resultList) {
        // The result set is built on the callback thread and handed to the UI thread, so aiList is
        // only changed on the UI thread.
        List<AiRecognitionResult> found = new ArrayList<>();
        // 整批模式，只拿整批对象
        if (wholeSaleSwitch.isChecked()) {
            if (!resultList.isEmpty()) {
                AiRecognitionResult wholeSaleObj = resultList.get(0);
                // 找出最大的整批识别对象
                for (AiRecognitionResult obj : resultList) {
                    // The box with the largest area wins; on a tie the earlier one stays.
                    Rect r = obj.getRect();
                    Rect w = wholeSaleObj.getRect();
                    // Areas are compared as long so large boxes cannot overflow int. For example,
                    // 300x200=60000 beats 250x230=57500.
                    if ((long) r.width() * r.height() > (long) w.width() * w.height()) {
                        wholeSaleObj = obj;
                    }
                }
                // 查找对应商品
                AiSdkTool.findCommodity(wholeSaleObj);
                found.add(wholeSaleObj);
            }
        } else {
            // 默认情况
            for (AiRecognitionResult result : resultList) {
                AiSdkTool.findCommodity(result);
                found.add(result);
            }
        }

        runOnUiThread(() -> {
            aiList.clear();
            aiList.addAll(found);
            // Recommendations refresh only while no goods item is chosen. Once a goods item is
            // chosen the container is hidden, and later results only redraw the boxes.
            if (TextUtils.isEmpty(checkedLearnCode)) {
                List<AiRecognitionResult> rmdList = new ArrayList<>();
                for (AiRecognitionResult result : aiList) {
                    // YG码和名字是GoodName的统一过滤掉
                    if (result.getGoodsCode().startsWith("YG") || result.getGoodsName().equals("GoodName")) {
                        continue;
                    }
                    rmdList.add(result);
                }
                // When every result is filtered out, or there are none, only the empty hint shows.
                if (rmdList.isEmpty()) {
                    emptyHint.setVisibility(View.VISIBLE);
                    recommendContainer.setVisibility(View.GONE);
                } else {
                    emptyHint.setVisibility(View.GONE);
                    recommendContainer.setVisibility(View.VISIBLE);
                    // Replaces the adapter contents rather than appending, so the list always
                    // matches the latest result set.
                    rmdListAdapter.getData().clear();
                    rmdListAdapter.addData(rmdList);
                }
            }

            // Boxes are redrawn for every result set, whether or not a goods item is chosen.
            addMarkerView(aiList);
            // Makes the recognize button clickable again after onClick blocked it.
            aiRecognize.setClickable(true);
            vTakePhoto.setClickable(true);
        });
    }

    /**
     * 批量学习
     */
    private void batchLearn() {
        // 备选图片
        if (CollectionUtils.isEmpty(imageListAdapter.getData())) {
            // With no candidates nothing happens, and no loading dialog is shown.
            return;
        }
        showLoading();
        // Copied so the background task works on a snapshot while the UI can still add or delete
        // candidates.
        final List<Bitmap> images = new ArrayList<>(imageListAdapter.getData());
        TaskRunner.async(() -> {
            final CountDownLatch countDownLatch = new CountDownLatch(images.size());
            final List<String> fileUriList = new ArrayList<>();
            final Long shopId = WtContext.getInstance().getShopId();
            for (Bitmap bitmap : images) {
                // 保存图片，返回图片路径
                String imagePath = ImageTool.saveAiGallery(bitmap, shopId, checkedLearnCode);
                String barcode = checkedLearnCode;
                if (wholeSaleSwitch.isChecked()) {
                    barcode += "_1";
                }
                ygAiSdk.aiLearnWithCodeAndImage(barcode, imagePath);
                // The pause comes after each learn call, so ten candidates add at least four
                // seconds.
                TaskRunner.sleep(400L);
                //上传图片
                CommonResponse<String> fileUri = AiGalleryImageHandler.uploadImage(imagePath);
                // A failed upload keeps the image locally and leaves it out of fileUriList, so the
                // gallery submit lists only uploaded images.
                if (fileUri.isOk()) {
                    fileUriList.add(fileUri.getData());
                } else {
                    // 如果上传失败,就把图片存本地
                    ImageTool.save(bitmap, checkedLearnCode);
                }
                countDownLatch.countDown();
            }

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //提交图库
            if (CollectionUtils.isNotEmpty(fileUriList)) {
                SaveAiGalleryParam saveAiGalleryParam = new SaveAiGalleryParam();
                saveAiGalleryParam.setShopId(WtContext.getInstance().getShopId());
                saveAiGalleryParam.setBarcode(checkedLearnCode);
                saveAiGalleryParam.setUrlList(fileUriList);
                CommonResponse response = AiGalleryServiceHandler.submitAiGallery(saveAiGalleryParam);
                if (response.isOk()) {
                    MLog.d(TAG, "学习页面 》》》AI图库数据提交成功");
                    //重新查询该商品图库并保存本地
                    CommonResponse<AiGoodsGalleryModel> result = AiGalleryServiceHandler.queryAiGalleryByCode(WtContext.getInstance().getShopId(), checkedLearnCode);
                    if (result.isOk()) {
                        AiGoodsGalleryModel data = result.getData();
                        if (data != null) {
                            MLog.d(TAG, "学习页面 》》》保存图库数据结果 = " + AiGalleryCache.get().saveAiGoodsGallery(AiGoodsGalleryBean.convert(data)));
                        }
                    }
                } else {
                    MLog.d(TAG, "AI图库数据提交失败 》》》msg = " + response.getMessage());
                }
            }
            // 记录下该商品学习过
            YgCache.get().saveLearnGoodsCode(checkedLearnCode);
            // Clearing checkedLearnCode lets the next result refill the recommendations, and makes
            // capture prompt for a goods item again.
            runOnUiThread(() -> {
                dismissLoading();
                voiceSpeaker.startSpeak(hintLearnSuccess);
                Prompt.toast(hintLearnSuccess);
                // 清空选择的商品和备选图片列表
                checkedLearnCode = "";
                aiList.clear();
                learnImage.setImageDrawable(null);
                learnName.setText(null);
                learnPrice.setText(null);
                imageListAdapter.setList(null);
                emptyHint.setVisibility(View.VISIBLE);
            });
        });
    }

    // 创建RectView添加到resultContainer上
    private void addMarkerView(List<AiRecognitionResult> list) {
        // Old boxes are removed first, so each result set replaces the overlay instead of adding
        // to it. An empty list simply clears it.
        resultContainer.removeAllViews();
        for (AiRecognitionResult result : list) {
            Rect rect = result.getRect();
            BorderMarkerView markerView = new BorderMarkerView(this);
            // 仅仅画框，不写文字
            markerView.isOnlyDrawStroke = true;
            markerView.setRectStrokeColor(Color.WHITE);
            markerView.setRectStrokeWidth(6);
            // The SDK rectangle is mapped into preview coordinates with the scale factors taken
            // from the last recognized frame.
            markerView.setScaleOffsetSize(scaleX, scaleY, rect);
            resultContainer.addView(markerView);
        }
    }

    /**
     * 创建子线程，处理相机帧数据
     * 只有aiRecognition或takePhoto为true时才处理当前帧
     */
    private void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("AiBackground");
        mBackgroundThread.start();
        // Messages carry NV21 bytes in obj and the frame width and height in arg1 and arg2.
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Frames that arrive with neither flag set are dropped without decoding.
                if (aiRecognition || takePhoto) {
                    final byte[] data = (byte[]) msg.obj;
                    Bitmap bitmap = mNv21ToBitmap.nv21ToBitmap(data, msg.arg1, msg.arg2);
                    if (bitmap == null) {
                        return;
                    }
                    //翻转图片
                    Matrix matrix = new Matrix();
                    // The front camera image is mirrored horizontally first. The bitmap is then
                    // rotated by the camera's ralation angle, so the mirror is applied before the
                    // rotation.
                    if (CameraUsbUtils.getInstance().isFaceCamara)
                        matrix.preScale(-1.0f, 1.0f);
                    matrix.postRotate(CameraUsbUtils.getInstance().ralation);
                    Bitmap bitmapFinal = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The scale is recomputed from this frame so the boxes match the preview. The
                    // SDK receives the raw NV21 bytes together with the mirror and rotation
                    // settings. Clearing the flag after one call means each request gives exactly
                    // one recognition.
                    if (aiRecognition) {
                        aiImageWidth = bitmapFinal.getWidth();
                        aiImageHeight = bitmapFinal.getHeight();
                        scaleX = previewView.getWidth() * 1f / aiImageWidth;
                        scaleY = previewView.getHeight() * 1f / aiImageHeight;
                        ygAiSdk.aiAutoRecognition(data, aiImageWidth, aiImageHeight, 1001, cropSize, CameraUsbUtils.getInstance().isFaceCamara, CameraUsbUtils.getInstance().ralation);
                        aiRecognition = false;
                    }
                    // The crop uses boxes already stored in aiList from an earlier recognition and
                    // applies them to this frame. takePhoto is cleared before posting so later
                    // frames do not crop again.
                    if (takePhoto && !aiList.isEmpty()) {
                        takePhoto = false;
                        runOnUiThread(() -> {
                            // The selection is checked again because it may have been cleared
                            // between the capture tap and this post, for example when batchLearn
                            // finishes.
                            if (TextUtils.isEmpty(checkedLearnCode)) {
                                Prompt.toast(hintCheckImageGoods);
                                bitmapFinal.recycle();
                            } else {
                                List<Bitmap> imgList = new ArrayList<>();
                                for (AiRecognitionResult obj : aiList) {
                                    // One crop is made per box, so three boxes add three
                                    // candidates.
                                    imgList.add(ImageTool.crop(bitmapFinal, obj.getRect()));
                                }
                                imageListAdapter.addData(imgList);
                                bitmap.recycle();
                                bitmapFinal.recycle();
                            }
                        });
                    } else {
                        //else 需要回收
                        bitmapFinal.recycle();
                        bitmap.recycle();
                    }
                }
            }
        };
    }

    //停止子线程，释放资源
    private void stopBackgroundThread() {
        // quitSafely lets frames already queued finish. join waits for the thread to end before
        // the fields are cleared.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 摄像头预览
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // Opens the preview as soon as the surface exists, with frames going to the background
            // handler.
            CameraUsbUtils.getInstance().cameraPreview(previewView, mBackgroundHandler);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true tells TextureView it may release the surface texture once this method
            // returns.
            CameraUsbUtils.getInstance().removeProview(surfaceTexture);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Shows the cropped candidate bitmaps that batchLearn later learns.
     */
    private static class ImageListAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {
        public ImageListAdapter() {
            super(R.layout.item_learn_image, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, Bitmap item) {
            ImageView image = helper.getView(R.id.learn_image);
            ImageTool.show(image, item, 10.0F);
        }
    }

    /**
     * Shows recognized goods with image, name, and the currency unit followed by the unit price
     * formatted by formatYuan.
     */
    private static class RmdListAdapter extends BaseQuickAdapter<AiRecognitionResult, BaseViewHolder> {
        public RmdListAdapter() {
            super(R.layout.item_learn_recommend, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, AiRecognitionResult item) {
            ImageView img = helper.getView(R.id.rmd_image);
            ImageTool.show(img, item.getImageUrl());
            helper.setText(R.id.rmd_name, item.getGoodsName());
            helper.setText(R.id.rmd_price, CurrencyUnitManager.getInstance().getCurrencyUnit() + PriceTool.formatYuan(item.getUnitPrice()));
        }
    }

}
