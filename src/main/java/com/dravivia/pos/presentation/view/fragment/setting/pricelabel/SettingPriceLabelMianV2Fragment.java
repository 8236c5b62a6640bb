/*
 * Drives a label printing screen: a two-column grid of saved label templates, a printer connection
 * area, a print-count stepper and a print button. Templates are loaded from
 * PriceLabelTemplateCacheHelper into mTemplateModels, which also backs the adapter, and every add,
 * edit, select or delete is written back through setTemplateCache. Changes arrive as
 * SettlePriceLabelMainEvent posts on EventBus and are routed in onEventMainThread, including the
 * ones this screen posts itself. Printer work goes through connDevice, which runs
 * AutoConnController.autoConn on a worker thread and hops back to the main thread via mHandler.
 * After a successful connection it runs a printer-type check, a sample test print, or a real print
 * through LabelPrintDispatcher.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.FastClickUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.main.events.SettlePriceLabelMainEvent;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.presentation.view.adapter.GridLayoutSpaceItemDecoration;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.setting.PriceLabelPrinterConnectDialog;
import com.dravivia.pos.presentation.view.dialog.setting.pricelabel.handler.PrintProcessor;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.printer.universal.driver.PrinterController;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.view.SubLabelItem;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：标签打印
 */
public class SettingPriceLabelMianV2Fragment extends BaseMainFragment<SettlePriceLabelMainEvent> implements View.OnClickListener {
    private TextView tv_new_label;
    private RecyclerView rcv_label_template_list;
    private LabelTempalteAdapter mLabelTempalteAdapter;

    /**
     * Single list shared by the adapter and the cache helper; each mutation is followed by
     * notifyDataSetChanged and setTemplateCache so the grid and the stored copy stay in step.
     */
    private List<CustPriceLabelModel> mTemplateModels = new ArrayList<>();

    private PrinterController mPrinterController;
    /**
     * Device used by connDevice; restored from LabelDevConnCacheHelper in initCache or replaced by
     * the connect dialog's result, and null until one of those supplies it.
     */
    private DevConnFeature mCurDevConnFeature;
    private AutoConnController mAutoConnController;
    private boolean isDeviceConnSuc = false;
    private TextView tvPrinterConnectStatus;
    private TSCPrinterWarpper mTSCPrinterWarpper;
    /**
     * Bound to the main looper so connection callbacks, which run off the worker thread started in
     * connDevice, can touch views and post events safely.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView tvPrintCount;
    /**
     * Copies per print job, kept within 1 to 9999 by countReduce and countAdd and passed to
     * PrintProcessor in print.
     */
    private int mCurrentPrintCount = 1;
    private FastClickUtil mFastClickUtil;

    private LabelPrintDispatcher mLabelPrintDispatcher;
    private SelectPrintCommodityHandler mSelectPrintCommodityHandler;

    public static SettingPriceLabelMianV2Fragment newInstance() {
        SettingPriceLabelMianV2Fragment fragment = new SettingPriceLabelMianV2Fragment();
        return fragment;
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_main_price_label_v2;
    }

    @Override
    protected void initData() {
        tv_new_label = (TextView) findViewById(R.id.tv_new_label);
        tvPrintCount = (TextView) findViewById(R.id.tv_print_count);

        rcv_label_template_list = (RecyclerView) findViewById(R.id.rcv_label_template_list);

        tv_new_label.setOnClickListener(this);
        findViewById(R.id.rl_printer_connect).setOnClickListener(this);
        findViewById(R.id.tv_print_label).setOnClickListener(this);
        findViewById(R.id.iv_count_reduce).setOnClickListener(this);
        findViewById(R.id.iv_count_add).setOnClickListener(this);

        tvPrinterConnectStatus = (TextView) findViewById(R.id.tv_printer_connect_status);

        // Created here because connection callbacks and addModel query it for the printer-type
        // flag stored on each template.
        mTSCPrinterWarpper = new TSCPrinterWarpper(mContext);
    }

    private void initPrinter() {
        mAutoConnController = new AutoConnController(mContext);
        mPrinterController = mAutoConnController.getPrinterController();
        // The controller comes from the auto-connect controller, so the dialog, print and
        // testPrint all drive the same printer instance.
        mPrinterController.bindUsbPrinter();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters: initCache may call checkTSCDevice, which needs mAutoConnController, and
        // it calls notifyDataSetChanged on the adapter, which initTemplateRecyView creates.
        initPrinter();
        initTemplateRecyView();
        initCache();

        mSelectPrintCommodityHandler = new SelectPrintCommodityHandler(mContext, getRootView());
        mSelectPrintCommodityHandler.init();

        // Anonymous subclass maps the dispatcher's progress hooks onto this fragment's progress
        // UI; an empty message shows the default progress, otherwise the given text.
        mLabelPrintDispatcher = new LabelPrintDispatcher(mContext) {
            @Override
            protected void onShowProgress(String msg) {
                super.onShowProgress(msg);
                if (TextUtils.isEmpty(msg)) {
                    SettingPriceLabelMianV2Fragment.this.showProgress();
                } else {
                    SettingPriceLabelMianV2Fragment.this.showProgress(msg);
                }
            }

            @Override
            protected void onHideProgress() {
                super.onHideProgress();
                SettingPriceLabelMianV2Fragment.this.hideProgress();
            }
        };
        // The commodity selector lets the dispatcher pick which goods to print once print hands it
        // a processor.
        mLabelPrintDispatcher.setCommoditySelector(mSelectPrintCommodityHandler);
    }

    /**
     * Replaces the list with the cached templates and saves them straight back. If a device was
     * remembered, it clears the status text and starts a printer-type check, which also tries to
     * connect.
     */
    private void initCache() {
        mTemplateModels.clear();
        List<CustPriceLabelModel> templateModels = PriceLabelTemplateCacheHelper.getInstance().getTemplate(mContext);
        mTemplateModels.addAll(templateModels);
        mLabelTempalteAdapter.notifyDataSetChanged();
        setTemplateCache();

        mCurDevConnFeature = LabelDevConnCacheHelper.getConnFeature();
        if (mCurDevConnFeature != null) {
            tvPrinterConnectStatus.setText("");
            checkTSCDevice();
        }
    }

    private void initTemplateRecyView() {
        // The layoutId argument passed here does not choose the layout. Edit taps open the edit
        // screen for that template.
        mLabelTempalteAdapter = new LabelTempalteAdapter(mContext, 0, mTemplateModels) {
            @Override
            protected void onEditButtonClick(CustPriceLabelModel model, int position) {
                super.onEditButtonClick(model, position);

                start(SettingPriceLabelEditV2Fragment.newInstance(model));
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rcv_label_template_list.setLayoutManager(layoutManager);
        // Span count 2 matches the GridLayoutManager above; the two dimensions are the item
        // spacings handed to the decoration.
        rcv_label_template_list.addItemDecoration(new GridLayoutSpaceItemDecoration(2,
                (int) mRes.getDimension(R.dimen.dp_8),
                (int) mRes.getDimension(R.dimen.dp_16)));
        rcv_label_template_list.setAdapter(mLabelTempalteAdapter);

        mLabelTempalteAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Selecting a template needs the template edit permission; without it only the
                // denied tip is shown.
                if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_LABEL_TEMPLETE_INFO_EDIT)) {

                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return;
                }

                if (mTemplateModels.size() == 0) {
                    return;
                }

                CustPriceLabelModel model = mTemplateModels.get(position);
                if (null == model) {
                    return;
                }

                // Single selection: clear every flag, then mark the tapped one, so getSelectLabel
                // finds at most this one.
                for (CustPriceLabelModel templateModel : mTemplateModels) {
                    templateModel.setSelected(false);
                }

                model.setSelected(true);
                mLabelTempalteAdapter.notifyDataSetChanged();

                // Event 1 comes back into onEventMainThread and addModel with the same object,
                // which persists the new selection through setTemplateCache.
                EventBus.getDefault().post(new SettlePriceLabelMainEvent(1, model));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Event ids: 1 add or update a template, 2 delete one, 3 connection succeeded, 4 connection
     * failed, 6 test print a template. Any other id is ignored, and events without a template for
     * 1, 2 and 6 are dropped.
     */
    @Override
    public void onEventMainThread(SettlePriceLabelMainEvent event) {
        if (event == null)
            return;

        switch (event.getEventId()) {
            case 1:
                CustPriceLabelModel addModel = (CustPriceLabelModel) event.getData();
                if (addModel == null)
                    return;

                addModel(addModel);
                break;

            case 2:
                CustPriceLabelModel deleteModel = (CustPriceLabelModel) event.getData();
                if (deleteModel == null)
                    return;

                deleteLabel(deleteModel);
                break;

            case 3:
                isDeviceConnSuc = true;
                tvPrinterConnectStatus.setText(mRes.getString(R.string.setting_label_common_text_06));
                break;

            case 4:
                isDeviceConnSuc = false;
                tvPrinterConnectStatus.setText("");
                break;

            case 6:
                CustPriceLabelModel priceLabelModel = (CustPriceLabelModel) event.getData();
                if (priceLabelModel != null) {
                    // The printer-type flag is stamped on before the test print because testPrint
                    // passes isTaiBanDevice into LabelParam.make.
                    priceLabelModel.setTaiBanDevice(mTSCPrinterWarpper.isTaibanTscDevice());
                    connDevice(true, priceLabelModel);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_label:
                if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_LABEL_TEMPLETE_INFO_EDIT)) {

                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return;
                }

                // A null model opens the edit screen to create a new template.
                start(SettingPriceLabelEditV2Fragment.newInstance(null));
                break;

            case R.id.rl_printer_connect:

                if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_LABEL_PRINTER)) {

                    UserPermissionManager.showPermissionDeniedTips(mContext);
                    return;
                }

                // The dialog borrows this fragment's progress UI. When it returns a
                // DevConnFeature, that device becomes current and a printer-type check is run
                // against it.
                PriceLabelPrinterConnectDialog dialog = new PriceLabelPrinterConnectDialog(mContext) {
                    @Override
                    public void onShowProgress() {
                        showProgress();
                    }

                    @Override
                    public void onHideProgress() {
                        hideProgress();
                    }
                };
                dialog.setController(mPrinterController);
                dialog.show();
                dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object o) {
                        if (o != null && o instanceof DevConnFeature) {
                            mCurDevConnFeature = (DevConnFeature) o;
                            checkTSCDevice();
                        }
                    }
                });
                break;

            case R.id.tv_print_label:

                if (null == mFastClickUtil) {
                    mFastClickUtil = FastClickUtil.get();
                }

                // Taps within 1000 ms of the previous one are ignored, so one press cannot queue
                // two print jobs.
                if (mFastClickUtil.isFastClick(1000L)) {
                    return;
                }

                CustPriceLabelModel curSelectModel = getSelectLabel();
                if (curSelectModel == null) {
                    ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_select_label_tips));
                    return;
                }
                // Printing starts only after connecting; print runs from the success callback, and
                // the selected template is read again there.
                connDevice(false, null);
                break;

            case R.id.iv_count_reduce:
                countReduce();
                break;

            case R.id.iv_count_add:
                countAdd();
                break;
        }
    }

    /**
     * Upsert by id. If the incoming model is selected, every other template is deselected first;
     * when no match exists, all existing ones are cleared before the new model is appended. For
     * example, saving a selected template with id 7 while 3 and 7 exist clears 3 and updates 7 in
     * place.
     */
    private void addModel(CustPriceLabelModel model) {
        CustPriceLabelModel cache = mTemplateModels.stream().filter(i -> {
            return i.getId() == model.getId();
        }).findFirst().orElse(null);

        if (model.isSelected()) {
            for (CustPriceLabelModel templateModel : mTemplateModels) {
                if (cache == null) {
                    templateModel.setSelected(false);
                } else {
                    if (templateModel.getId() != cache.getId()) {
                        templateModel.setSelected(false);
                    }
                }
            }
        }

        if (cache != null) {
            // Only the label data, image path, selection and printer-type flag are copied onto the
            // existing entry; other fields of the cached object stay as they were.
            cache.setLabelData(model.getLabelData());
            cache.setLabelImageUrl(model.getLabelImageUrl());
            cache.setSelected(model.isSelected());
            cache.setTaiBanDevice(mTSCPrinterWarpper.isTaibanTscDevice());
        } else {
            model.setTaiBanDevice(mTSCPrinterWarpper.isTaibanTscDevice());
            mTemplateModels.add(model);
        }

        mLabelTempalteAdapter.notifyDataSetChanged();
        setTemplateCache();
    }

    /**
     * Removes the template with a matching id and deletes its preview image file, when it has one.
     * An unknown id changes nothing and does not touch the cache.
     */
    private void deleteLabel(CustPriceLabelModel model) {
        CustPriceLabelModel cache = mTemplateModels.stream().filter(i -> {
            return i.getId() == model.getId();
        }).findFirst().orElse(null);

        if (cache != null) {
            String url = cache.getLabelImageUrl();
            if (!TextUtils.isEmpty(url)) {
                boolean deleteFileResult = FileUtils.delete(new File(url));
                Logger.d("删除标签 清除标签图片缓存 deleteFileResult = " + deleteFileResult);
            }

            mTemplateModels.remove(cache);
            mLabelTempalteAdapter.notifyDataSetChanged();
            setTemplateCache();
        }
    }

    /**
     * Shorthand for a connection that is not a printer-type check.
     */
    private void connDevice(boolean isTest, CustPriceLabelModel priceLabelModel) {
        connDevice(isTest, false, priceLabelModel);
    }

    /**
     * Exactly one follow-up runs on success: isCheckTsc wins over isTest, and if neither is set a
     * real print runs. Success posts event 3 and failure posts event 4 plus a toast. Without a
     * current device only a fixed toast is shown.
     */
    private void connDevice(boolean isTest, boolean isCheckTsc, CustPriceLabelModel priceLabelModel) {
        if (mCurDevConnFeature == null) {
            ToastCommom.ToastShow("设备未连接");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call runs on a fresh thread, so its callbacks are re-posted through
                    // mHandler before touching views or the printer wrapper.
                    mAutoConnController.autoConn(AutoConnController.ConnType.TYPE_USB_LABEL, mCurDevConnFeature, new ConnectCallback() {
                        @Override
                        public void onConnSuccess() {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d("AutoConnController autoConn onConnSuccess");

                                    EventBus.getDefault().post(new SettlePriceLabelMainEvent(3));

                                    if (isCheckTsc) {
                                        mTSCPrinterWarpper.setConnectStatus(true);
                                        mTSCPrinterWarpper.checkTSCPrinter();
                                    } else if (isTest) {
                                        testPrint(priceLabelModel);
                                    } else {
                                        print();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onConnError(int errorId, String errorMsg) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d("AutoConnController autoConn onConnError code = " + errorId + "  msg = " + errorMsg);

                                    EventBus.getDefault().post(new SettlePriceLabelMainEvent(4));
                                    ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_conn_device_tips));
                                }
                            });
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Binds one template card: selection state and check icon, preview image, name and size line,
     * with the edit button forwarded to onEditButtonClick.
     */
    public static class LabelTempalteAdapter extends CommonAdapter<CustPriceLabelModel> {
        public LabelTempalteAdapter(Context context, int layoutId, List<CustPriceLabelModel> datas) {
            super(context, R.layout.adapter_item_setting_price_label_template, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CustPriceLabelModel model, int position) {
            if (model == null)
                return;

            View item_content = holder.getView(R.id.item_content);
            item_content.setSelected(model.isSelected());

            ImageView iv_choice = holder.getView(R.id.iv_choice);
            if (model.isSelected()) {
                iv_choice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_common_selected));
            } else {
                iv_choice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_common_unselect));
            }

            ImageView iv_order_content_image = holder.getView(R.id.iv_content_image);
            // Built-in default template shows a bundled preview image
            if (model.getId() == 1524551166169L
                    && model.getUpdateTime() == 1524878689556L) {

                iv_order_content_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_default_price_label));
            } else {
                ImageLoadUtil.getInstance().load(mContext, model.getLabelImageUrl(), iv_order_content_image);
            }

            holder.setText(R.id.tv_label_name, model.getName());

            // Builds the size line, e.g. width 40, height 30, gap 2 gives text04 + "40mm x 30mm  "
            // + text05 + "2mm".
            String labelSize = mContext.getResources().getString(R.string.setting_label_common_text_04)
                    + model.getLabelWidth()
                    + "mm"
                    + " x "
                    + model.getLabelHeight()
                    + "mm"
                    + "  "
                    + mContext.getResources().getString(R.string.setting_label_common_text_05)
                    + model.getLabelInterval()
                    + "mm";

            holder.setText(R.id.tv_label_size, labelSize);

            holder.getView(R.id.tv_edit_label).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditButtonClick(model, position);
                }
            });
        }

        /**
         * Empty hook; the fragment overrides it to open the edit screen.
         */
        protected void onEditButtonClick(CustPriceLabelModel model, int position) {

        }
    }

    /**
     * Packs the selected template's elements, the shared printer controller and the current count
     * into a PrintProcessor, then lets the dispatcher run it.
     */
    private void print() {
        PrintProcessor processor = new PrintProcessor();

        CustPriceLabelModel curSelectModel = getSelectLabel();

        List<SubLabelItem> labelData = curSelectModel.getLabelData();
        Logger.d("标签打印数据 = " + curSelectModel);
        processor.setLabelData(labelData);
        processor.setCurSelectModel(curSelectModel);
        processor.setPrinterController(mPrinterController);
        processor.setLabelPrintCount(mCurrentPrintCount);
        mLabelPrintDispatcher.setPrintProcessor(processor);
        mLabelPrintDispatcher.dispatch();
    }

    /**
     * Returns the first template flagged selected, or null when the list is empty or nothing is
     * selected.
     */
    private CustPriceLabelModel getSelectLabel() {
        CustPriceLabelModel label = null;
        if (mTemplateModels != null && mTemplateModels.size() != 0) {
            label = mTemplateModels.stream().filter(i -> {
                return i.isSelected();
            }).findFirst().orElse(null);
        }
        return label;
    }

    private void setTemplateCache() {
        PriceLabelTemplateCacheHelper.getInstance().setTemplateCache(mTemplateModels);
    }

    /**
     * Prints one copy of the template filled with fixed sample commodity values. It runs on its
     * own thread because mPrinterController.print is called directly here, and exceptions are only
     * printed.
     */
    private void testPrint(CustPriceLabelModel priceLabelModel) {
        List<SubLabelItem> labelData = priceLabelModel.getLabelData();
        Logger.d("标签打印数据 = " + priceLabelModel);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommodityParam param = new CommodityParam();
                    param.setBarcode("1234567890");
                    param.setCommodityName("测试纯净水");
                    param.setMemberPrice("2.50");
                    param.setSellPrice("3.50");
                    param.setShopName("XXX便利店");
                    param.setSpecification("500ML/瓶");
                    param.setUnit("瓶");
                    param.setMemberPrice("3.20");
                    param.setSupplier("XXX供应商");
                    param.setNumberCard("88");
                    param.setRemarks("这是测试的备注信息这是测试的备注信息");
                    param.setCharging("这是测试的加料商品信息");

                    // Page geometry, orientation, printer-type flag, DPI and paper type all come
                    // from the template, so a test print shows the same layout a real print would.
                    LabelParam labelParam = LabelParam.make(param, labelData
                            , priceLabelModel.getLabelWidth()
                            , priceLabelModel.getLabelHeight()
                            , priceLabelModel.getLabelInterval()
                            , priceLabelModel.isPrintAttrTitle()
                            , priceLabelModel.getDirection(),
                            priceLabelModel.isTaiBanDevice(),
                            priceLabelModel.getPrinterDpi(),
                            priceLabelModel.getPaperType());
                    labelParam.setPrintCount(1);
                    mPrinterController.print(labelParam);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Connects and, on success, marks the wrapper connected and asks it to check the printer type;
     * no print follows.
     */
    private void checkTSCDevice() {
        connDevice(false, true, null);
    }

    private void countReduce() {
        // Lower bound 1: at 1 the tap does nothing and the text is not rewritten.
        if (mCurrentPrintCount <= 1) {
            return;
        }

        mCurrentPrintCount--;
        tvPrintCount.setText(String.valueOf(mCurrentPrintCount));
    }

    private void countAdd() {
        // Upper bound 9999: at 9999 the tap is ignored.
        if (mCurrentPrintCount >= 9999) {
            return;
        }

        mCurrentPrintCount++;
        tvPrintCount.setText(String.valueOf(mCurrentPrintCount));
    }

    @Override
    public void onSupportVisible() {
        // The commodity count is refreshed every time the fragment becomes visible. The null check
        // covers visibility before onLazyInitView has created the handler.
        super.onSupportVisible();
        if (mSelectPrintCommodityHandler != null) {
            mSelectPrintCommodityHandler.queryShopCommodityCount();
        }
    }

    @Override
    public void onDestroyView() {
        // The printer controller is released before the base teardown; it may be null if
        // onLazyInitView never ran.
        if (mPrinterController != null) {
            mPrinterController.relase();
        }

        super.onDestroyView();
    }
}
