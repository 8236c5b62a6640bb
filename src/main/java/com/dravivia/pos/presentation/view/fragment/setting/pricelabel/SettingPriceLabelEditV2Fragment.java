/*
 * Edits one price-label template. It either loads an existing CustPriceLabelModel or builds a new
 * one, shows its print settings, and lets the user place, resize and retext elements on a
 * CustomLabelView preview. Two item handlers list the built-in and custom elements: tapping or
 * deleting an entry there changes the preview, and selecting an element in the preview highlights
 * it again in the matching handler and in the font-size selector. Print settings picked in dialogs
 * are written straight into mCustPriceLabelModel. Element edits stay in the label view until save
 * or test print copies its data into the model. Save, delete and test print hand the model on by
 * posting a SettlePriceLabelMainEvent with code 1, 2 or 6.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.TextUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.BaseSelectObject;
import com.dravivia.pos.domain.model.model.setting.CustPriceLabelModel;
import com.dravivia.pos.domain.model.model.setting.LabelItemModel;
import com.dravivia.pos.domain.model.model.setting.LabelPrintDirectionModel;
import com.dravivia.pos.domain.model.model.setting.LabelPrintDpiModel;
import com.dravivia.pos.domain.model.model.setting.LabelPrintPaperTypeModel;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.SettlePriceLabelMainEvent;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;
import com.dravivia.pos.presentation.view.dialog.cashier.CommonSingleSelectionDialog;
import com.dravivia.pos.presentation.view.dialog.setting.LabelPrintDirectionDialog;
import com.dravivia.pos.presentation.view.dialog.setting.SetPriceLabelSizeDialog;
import com.dravivia.pos.presentation.view.dialog.setting.TicketAdTextDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseBackFragment;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SingleSelectorGroup;
import com.dravivia.printer.universal.label.CustLabelUtil;
import com.dravivia.printer.universal.view.CustomLabelView;
import com.dravivia.printer.universal.view.LabelAttr;
import com.dravivia.printer.universal.view.LabelSubView;
import com.dravivia.printer.universal.view.SubLabelItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingPriceLabelEditV2Fragment extends BaseBackFragment implements View.OnClickListener {

    /**
     * Built once, when the class loads, from the external storage root. Save writes the rendered
     * template bitmap into this folder and stores the returned path on the model.
     */
    private static final String LABEL_IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitoo/label_cache/";

    /**
     * Passing null opens the page as a new template: initViewData then creates a fresh model with
     * a time-based id instead of loading the given one.
     */
    public static SettingPriceLabelEditV2Fragment newInstance(CustPriceLabelModel labelModel){
        SettingPriceLabelEditV2Fragment fragment = new SettingPriceLabelEditV2Fragment();
        fragment.setCustPriceLabelModel(labelModel);
        return fragment;
    }

    private LabelItemsHandler mLabelItemsHandler;
    private LabelCustomItemsHandler mLabelCustomItemsHandler;

    /**
     * The position in this list is the id of each choice: id 0 shows "0" and id 1 shows "180". The
     * direction dialog maps id 1 back to 180 degrees when it stores the direction. Arrays.asList
     * gives a fixed-size list, so only the select flags on its elements change.
     */
    private List<LabelPrintDirectionModel> mLabelPrintDirectionModels = Arrays.asList(new LabelPrintDirectionModel(0,
            String.valueOf(0)), new LabelPrintDirectionModel(1, String.valueOf(180)));

    /**
     * Same id scheme as the direction list: id 0 stands for 200 DPI and id 1 for 300 DPI.
     * initViewData and the DPI dialog both rely on this order.
     */
    private List<LabelPrintDpiModel> mLabelPrintDpiModels = Arrays.asList(new LabelPrintDpiModel(0, String.valueOf(200)), new LabelPrintDpiModel(1, String.valueOf(300)));

    /**
     * Holds the gap and black-block choices at ids 0 and 1. It is filled in initData because it
     * needs string resources from mRes, so it stays null until then. initViewData and the
     * paper-type dialog index into it.
     */
    private List<LabelPrintPaperTypeModel> mLabelPaperModels;

    /**
     * Three buttons map to font sizes 1, 2 and 3. A button's index is the font size minus one.
     */
    private SingleSelectorGroup mLabelItemFontSizeSelector;

    private CustomLabelView mCtlLabelView;

    /**
     * The single model every handler on this page reads and writes. initViewData makes sure it is
     * non-null before any click can reach it.
     */
    private CustPriceLabelModel mCustPriceLabelModel;

    private TextView tvTitle;

    private View ll_select;
    private View llPrintAttrTitle;
    private TextView tvLabelSize;
    private TextView tvLabelName;
    private TextView tvLabelPrintDirection;
    private TextView tvLabelPrinterDpi;

    private TextView tvLabelPaperType;
    private TextView tvIntervalName;

    private TextView tvLabelInterval;

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_setting_price_label_edit_v2;
    }

    private void setCustPriceLabelModel(CustPriceLabelModel labelModel) {
        this.mCustPriceLabelModel = labelModel;
    }

    /**
     * Every event delivered here is ignored.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {

    }

    /**
     * The order matters. initViewData uses the text views found by initViews and the label view
     * set up by initCustomLabelView. The listeners are attached before initViewData, but its
     * clicks and item callbacks use the handlers and the font selector that initViewData creates.
     */
    @Override
    protected void initData() {
        mLabelPaperModels = Arrays.asList(new LabelPrintPaperTypeModel(0, mRes.getString(R.string.cashier_setting_price_label_paper_type_gap)), new LabelPrintPaperTypeModel(1, mRes.getString(R.string.cashier_setting_price_label_paper_type_black_block)));
        initViews();
        initCustomLabelView();
        initListeners();
        initViewData();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ll_select = findViewById(R.id.ll_select);
        llPrintAttrTitle = findViewById(R.id.ll_print_attr_title);
        tvLabelSize = (TextView) findViewById(R.id.tv_label_size);
        tvLabelName = (TextView) findViewById(R.id.tv_label_name);
        tvLabelPrintDirection = (TextView) findViewById(R.id.tv_label_print_direction);
        tvLabelPrinterDpi = (TextView) findViewById(R.id.tv_label_printer_dpi);
        tvLabelPaperType = (TextView) findViewById(R.id.tv_label_printer_paper_type);

        tvIntervalName = (TextView) findViewById(R.id.tvIntervalName);
        tvLabelInterval = (TextView) findViewById(R.id.tv_label_interval);
    }

    private void initListeners() {
        findViewById(R.id.rl_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_delete_label).setOnClickListener(this);
        findViewById(R.id.tv_edit_text_btn).setOnClickListener(this);
        findViewById(R.id.bt_printer_test).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.rl_set_lable_size).setOnClickListener(this);
        findViewById(R.id.rl_set_lable_name).setOnClickListener(this);
        findViewById(R.id.rl_set_lable_direction).setOnClickListener(this);

        findViewById(R.id.rl_set_printer_dpi).setOnClickListener(this);
        findViewById(R.id.rl_set_printer_paper_type).setOnClickListener(this);

        findViewById(R.id.ll_select).setOnClickListener(this);
        findViewById(R.id.ll_print_attr_title).setOnClickListener(this);
        findViewById(R.id.iv_count_reduce).setOnClickListener(this);
        findViewById(R.id.iv_count_add).setOnClickListener(this);
    }

    private void initCustomLabelView(){

        mCtlLabelView = (CustomLabelView) findViewById(R.id.ctLabelView);
        // Puts the preview into edit mode. Save switches it out through saveLabel and calls
        // editLable again on each failed check, so the user can keep editing.
        mCtlLabelView.editLable();

        // getDimension returns pixels, so dividing by the screen density turns the size back into
        // density-independent units. For example, 40 px at density 2 gives 20.
        mCtlLabelView.setSubViewTextSize((int) (mRes.getDimension(R.dimen.sp_20) / ScreenUtils.getScreenDensity()));

        // This listener dereferences the two handlers and the font selector, which are only
        // created later in initViewData. No selection event may reach it before then.
        mCtlLabelView.setOnItemSelectListener(new CustomLabelView.OnItemSelectListener() {
            @Override
            public void onItemSelect(LabelSubView selectSubView) {
                // Custom text elements are matched by their custom text type id in the custom
                // handler. Built-in elements are matched by their LabelAttr value in the other
                // handler. A built-in view with no LabelAttr highlights nothing.
                if(CustomLabelView.isCustomLabel(selectSubView)){
                    mLabelCustomItemsHandler.setupSelectById(selectSubView.getCustomTextTypeId());
                }else{
                    LabelAttr labelAttr = selectSubView.getmLabelAttr();
                    if(labelAttr != null){
                        mLabelItemsHandler.setupSelectById(labelAttr.getValue());
                    }
                }

                // Clears the old highlight first, then selects the button for the element's size:
                // font size 2 becomes index 1, the middle button.
                mLabelItemFontSizeSelector.setSelectNone();
                mLabelItemFontSizeSelector.setSelect(selectSubView.getmFontSize() - 1);
            }

            @Override
            public void onCleanSelected() {
                mLabelItemsHandler.setupResetSelected();
                mLabelCustomItemsHandler.setupResetSelected();
                mLabelItemFontSizeSelector.setSelectNone();
            }
        });

        // Gives the label view the enclosing scroll container.
        ViewGroup scrollView = (ViewGroup) findViewById(R.id.mainScrolliew);
        mCtlLabelView.setParentScrollView(scrollView);
    }

    private void initViewData(){

        // Edit path: the UI is filled from the stored model. The else branch builds a blank model
        // with a time-based id, an empty name, no elements and 200 DPI.
        if (mCustPriceLabelModel != null) {
            tvTitle.setText(mRes.getString(R.string.setting_label_common_text_08));
            mCtlLabelView.setLabelData(mCustPriceLabelModel.getLabelData());
            ll_select.setSelected(mCustPriceLabelModel.isSelected());
            llPrintAttrTitle.setSelected(mCustPriceLabelModel.isPrintAttrTitle());
            tvLabelName.setText(mCustPriceLabelModel.getName());
            // A direction of 0 selects the first choice and 180 selects the second. Any other
            // stored value selects neither choice, but its number is still shown in the text.
            int direction = mCustPriceLabelModel.getDirection();
            switch (direction) {
                case 0:
                    direction = 0;
                    break;
            }

            switch (direction) {
                case 0:
                    mLabelPrintDirectionModels.get(0).setSelect(true);
                    break;
                case 180:
                    mLabelPrintDirectionModels.get(1).setSelect(true);
                    break;
            }

            tvLabelPrintDirection.setText(direction + LabelPrintDirectionDialog.DIRECTION_SYMBOL);

            int printerDpi = mCustPriceLabelModel.getPrinterDpi();
            // 未设置时默认 200 DPI
            switch (printerDpi) {
                case 0:
                    printerDpi = 200;
                    break;
            }

            // Like direction, only 200 and 300 select a list entry. Other stored values are shown
            // as text with nothing selected in the dialog.
            switch (printerDpi) {
                case 200:
                    mLabelPrintDpiModels.get(0).setSelect(true);
                    break;
                case 300:
                    mLabelPrintDpiModels.get(1).setSelect(true);
                    break;
            }
            tvLabelPrinterDpi.setText(printerDpi + "DPI");

            int paperType = mCustPriceLabelModel.getPaperType();
            // The paper type also decides the caption of the interval field: it reads as the gap
            // label for type 0 and as the black-block height for type 1. Any other value leaves
            // both texts unset.
            switch (paperType) {
                case 0:
                    mLabelPaperModels.get(0).setSelect(true);
                    tvLabelPaperType.setText(mLabelPaperModels.get(0).getShowName());
                    tvIntervalName.setText(R.string.setting_label_common_text_07);
                    break;
                case 1:
                    mLabelPaperModels.get(1).setSelect(true);
                    tvLabelPaperType.setText(mLabelPaperModels.get(1).getShowName());
                    tvIntervalName.setText(R.string.cashier_setting_price_label_paper_black_block_height);
                    break;
            }

            tvLabelInterval.setText(String.valueOf(mCustPriceLabelModel.getLabelInterval()));
            // Sizes the preview and the barcode width from the stored label size. This runs only
            // on the edit path, because a new template has no size yet.
            refreshLabelSizeUi();

        }else{
            tvTitle.setText(mRes.getString(R.string.setting_label_printer_new_template_title));
            mCustPriceLabelModel = new CustPriceLabelModel();
            mCustPriceLabelModel.setId(System.currentTimeMillis());
            mCustPriceLabelModel.setSelected(false);
            mCustPriceLabelModel.setName("");
            mCustPriceLabelModel.setLabelData(new ArrayList<SubLabelItem>());
            mLabelPrintDirectionModels.get(0).setSelect(true);
            mLabelPrintDpiModels.get(0).setSelect(true);
            mCustPriceLabelModel.setPrinterDpi(200);
            mLabelPaperModels.get(0).setSelect(true);
            tvLabelInterval.setText(String.valueOf(0));

            // A new template has no size yet, so the barcode limit is a quarter of the dp_750
            // preview edge. This is the same width refreshLabelSizeUi gives a landscape label.
            int barcodeMaxWidth = (int) ArithmeticUtils.div(mRes.getDimension(R.dimen.dp_750), 4.0d);
            setLabelBarcodeMaxWidth(barcodeMaxWidth);
        }

        // Built-in element handler. An entry whose status is 1 is added to the preview by id
        // alone. Deleting an entry removes it from the list only if the preview really removed a
        // view with that id, which keeps the list and the preview in step.
        mLabelItemsHandler = new LabelItemsHandler(mContext, getRootView()) {
            @Override
            protected void onItemTagClick(int position, LabelItemModel model) {
                super.onItemTagClick(position, model);
                if(model.getStatus() == 1){
                    // 添加元素到模板
                    addLabelItem(new SubLabelItem(model.getId()));
                }
            }

            @Override
            protected void onItemDeleteClick(int position, LabelItemModel model) {
                super.onItemDeleteClick(position, model);
                if(mCtlLabelView.removeViewByAttrValue(model.getId())){
                    remove(model);
                    mLabelItemFontSizeSelector.setSelectNone();
                }
            }
        };
        // The handlers are filled from the model's element list, so elements already on a loaded
        // template start out in the handlers' lists.
        if(mCustPriceLabelModel != null){
            mLabelItemsHandler.setupDatas(mCustPriceLabelModel.getLabelData());
        }

        // Custom text handler. Unlike the built-in one, it passes the entry's name as the
        // element's text. When an entry is renamed, onItemChanged pushes the new name into the
        // matching preview element.
        mLabelCustomItemsHandler = new LabelCustomItemsHandler(mContext, getRootView()){
            @Override
            protected void onItemTagClick(int position, LabelItemModel model) {
                super.onItemTagClick(position, model);
                if(model.getStatus() == 1){
                    // 添加元素到模板
                    addLabelItem(new SubLabelItem(model.getId(), model.getName()));
                }
            }

            @Override
            protected void onItemDeleteClick(int position, LabelItemModel model) {
                super.onItemDeleteClick(position, model);
                if(mCtlLabelView.removeViewByAttrValue(model.getId())){
                    remove(model);
                    mLabelItemFontSizeSelector.setSelectNone();
                }
            }

            @Override
            protected void onItemChanged(int position, LabelItemModel model) {
                super.onItemChanged(position, model);
                editLabelItemContent(model.getId(), model.getName());
            }
        };
        if(mCustPriceLabelModel != null){
            mLabelCustomItemsHandler.setupDatas(mCustPriceLabelModel.getLabelData());
        }

        // Each button sets the font size of the element that is currently selected in the preview.
        // The selector starts with no button selected until an element is picked or added.
        mLabelItemFontSizeSelector = new SingleSelectorGroup();
        mLabelItemFontSizeSelector.setItemView(findViewById(R.id.tv_font_01_btn), findViewById(R.id.tv_font_02_btn), findViewById(R.id.tv_font_03_btn));
        mLabelItemFontSizeSelector.setSelectNone();
        mLabelItemFontSizeSelector.setOnClickCallback(new SingleSelectorGroup.OnClickCallback() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if(id == R.id.tv_font_01_btn){
                    // 小字体
                    mCtlLabelView.setCurSelectViewTextFontSize(1);
                }else if(id == R.id.tv_font_02_btn){
                    // 中字体
                    mCtlLabelView.setCurSelectViewTextFontSize(2);
                }else if(id == R.id.tv_font_03_btn){
                    // 大字体
                    mCtlLabelView.setCurSelectViewTextFontSize(3);
                }
            }
        });
    }

    /**
     * 刷新标签尺寸的相关UI
     */
    private void refreshLabelSizeUi(){
        // The size text is set before the check below, so a label without a size still shows
        // "0mm*0mm".
        String labelSize = mCustPriceLabelModel.getLabelWidth() + "mm*" + mCustPriceLabelModel.getLabelHeight() + "mm";
        tvLabelSize.setText(labelSize);

        int wLabel = mCustPriceLabelModel.getLabelWidth();
        int hLabel = mCustPriceLabelModel.getLabelHeight();
        // Without a positive width and height, no ratio can be formed. The method returns early
        // and leaves the preview layout and the barcode limit as they were.
        if(wLabel <= 0 || hLabel <= 0)
            return;

        // The longer side of the preview is pinned to dp_750, and the other side comes from the
        // width-to-height ratio. For example, with dp_750 at 750 px: a 40x30 label gives a ratio
        // of about 1.33, so w = 750 and h is about 563. A 30x40 label gives a ratio of 0.75, so h
        // = 750 and w is about 562.
        double wlv = ArithmeticUtils.div(wLabel, hLabel, 2);
        int w,h;
        if(wLabel >= hLabel){
            w = (int) mRes.getDimension(R.dimen.dp_750);
            h = (int) ArithmeticUtils.div(w, wlv, 2);
        }else{
            h = (int) mRes.getDimension(R.dimen.dp_750);
            w = (int) ArithmeticUtils.mul(h, wlv, 2);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                w, h);
        layoutParams.gravity = Gravity.CENTER;
        mCtlLabelView.setLayoutParams(layoutParams);

        // 设置条形码元素的最大宽度
        int barcodeMaxWidth = (int) ArithmeticUtils.div(w, 4.0d);
        setLabelBarcodeMaxWidth(barcodeMaxWidth);
    }

    private void setLabelBarcodeMaxWidth(int w){
        // Guards against calls made before initCustomLabelView has found the view.
        if(mCtlLabelView != null){
            mCtlLabelView.setBarcodeMaxWidth(w);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 关闭页面
        if(id == R.id.rl_back_btn){
            // Leaves the page without saving. Changes already written into mCustPriceLabelModel
            // stay on that object.
            pop();
            // 修改名字
        }else if(id == R.id.rl_set_lable_name){
            new TicketAdTextDialog(getContext(), 100, new TicketAdTextDialog.RebackAddcontent() {
                @Override
                public void RebackIpu(String content) {
                    // An empty entry is rejected and the previous name is kept.
                    if(TextUtil.isEmpty(content)){
                        ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_name_not_be_null));
                        return;
                    }
                    mCustPriceLabelModel.setName(content);
                    tvLabelName.setText(mCustPriceLabelModel.getName());
                }
            }).setInputContent(mCustPriceLabelModel.getName()).show();

            // 设置标签尺寸
        }else if(id == R.id.rl_set_lable_size){
            SetPriceLabelSizeDialog priceLabelSetSizeDialog = new SetPriceLabelSizeDialog(mContext);
            priceLabelSetSizeDialog.setPriceLabelModel(mCustPriceLabelModel);
            priceLabelSetSizeDialog.show();
            // The dialog receives the model itself and the callback is set after show().
            // refreshLabelSizeUi reads the size back from mCustPriceLabelModel, so the preview
            // follows the new size only if the dialog updated that same object.
            priceLabelSetSizeDialog.setResultCallback2(new BaseDialog.OnResultCallback2() {
                @Override
                public void onResult(Object obj) {
                    if(obj != null && obj instanceof CustPriceLabelModel) {
                        refreshLabelSizeUi();
                    }
                }
            });


            // 删除标签模板
        }else if(id == R.id.tv_delete_label){
            // Deleting needs the same edit permission as saving. Event code 2 carries the model to
            // whoever handles deletion, and the page then closes.
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_LABEL_TEMPLETE_INFO_EDIT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            EventBus.getDefault().post(new SettlePriceLabelMainEvent(2, mCustPriceLabelModel));
            pop();

            // 设为默认模板
        }else if(id == R.id.ll_select){
            // The default-template flag is toggled on both the view and the model together, so the
            // check mark always matches what will be saved.
            if (mCustPriceLabelModel.isSelected()){
                ll_select.setSelected(false);
                mCustPriceLabelModel.setSelected(false);
            }else{
                ll_select.setSelected(true);
                mCustPriceLabelModel.setSelected(true);
            }
            // 打印属性名称
        }else if(id == R.id.ll_print_attr_title){
            if (mCustPriceLabelModel.isPrintAttrTitle()){
                llPrintAttrTitle.setSelected(false);
                mCustPriceLabelModel.setPrintAttrTitle(false);
            }else{
                llPrintAttrTitle.setSelected(true);
                mCustPriceLabelModel.setPrintAttrTitle(true);
            }
            // 编辑固定文本元素
        }else if(id == R.id.tv_edit_text_btn){
            // Only the selected element's own check decides whether its text may be edited. The
            // dialog opens with the element's current text, and an empty entry leaves that text
            // unchanged.
            if(!mCtlLabelView.isCurSelectViewCanEditTextStr()) {
                ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_title_can_not_edit));
                return;
            }

            new TicketAdTextDialog(getContext(), 100, new TicketAdTextDialog.RebackAddcontent() {
                @Override
                public void RebackIpu(String content) {
                    if(TextUtil.isEmpty(content)){
                        ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_text_content_not_be_null));
                        return;
                    }
                    mCtlLabelView.setCurSelectViewText(content);
                }
            }).setInputContent(mCtlLabelView.getCurSelectViewText()).show();

            // 打印个测试
        }else if(id == R.id.bt_printer_test){
            testPrint();

            // 保存退还
        }else if(id == R.id.bt_save){
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.SETTING_USE_LABEL_TEMPLETE_INFO_EDIT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }
            // 校验名字是否存在
            if(TextUtils.isEmpty(mCustPriceLabelModel.getName())){
                ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_name_not_be_null));
                return;
            }
            // 校验是否存在标签元素
            if(!mCtlLabelView.saveLabel()){
                mCtlLabelView.editLable();
                ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_content_not_be_null));
                return;
            }
            // 校验标签尺寸是否存在
            if(mCustPriceLabelModel.getLabelWidth() == 0 || mCustPriceLabelModel.getLabelHeight() == 0){
                mCtlLabelView.editLable();
                ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_need_set_label_size));
                return;
            }
            // The preview's element list replaces the model's list only after every check has
            // passed.
            List<SubLabelItem> labelData = mCtlLabelView.getLabelData();
            Logger.d("标签编辑数据 = " + labelData.toString());
            Logger.d("标签编辑数据 labelData.size = " + labelData.size());
            mCustPriceLabelModel.setLabelData(labelData);

            // 生成标签模板图形文件，并传递到模型中
            Bitmap bitmap = CustLabelUtil.loadBitmapFromView(mCtlLabelView);
            String savaBitmapPath = CustLabelUtil.savaBitmap(bitmap, LABEL_IMAGE_CACHE_PATH);
            Logger.d("savaBitmapPath = " + savaBitmapPath);
            mCustPriceLabelModel.setLabelImageUrl(savaBitmapPath);
            mCustPriceLabelModel.setUpdateTime(System.currentTimeMillis());

            // The bitmap is recycled once its file has been written, so it must not be used after
            // this line.
            bitmap.recycle();

            // Event code 1 passes the finished model on for storing, and the page then closes.
            EventBus.getDefault().post(new SettlePriceLabelMainEvent(1, mCustPriceLabelModel));

            pop();
            // 设置 标签打印方向
        }else if(id == R.id.rl_set_lable_direction){
            // Direction choice: id 0 stores 0 degrees and id 1 stores 180. The shown text comes
            // from the chosen entry's display name.
            new CommonSingleSelectionDialog(mContext){
                @Override
                protected void initSubViews() {
                    setDatasSource(mLabelPrintDirectionModels);
                }

                @Override
                protected String getTitle() {
                    return mRes.getString(R.string.setting_label_common_text_16);
                }

                @Override
                protected void onItemClickListener(BaseSelectObject data) {
                    if(data == null) return;
                    if (data instanceof LabelPrintDirectionModel) {
                        LabelPrintDirectionModel labelPrintDirectionModel = (LabelPrintDirectionModel) data;
                        tvLabelPrintDirection.setText(labelPrintDirectionModel.getShowName());
                        if(labelPrintDirectionModel.getId() == 0){
                            mCustPriceLabelModel.setDirection(0);
                        }else if(labelPrintDirectionModel.getId() == 1){
                            mCustPriceLabelModel.setDirection(180);
                        }
                    }
                }
            }.show();
            // 设置标签打印精度
        }else if(id == R.id.rl_set_printer_dpi){
            // DPI choice: id 0 stores 200 and id 1 stores 300, matching the order of
            // mLabelPrintDpiModels.
            new CommonSingleSelectionDialog(mContext){
                @Override
                protected void initSubViews() {
                    setDatasSource(mLabelPrintDpiModels);
                }

                @Override
                protected String getTitle() {
                    return mRes.getString(R.string.setting_label_common_text_17);
                }

                @Override
                protected void onItemClickListener(BaseSelectObject data) {
                    if(data == null) return;
                    if (data instanceof LabelPrintDpiModel) {
                        LabelPrintDpiModel labelPrintDpiModel = (LabelPrintDpiModel) data;
                        tvLabelPrinterDpi.setText(labelPrintDpiModel.getShowName());
                        if(labelPrintDpiModel.getId() == 0){
                            mCustPriceLabelModel.setPrinterDpi(200);
                        }else if(labelPrintDpiModel.getId() == 1){
                            mCustPriceLabelModel.setPrinterDpi(300);
                        }
                    }
                }
            }.show();

            // 设置标签打印纸类型
        }else if(id == R.id.rl_set_printer_paper_type){
            // Paper type choice: it stores the id directly as the paper type and switches the
            // interval caption in the same way initViewData does.
            new CommonSingleSelectionDialog(mContext){
                @Override
                protected void initSubViews() {
                    setDatasSource(mLabelPaperModels);
                }

                @Override
                protected String getTitle() {
                    return mRes.getString(R.string.cashier_setting_price_label_paper_type);
                }

                @Override
                protected void onItemClickListener(BaseSelectObject data) {
                    if(data == null)
                        return;
                    if (data instanceof LabelPrintPaperTypeModel) {
                        LabelPrintPaperTypeModel labelPrintPaperTypeModel = (LabelPrintPaperTypeModel) data;
                        tvLabelPaperType.setText(labelPrintPaperTypeModel.getShowName());

                        if(labelPrintPaperTypeModel.getId() == 0){
                            mCustPriceLabelModel.setPaperType(0);
                            tvIntervalName.setText(R.string.setting_label_common_text_07);
                        }else if(labelPrintPaperTypeModel.getId() == 1){
                            mCustPriceLabelModel.setPaperType(1);
                            tvIntervalName.setText(R.string.cashier_setting_price_label_paper_black_block_height);
                        }
                    }
                }
            }.show();

        }else if(id == R.id.iv_count_reduce){
            // 设置间隔
            setupIntervalReduce();
        }else if(id == R.id.iv_count_add){
            // 设置间隔
            setupIntervalAdd();
        }
    }

    /**
     * addLabelItem reports success as a fixed result string. Only on that exact string is the
     * first font button, size 1, highlighted for the new element. Any other result leaves the
     * selector unchanged.
     */
    private void addLabelItem(SubLabelItem subLabelItem){
        if(mCtlLabelView == null) return;
        String result = mCtlLabelView.addLabelItem(subLabelItem);
        if("添加成功".equals(result)){
            if(mLabelItemFontSizeSelector != null){
                mLabelItemFontSizeSelector.setSelect(0);
            }
        }
    }
    /**
     * Updates the text of the preview element identified by valueId. It is called when a custom
     * text entry is renamed.
     */
    private void editLabelItemContent(int valueId, String newContent){
        if(mCtlLabelView == null) return;
        mCtlLabelView.editSubLabelItem(valueId, newContent);
    }

    /**
     * Unlike save, this skips the name check and saveLabel. It still copies the preview's elements
     * into the model before posting event code 6, so the model changes even if the user never
     * saves.
     */
    private void testPrint(){
        List<SubLabelItem> labelData = mCtlLabelView.getLabelData();

        if (CollectionUtil.isEmpty(labelData)) {
            ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_label_content_not_be_null));
            return;
        }

        // 校验标签尺寸是否存在
        if (mCustPriceLabelModel.getLabelWidth() == 0
                || mCustPriceLabelModel.getLabelHeight() == 0) {
            ToastCommom.ToastShow(mRes.getString(R.string.cashier_setting_text_need_set_label_size));
            return;
        }

        mCustPriceLabelModel.setLabelData(labelData);
        EventBus.getDefault().post(new SettlePriceLabelMainEvent(6, mCustPriceLabelModel));

    }

    /**
     * Keeps the interval at 0 or more. At 0 this does nothing, and at 5 it stores and shows 4.
     */
    private void setupIntervalReduce(){
        int interval = mCustPriceLabelModel.getLabelInterval();
        if(interval < 1){
            return;
        }
        interval -= 1;
        mCustPriceLabelModel.setLabelInterval(interval);
        tvLabelInterval.setText(String.valueOf(interval));
    }

    /**
     * Caps the interval at 9999. At 9999 a tap does nothing, and at 10 it stores and shows 11.
     */
    private void setupIntervalAdd(){
        int interval = mCustPriceLabelModel.getLabelInterval();
        if(interval >= 9999){
            return;
        }
        interval += 1;
        mCustPriceLabelModel.setLabelInterval(interval);
        tvLabelInterval.setText(String.valueOf(interval));
    }
}
