/*
 * Binds the views of a printer settings screen to editable printer configuration state, and hands
 * the printer-specific parts to subclasses: the connection type, the hints, device selection,
 * closing the screen and the BasePrinterHelperV2 used for saving and testing. The constructor runs
 * initViews, which sets up the open switch, name, cash drawer, paper width, device rows, ticket
 * point type, kitchen print type, print item counts and commodity selection in that order. Paper
 * width, point type and kitchen print type are held only as select flags on three shared model
 * lists that the selection dialogs also use. The configuration model and a lazily fixed
 * configuration id decide whether the selected category and commodity counts come from the
 * database or from dialog results.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.android.common.view.ToggleButton;
import com.dravivia.pos.R;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityCategoryDao;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.domain.model.model.BaseSelectObject;
import com.dravivia.pos.domain.model.model.setting.PaperWidthModel;
import com.dravivia.pos.domain.model.model.setting.TicketKitchenPrintTypeModel;
import com.dravivia.pos.domain.model.model.setting.TicketPointTypeModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrintTypeModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.business.common.QueryShopCommodityCountHandler;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.CommonMultipleSelectionDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.CommonSingleSelectionDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.PrintSelCommodityCategoryDialog;
import com.dravivia.pos.presentation.view.dialog.setting.PrintSelectedCommodityDialog;
import com.dravivia.printer.universal.driver.conn.AutoConnController;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 打印机Ui交互助手
 */

public abstract class PrinterCommUiHelperV2 implements View.OnClickListener {

    //上下文
    private Context mContext = null;
    //ROOT_View
    private View mRootView = null;
    //唯一标识
    private long mConfigurationId = 0;
    //打印机名称
    private EditText etPrinterName;
    //关联钱箱开关
    private ToggleButton tbRalationMoneyBox;
    //启动打印的开关
    private ToggleButton tbStartSwitch;
    //配置类型
    private int cfgType;
    //当前配置
    private TicketPrinterCfgModel configuration;
    //默认的票据打印配置数据
    private TicketPrintCountModel mTicketPrintCountModel = new TicketPrintCountModel();

    /**
     * Created in initViews. It asks this helper for the current point type and supplies the
     * per-item counts that saving checks and that getTicketPrintCountModel copies out.
     */
    private TicketPrintCountHandler mTicketPrintCountHandler;
    /**
     * The two extra-device views are looked up only when getPrinterType is TYPE_SERIAL, so
     * setCheckedDeviceExtra and getCheckedDeviceExtraInfo may only be called for serial printers.
     */
    private TextView tvDeviceSelectTip, tvDeviceName, tvDeviceExtraSelectTip, tvDeviceExtraName;
    private TextView tvPaperWidth;
    private TextView tvTicketType;

    //纸张尺寸信息
    private List<PaperWidthModel> mPaperWidthModels = Arrays.asList(
            new PaperWidthModel(58, "58mm"),
            new PaperWidthModel(80, "80mm")
    );
    /**
     * The selected point type is stored only as the select flag of these two models, with ids 0
     * and 1. getTicketPointType returns the first flagged id, or 0 when none is flagged.
     */
    private List<TicketPointTypeModel> mTicketPointTypeModels = Arrays.asList(
            new TicketPointTypeModel(0, "收银打印"),
            new TicketPointTypeModel(1, "后厨打印")
    );
    /**
     * Both models may be flagged at once. The getter and setter encode that combined state as the
     * value 2.
     */
    private List<TicketKitchenPrintTypeModel> mTicketKitchenPrintTypeModels = Arrays.asList(
            new TicketKitchenPrintTypeModel(0, "按整单打印"),
            new TicketKitchenPrintTypeModel(1, "按商品打印")
    );

    /******************************** 第三部分: 打印商品选择 ********************************/
    //打印商品类型
    private SingleSelectViewGroup mPrintCommoditySelector;
    //选中分类的文本
    private TextView tvHasSelectCategory;
    //选中商品的文本
    private TextView tvHasSelectCommoity;
    //店铺商品数量文本
    private TextView tvShopCommodityCount;
    //厨打方案的布局view
    private View cvSelectCommodity, rlKitchenPrintTypeSetup;
    private TextView tvKitchenPrintType;

    /**
     * The views are built before the back, save and test buttons get this helper as their click
     * listener, so onClick always finds the views in place.
     */
    public PrinterCommUiHelperV2(Context context, View rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        initViews();
        mRootView.findViewById(R.id.rl_back_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.bt_save).setOnClickListener(this);
        mRootView.findViewById(R.id.bt_printer_test).setOnClickListener(this);
    }

    /**
     * The order matters. Each set call below needs the views that its matching init call has just
     * looked up; for example, setTicketPointType uses tvTicketType, cvSelectCommodity and
     * rlKitchenPrintTypeSetup, which are all found before it runs.
     */
    private void initViews() {
        /********************* 打印机类型设置startSwitch *********************/
        initConfigurationOpenSwitch();
        // Status 0 turns the switch on, so a new configuration starts enabled.
        setConfigurationOpenSwitchStatus(0);

        //打印机名称
        etPrinterName = mRootView.findViewById(R.id.et_printer_name);

        //关联钱箱开关
        tbRalationMoneyBox = mRootView.findViewById(R.id.tb_ralation_money_box);

        //选择商品的布局view
        cvSelectCommodity = mRootView.findViewById(R.id.cv_select_commodity);
        //选择打印方式厨打方案view
        rlKitchenPrintTypeSetup = mRootView.findViewById(R.id.rl_kitchen_print_type_setup);

        initPaperWidth();
        // Besides setting the label, this flags the 58 model, so getPaperWidthSpec returns 58
        // until the user picks another width.
        setPaperWidth(58);
        initCheckDevice();

        /********************* 票据类型设置 *********************/
        initTicketTypeSetup();
        // Point type 0 hides the commodity selection card and the kitchen print type row. They
        // stay hidden until point type 1 is chosen.
        setTicketPointType(0);
        initTicketKitchenPrintTypeSetup();
        //默认给予选中-按整单打印
        mTicketKitchenPrintTypeModels.get(0).setSelect(true);
        // This clears both flags and then flags id 0 again, and it also fills the label, which the
        // flag set just before it does not.
        setTicketKitchenPrintType(0);

        //打印项目-控件初始化
        mTicketPrintCountHandler = new TicketPrintCountHandler(mContext, mRootView) {
            @Override
            protected int getPointType() {
                // The count handler reads the point type live from this helper, so after any
                // setTicketPointType call it sees the new value.
                return PrinterCommUiHelperV2.this.getTicketPointType();
            }
        };
        // init is called only after the field is assigned, because the click handler below calls
        // setupChangeUiByPointType on this same field.
        mTicketPrintCountHandler.init();

        /********************* 厨打方案-打印商品模块 *********************/
        mPrintCommoditySelector = new SingleSelectViewGroup();
        tvShopCommodityCount = mRootView.findViewById(R.id.tv_shop_commodity_count);
        // Shows a count of 0 until queryShopCommodityCount reports the real number through its
        // callback.
        tvShopCommodityCount.setText(mContext.getResources().getString(R.string.setting_label_common_text_25, String.valueOf(0)));

        /** 选择商品分类 */
        mRootView.findViewById(R.id.bt_select_commodity_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintSelCommodityCategoryDialog dialog = new PrintSelCommodityCategoryDialog(mContext);
                // The first call to getConfigurationId may create and cache a time-based id if no
                // configuration has been set yet.
                dialog.setConfigurationId(getConfigurationId());
                dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        // The dialog reports a selected count as an Integer. A null result or any
                        // other type leaves the label as it is.
                        if(obj == null) {
                            return;
                        }
                        if(obj instanceof Integer) {
                            int selSize = (Integer)obj;
                            // The size is shown only while configuration is null. With a
                            // configuration the count is read again from the database.
                            refreshSelCategoryTextView(selSize);
                        }
                    }
                });
                dialog.show();
            }
        });

        /** 选择商品项 */
        mRootView.findViewById(R.id.bt_select_commodity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintSelectedCommodityDialog dialog = new PrintSelectedCommodityDialog(mContext, getConfigurationId());
                dialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                    @Override
                    public void onResult(Object obj) {
                        if(obj == null) {
                            return;
                        }
                        if(obj instanceof Integer) {
                            int selSize = (Integer)obj;
                            refreshSelCommodityTextView(selSize);
                        }
                    }
                });
                dialog.show();
            }
        });

        tvHasSelectCategory = mRootView.findViewById(R.id.tv_has_select_category);
        tvHasSelectCommoity = mRootView.findViewById(R.id.tv_has_select_commoity);

        // The check boxes are registered in index order: 0 for all commodities, 1 for by category
        // and 2 for by commodity. getPrintCommodityType returns these same indices.
        mPrintCommoditySelector.setItemView(
                mRootView.findViewById(R.id.bt_select_commodity_all_check_box),
                mRootView.findViewById(R.id.bt_select_commodity_category_check_box),
                mRootView.findViewById(R.id.bt_select_commodity_check_box)
        );

        mPrintCommoditySelector.setSelect(0);
        refreshSelCategoryTextView(0);
        refreshSelCommodityTextView(0);
        // The count label is updated later, in the callback.
        queryShopCommodityCount();

    }

    /*************************** 成员方法 ****************************/
    public void setPrinterName(String printerName) {
        if(etPrinterName == null) {
            return;
        }
        // When cfgType is 1 the argument is ignored and a generated name is shown. setCfgType must
        // therefore run before this method for the generated name to apply.
        if(cfgType == 1) {
            String printName = PrinterConfigurationMaker.createPrinterConfigurationName();
            etPrinterName.setText(printName);
        }else {
            etPrinterName.setText(printerName);
        }
    }

    public String getPrinterName() {
        if(etPrinterName == null) {
            return "";
        }
        // Returns the trimmed text, or an empty string when the field was not found.
        return etPrinterName.getText().toString().trim();
    }

    public void setRelationMoneyBoxSwitch(boolean isOn) {
        if(tbRalationMoneyBox == null) {
            return;
        }
        if(isOn) {
            tbRalationMoneyBox.setToggleOn();
        }else {
            tbRalationMoneyBox.setToggleOff();
        }
    }

    public boolean getRelationMoneyBoxSwitchStatus() {
        if(tbRalationMoneyBox == null) {
            return false;
        }
        return tbRalationMoneyBox.isToggleOn();
    }

    public int getPrintCommodityType() {
        if(mPrintCommoditySelector == null) {
            return 0;
        }
        return mPrintCommoditySelector.getCurSelectIndex();
    }

    /**
     * Values other than 0, 1 and 2 change nothing. Types 1 and 2 also refresh their count label;
     * the 0 passed in is shown only while configuration is null.
     */
    public void setPrintCommodityType(int type) {
        switch (type) {
            case 0:
                if(mPrintCommoditySelector != null) {
                    mPrintCommoditySelector.setSelect(0);
                }
                break;
            case 1:
                if(mPrintCommoditySelector != null) {
                    mPrintCommoditySelector.setSelect(1);
                }
                refreshSelCategoryTextView(0);
                break;
            case 2:
                if(mPrintCommoditySelector != null) {
                    mPrintCommoditySelector.setSelect(2);
                }
                refreshSelCommodityTextView(0);
                break;
        }
    }

    /**
     * 刷新已选分类的文本
     * @param size
     */
    private void refreshSelCategoryTextView(int size) {
        if(tvHasSelectCategory == null) {
            return;
        }
        // Example: for a new configuration whose category dialog returns 3, the label shows 3. For
        // an existing configuration it shows the database count for this configuration id and
        // shop, whatever size is passed.
        int selSize = 0;
        if(configuration == null) {
            selSize = size;
        }else {
            selSize = KitchenCommodityCategoryDao.findAllSize(getConfigurationId(), WtContext.getInstance().getShopId());
        }
        tvHasSelectCategory.setText(mContext.getString(R.string.cashier_text_setting_select_print_commodity_category_count_text, String.valueOf(selSize)));
    }

    /**
     * 刷新已选商品项的文本
     * @param size
     */
    private void refreshSelCommodityTextView(int size) {
        if(tvHasSelectCommoity == null) {
            return;
        }
        int selSize = 0;
        if(configuration == null) {
            selSize = size;
        }else {
            selSize = KitchenCommodityDao.queryAllCount(getConfigurationId(), WtContext.getInstance().getShopId());
        }

        // Logs the count that is about to be shown in the label.
        Logger.d("厨打方案选择打印商品 ### 已选择的商品信息 ### 已选择的商品数量 = " + selSize);
        tvHasSelectCommoity.setText(mContext.getString(R.string.cashier_text_setting_select_print_commodity_count_text_01, String.valueOf(selSize)));
    }

    public void setCfgType(int type) {
        this.cfgType = type;

        // Only type 1 locks the name field and greys it out. Other types leave the field as it is
        // and do not enable it again.
        if(type == 1) {
            if(etPrinterName == null) {
                return;
            }
            etPrinterName.setEnabled(false);
            etPrinterName.setTextColor(Color.parseColor("#999999"));
        }
    }

    //配置文件打开开关
    private void initConfigurationOpenSwitch() {
        TextView tvPrinterTypeName = mRootView.findViewById(R.id.tv_printer_type_name);
        String printType = getPrintOpenSwitchHint();
        // This runs during construction, before the subclass constructor body, so
        // getPrintOpenSwitchHint must return a non-empty text without relying on subclass fields
        // set in that constructor. An empty hint stops construction with a NullPointerException.
        if(TextUtils.isEmpty(printType)) {
            throw new NullPointerException("printer type name is null");
        }
        tvPrinterTypeName.setText(printType);
        tbStartSwitch = (ToggleButton) mRootView.findViewById(R.id.tb_start_switch);
    }

    public void setConfigurationOpenSwitchStatus(int status) {
        if(tbStartSwitch == null) {
            return;
        }
        // Status 0 turns the switch on and any other value turns it off.
        if(status == 0) {
            tbStartSwitch.toggleOn();
        }else {
            tbStartSwitch.toggleOff();
        }
    }

    public boolean getConfigurationOpenSwitchStatus() {
        if(tbStartSwitch == null) {
            return false;
        }
        return tbStartSwitch.isToggleOn();
    }

    private void initCheckDevice() {
        tvDeviceSelectTip = mRootView.findViewById(R.id.tv_device_select_tip);
        tvDeviceSelectTip.setText(getSetupDeviceHint());
        tvDeviceName = mRootView.findViewById(R.id.tv_device_name);
        mRootView.findViewById(R.id.rl_select_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDevice();
            }
        });

        //串口打印机需额外选择设备信息
        if(getPrinterType() == AutoConnController.ConnType.TYPE_SERIAL) {
            tvDeviceExtraSelectTip = mRootView.findViewById(R.id.tv_device_extra_select_tip);
            tvDeviceExtraSelectTip.setText(getSetupDeviceExtraHint());
            tvDeviceExtraName = mRootView.findViewById(R.id.tv_device_extra_name);
            mRootView.findViewById(R.id.rl_select_device_extra).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSelectDeviceExtra();
                }
            });
        }
    }

    public void setCheckedDevice(String deviceName) {
        // No null check here, because tvDeviceName is always looked up in initCheckDevice during
        // construction.
        tvDeviceName.setText(deviceName);
    }

    public String getCheckedDeviceInfo() {
        return tvDeviceName.getText().toString().trim();
    }

    public void setCheckedDeviceExtra(String deviceExtraName) {
        tvDeviceExtraName.setText(deviceExtraName);
    }

    public String getCheckedDeviceExtraInfo() {
        return tvDeviceExtraName.getText().toString().trim();
    }

    private void initPaperWidth() {
        tvPaperWidth = mRootView.findViewById(R.id.tv_paper_width);
        mRootView.findViewById(R.id.rl_paper_width).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonSingleSelectionDialog dialog = new CommonSingleSelectionDialog(mContext) {

                    @Override
                    protected void initSubViews() {
                        setDatasSource(mPaperWidthModels);
                    }

                    @Override
                    protected String getTitle() {
                        return mRes.getString(R.string.setting_printer_select_paper_tips);
                    }

                    @Override
                    protected void onItemClickListener(BaseSelectObject object) {
                        if(object == null) {
                            return;
                        }
                        if(object instanceof PaperWidthModel) {
                            PaperWidthModel paperWidthModel = (PaperWidthModel) object;
                            setPaperWidth(paperWidthModel.getId());
                        }
                    }
                };
                dialog.show();
            }
        });
    }

    public void setPaperWidth(int width) {
        // Only 58 and 80 are accepted. Any other width blanks the label but leaves the flags as
        // they were; for example, after setPaperWidth(76) getPaperWidthSpec still returns the
        // previous width.
        if (width == 58 || width == 80){
            tvPaperWidth.setText(width + "mm");
            for (PaperWidthModel model : mPaperWidthModels) {
                model.setSelect(false);
                if (model.getId() == width) {
                    model.setSelect(true);
                }
            }
        }else {
            tvPaperWidth.setText("");
        }

    }

    /**
     * Returns the id of the first flagged model, which is also its width in millimetres, or 0 if
     * none is flagged.
     */
    public int getPaperWidthSpec() {
        for (PaperWidthModel model : mPaperWidthModels) {
            if (model.isSelect()) {
                return model.getId();
            }
        }
        return 0;
    }

    private void initTicketTypeSetup() {
        tvTicketType = mRootView.findViewById(R.id.tv_ticket_type);
        mRootView.findViewById(R.id.rl_ticket_type_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonSingleSelectionDialog dialog = new CommonSingleSelectionDialog(mContext) {

                    @Override
                    protected void initSubViews() {
                        setDatasSource(mTicketPointTypeModels);
                    }

                    @Override
                    protected String getTitle() {
                        return mRes.getString(R.string.setting_printer_select_ticket_point_type_tips);
                    }

                    @Override
                    protected void onItemClickListener(BaseSelectObject object) {
                        if(object == null) {
                            return;
                        }
                        if(object instanceof TicketPointTypeModel) {
                            TicketPointTypeModel pointTypeModel = (TicketPointTypeModel) object;
                            setTicketPointType(pointTypeModel.getId());
                            // The point type has to be set before this call, because the handler
                            // rebuilds its items from getPointType.
                            mTicketPrintCountHandler.setupChangeUiByPointType();
                        }
                    }
                };
                dialog.show();
            }
        });
    }

    public int getTicketPointType() {
        for (TicketPointTypeModel model : mTicketPointTypeModels) {
            if (model.isSelect()) {
                return model.getId();
            }
        }
        return 0;
    }

    /**
     * An id matching neither model clears both flags, so getTicketPointType then returns 0. The
     * label keeps its old text and the kitchen sections become visible, because the id is not 0.
     */
    public void setTicketPointType(int pointType) {
        for (TicketPointTypeModel model : mTicketPointTypeModels) {
            model.setSelect(false);
            if (model.getId() == pointType) {
                model.setSelect(true);
            }
        }

        switch (pointType) {
            case 0:
                tvTicketType.setText(mContext.getString(R.string.setting_printer_select_ticket_point_type_tips_01));
                break;
            case 1:
                tvTicketType.setText(mContext.getString(R.string.setting_printer_select_ticket_point_type_tips_02));
                break;
        }

        //切换打印模块view的显示与隐藏
        cvSelectCommodity.setVisibility(pointType == 0 ? View.GONE : View.VISIBLE);
        //切换厨打方式设置view的显示与隐藏
        rlKitchenPrintTypeSetup.setVisibility(pointType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化厨打方式多选设置
     */
    private void initTicketKitchenPrintTypeSetup() {
        tvKitchenPrintType = mRootView.findViewById(R.id.tv_print_type);
        mRootView.findViewById(R.id.rl_kitchen_print_type_setup).setOnClickListener(view -> {
            CommonMultipleSelectionDialog dialog = new CommonMultipleSelectionDialog(mContext) {
                @Override
                protected void initSubViews() {
                    setDatasSource(mTicketKitchenPrintTypeModels);
                }

                @Override
                protected String getTitle() {
                    return mRes.getString(R.string.setting_printer_select_ticket_kitchen_print_type_tips);
                }

                @Override
                protected void onComfrimButtonClickListener() {
                    List<TicketKitchenPrintTypeModel> datas = new ArrayList<>();
                    for (TicketKitchenPrintTypeModel model : mTicketKitchenPrintTypeModels) {
                        if (model.isSelect()) {
                            datas.add(model);
                        }
                    }

                    if (datas.size() == 0) {
                        return;
                    } else if (datas.size() == 1) {
                        TicketKitchenPrintTypeModel kitchenPrintTypeModel = datas.get(0);
                        setTicketKitchenPrintType(kitchenPrintTypeModel.getId());
                    } else {
                        setTicketKitchenPrintType(2);
                    }
                }
            };
            dialog.show();
        });
    }

    /**
     * Collapses the flags into one value: none gives 0, a single model gives its id, and both give
     * 2. For example, with both flagged the result is 2.
     */
    public int getTicketKitchenPrintType() {
        List<TicketKitchenPrintTypeModel> datas = new ArrayList<>();
        for (TicketKitchenPrintTypeModel model : mTicketKitchenPrintTypeModels) {
            if (model.isSelect()) {
                datas.add(model);
            }
        }

        if (datas.size() == 0) {
            return 0;
        } else if (datas.size() == 1) {
            TicketKitchenPrintTypeModel kitchenPrintTypeModel = datas.get(0);
            return kitchenPrintTypeModel.getId();
        } else {
            return 2;
        }
    }

    /**
     * Value 2 flags every model, while 0 or 1 flags only the model with that id. Any other value
     * clears all flags and leaves the label unchanged.
     */
    public void setTicketKitchenPrintType(int printType) {
        for (TicketKitchenPrintTypeModel model : mTicketKitchenPrintTypeModels) {
            model.setSelect(false);
            if (printType == 2) {
                model.setSelect(true);
                continue;
            }
            if (model.getId() == printType) {
                model.setSelect(true);
            }
        }

        switch (printType) {
            case 0:
                tvKitchenPrintType.setText(mContext.getString(R.string.setting_printer_select_ticket_kitchen_print_type_tips_01));
                break;
            case 1:
                tvKitchenPrintType.setText(mContext.getString(R.string.setting_printer_select_ticket_kitchen_print_type_tips_02));
                break;
            case 2:
                tvKitchenPrintType.setText(mContext.getString(R.string.setting_printer_select_ticket_kitchen_print_type_tips_03));
                break;
        }
    }

    /**
     * Does nothing by default. The extra device row calls it only for serial printers, so only
     * those subclasses need to override it.
     */
    protected void showSelectDeviceExtra() {
    }

    /****************************** getter | setter ******************************/
    public TicketPrintCountModel getTicketPrintCountModel() {
        // Copies the handler's current counts into the held model before returning it. Each call
        // returns the same instance, updated again.
        TicketPrintCountUtil.ui2Data(mTicketPrintCountHandler.getSelectedDatas(), mTicketPrintCountModel);
        return mTicketPrintCountModel;
    }

    public void setTicketPrintCountModel(TicketPrintCountModel ticketPrintCountModel) {
        // The model passed in becomes the one that later getTicketPrintCountModel calls write
        // into, and its values are pushed into the count UI.
        mTicketPrintCountModel = ticketPrintCountModel;
        mTicketPrintCountHandler.setupData2UI(ticketPrintCountModel);
    }

    public void setConfiguration(TicketPrinterCfgModel cfgModel) {
        // With a non-null model both counts are reloaded from the database. With null the passed 0
        // is shown.
        configuration = cfgModel;
        refreshSelCategoryTextView(0);
        refreshSelCommodityTextView(0);
    }

    public long getConfigurationId() {
        //尚未生成id时: 没有配置则为新增, 以当前时间作为id; 否则取配置的id
        if(mConfigurationId == 0) {
            if(configuration == null){
                mConfigurationId = System.currentTimeMillis();
            }else {
                mConfigurationId = configuration.getCfgId();
            }
        }
        return mConfigurationId;
    }

    //处理打印机信息配置界面的对外交互控制
    protected abstract void setupFragmentPop();
    //展示选择设备
    protected abstract void showSelectDevice();
    //获取打印机配置文件开关提示
    protected abstract String getPrintOpenSwitchHint();
    //获取打印机连接类型
    protected abstract AutoConnController.ConnType getPrinterType();
    //获取设置设备提示
    protected abstract String getSetupDeviceHint();
    //获取设置额外设备信息提示
    protected  String getSetupDeviceExtraHint() {
        return "";
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen through the subclass, save validates and stores the
        // configuration, and test prints using the current connection feature.
        switch (view.getId()) {
            case R.id.rl_back_btn:
                setupFragmentPop();
                break;
            case R.id.bt_save:
                saveDeviceCfg();
                break;
            case R.id.bt_printer_test:
                // Testing needs a connection feature. Connection types with no feature mapping
                // make the button do nothing.
                DevConnFeature feature = getFeature();
                if(feature == null) {
                    return;
                }
                BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
                // The test also passes the cash drawer switch, so the test print sees the same
                // drawer setting that saving would store.
                printerHelperV2.testPrinter(getPrinterType(), getRelationMoneyBoxSwitchStatus(), feature);
                break;
        }
    }

    /**
     * Steps run in order: get the feature, check that at least one print item has a count, save,
     * then close the screen. Any failed step returns before the screen is closed.
     */
    private void saveDeviceCfg() {
        DevConnFeature feature = getFeature();
        if(feature == null) {
            return;
        }

        boolean isSelected = isSelectOneOrMorePrintItem();
        if(!isSelected) {
            //所有打印项目份数都为0, 直接拦截.
            ToastCommom.ToastShow(mContext, mContext.getResources().getString(R.string.setting_label_common_text_24));
            return ;
        }

        //保存打印机配置信息
        BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
        printerHelperV2.saveDeviceCfg(feature, getRelationMoneyBoxSwitchStatus());
        setupFragmentPop();
    }

    /**
     * 获取打印机配置信息
     * @return
     */
    private DevConnFeature getFeature() {
        AutoConnController.ConnType printerType = getPrinterType();
        DevConnFeature feature = null;
        // Each supported connection type is passed to the helper as its own fixed code. Any other
        // type returns null, and both save and test then stop.
        if (printerType == AutoConnController.ConnType.TYPE_USB_TICKET) {
            BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
            feature = printerHelperV2.getFeature(1);
        } else if (printerType == AutoConnController.ConnType.TYPE_SERIAL) {
            BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
            feature = printerHelperV2.getFeature(2);
        } else if (printerType == AutoConnController.ConnType.TYPE_NETWORK) {
            BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
            feature = printerHelperV2.getFeature(3);
        } else if (printerType == AutoConnController.ConnType.TYPE_BLUETOOTH){
            BasePrinterHelperV2 printerHelperV2 = getBasePrinterHelper();
            feature = printerHelperV2.getFeature(5);
        }
        return feature;
    }

    /**
     * 是否至少有一个票据打印项目份数大于0
     * @return
     */
    private boolean isSelectOneOrMorePrintItem() {
        int ticketPointType = getTicketPointType();
        List<TicketPrintTypeModel> selectedDatas = mTicketPrintCountHandler.getSelectedDatas();
        // Point type 0 accepts any item with a count above 0. Point type 1 counts only items with
        // ids 0, 5, 6, 7, 8 or 9; for example, a kitchen setup where only id 1 has count 2 returns
        // false. Any other point type returns false.
        if (ticketPointType == 0) {
            for (TicketPrintTypeModel model : selectedDatas) {
                if (model.getCount() > 0) {
                    return true;
                }
            }
        }else if(ticketPointType == 1){
            for (TicketPrintTypeModel model : selectedDatas) {
                int typeId = model.getId();
                if (typeId == 0 || typeId == 5 || typeId == 6 ||
                        typeId == 7 || typeId == 8 || typeId == 9) {
                    if (model.getCount() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //获取基础打印机，共同处理
    protected abstract BasePrinterHelperV2 getBasePrinterHelper();

    /**
     * 查询店铺商品数量
     */
    public void queryShopCommodityCount() {
        // On success the shop's commodity count is written into the label, unless the view is
        // missing. Errors are only logged, so the label keeps its previous value, which at first
        // is 0.
        QueryShopCommodityCountHandler handler = new QueryShopCommodityCountHandler() {
            @Override
            public void onSuccess(int count) {
                Logger.d("打印机配置, 查询店铺商品列表成功...");
                if(tvShopCommodityCount == null) {
                    return;
                }
                tvShopCommodityCount.setText(mContext.getResources().getString(R.string.setting_label_common_text_25, String.valueOf(count)));
            }

            @Override
            public void onError(int code, String message) {
                Logger.d("打印机配置, 查询店铺商品列表失败...");
            }
        };
        // The result arrives only through the callbacks above. This method returns nothing itself.
        handler.query();
    }

}
