/*
 * Shows a right-side sheet for editing one cashier bill item: its price, count, waiter, tastes,
 * remark, spec choice and linked add-on items. When the cashier submits, the edited item is posted
 * back to the bill over EventBus. The sheet is built either from an existing bill item or from a
 * scan result. onCreateInit fills a blank model for the scan case, binds the views, then loads
 * specs and relations, remotely for existing items or straight from the scan result. Changing the
 * selected spec queries the matching item and replaces mCommodity, carrying over its count,
 * position, status and table. Count rises go through a reduction check, and on CANCEL the increase
 * becomes a separate new cart item; closing without saving rebalances times-card usage of the
 * add-ons.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.TextUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.dto.CommodityDto;
import com.dravivia.pos.domain.model.enums.cashier.ReductionAuthResult;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.ChargingRelationItem;
import com.dravivia.pos.domain.model.model.cashier.CommodityEditExtraParam;
import com.dravivia.pos.domain.model.model.cashier.RelationDeskInfo;
import com.dravivia.pos.domain.model.model.cashier.ScanQueryCommodityResult;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.model.commodity.GoodsSpecModel;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.helper.edittext.AfterTextChangedTextWatcher;
import com.dravivia.pos.main.helper.edittext.InputTextViewType;
import com.dravivia.pos.main.imageload.ImageLoadUtil;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.business.common.NumberKeyboardViewHelper;
import com.dravivia.pos.presentation.view.business.common.PriceDiscountPopView;
import com.dravivia.pos.presentation.view.business.common.TasteSelectHandler;
import com.dravivia.pos.presentation.view.business.common.TimesCardCommon;
import com.dravivia.pos.presentation.view.business.common.WaiterSelectHandler;
import com.dravivia.pos.presentation.view.business.permission.UserPermission;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;
import com.dravivia.pos.presentation.view.dialog.setting.TicketAdTextDialog;
import com.dravivia.pos.presentation.view.fragment.base.BaseRightSheetFragment;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.GoodsEditNumberReductionService;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.GoodsEditPriceReductionService;
import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.ReductionAmountService;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.ChargingSelectHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.GoodsRelationHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.SpecSelectHandler;
import com.dravivia.pos.presentation.view.fragment.retail.left.BaseCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品编辑第二个版本。
 */
public class CommodityEditV2Fragment extends BaseRightSheetFragment implements View.OnClickListener {
    private static final String TAG = "CommodityEditV2Fragment";

    private ImageView ivCommodityImage;
    private TextView tvName;
    private TextView tvBarcode;
    private RelativeLayout rlEditPrice;
    private TextView tvEditPrice;
    private TextView tvPriceDiscountButton;
    private TextView tvOrignalSellPrice;

    private LinearLayout llEditCount;
    private ImageView ivCountReduce;
    private ImageView ivCountAdd;
    private TextView tvCount;

    private TextView tvCancel;
    private TextView tvEdit;
    private TextView tvTaste;
    private RecyclerView rcvCharging;

    /**
     * The item being edited. onSelectedSpecChanged replaces it with a different object, and
     * saveCommodityEdit writes the on-screen values onto whichever object is current at submit
     * time.
     */
    private CashierCommodityModel mCommodity;

    /**
     * Commodity id captured in setCommodity, before any spec switch.
     * checkMultiSpecExistInRetailBill compares the current id against it to tell a spec change
     * from editing the same line. It stays null for scan-created items, because setCommodity is
     * not called for them.
     */
    private Long mOriginalCommodityId;

    private View rlWaiterInfo;
    private WaiterSelectHandler mWaiterSelectHandler;
    private TasteSelectHandler mTasteSelectHandler;

    /**
     * 规格需要使用的控件
     */
    private LinearLayout llMultSpecView;

    /**
     * 存放多规格选择器的集合
     */
    private List<SpecSelectHandler> mSpecSelectors = new ArrayList<>();

    /**
     * 存放编辑单元进入前的选择的规格的id
     */
    private List<Long> mOrginalSpecIds = new ArrayList<>();

    /**
     * 关联子商品选择器
     */
    private ChargingSelectHandler mChargingSelectHandler;

    /**
     * 关联子商品的视图布局对象
     */
    private View rlChargingView;

    /**
     * 商品数量键盘object
     */
    private NumberKeyboardViewHelper mCountKeyboard;
    //输入数量之前的商品数量，用于键盘消失之后，看原数量和现在数量的关系以识别操作
    private double goodsBeforeModifyCount;

    /**
     * Recreated each time the price editor opens. Its confirm callback closes it only after the
     * price check returns PASS.
     */
    private PriceDiscountPopView mPriceKeyboard;

    /**
     * Chooses the bill event code and whether the retail multi-spec check runs. It is also passed
     * to both reduction services.
     */
    private IndustryMode industryMode;

    /**
     * Taken from the item in setCommodity. It is null for scan-created items, which makes
     * isRelationDeskGood return 0 for them.
     */
    private RelationDeskInfo mRelationDeskInfo;
    //扫码查询结果
    private ScanQueryCommodityResult mScanQueryCommodityResult;
    /**
     * Null when the scan factory is used. In that case checkPriceAvailable and
     * checkCommodityNumberAvailable report PASS immediately.
     */
    private CommodityEditExtraParam commodityEditExtraParam;


    /**
     * The setters run before any view exists. setCommodity dereferences commodity at once, so
     * commodity must not be null here.
     */
    public static CommodityEditV2Fragment newInstance(CashierCommodityModel commodity, IndustryMode industryMode, CommodityEditExtraParam commodityEditExtraParam){
        CommodityEditV2Fragment fragment = new CommodityEditV2Fragment();
        fragment.setCommodity(commodity);
        fragment.setIndustryMode(industryMode);
        fragment.setCommodityEditExtraParam(commodityEditExtraParam);
        return fragment;
    }

    /**
     * 扫码查询到的多规格商品编辑界面
     *
     * @param mScanQueryCommodityResult
     * @return
     */
    public static CommodityEditV2Fragment newInstance(ScanQueryCommodityResult mScanQueryCommodityResult){
        // Leaves mCommodity and the extra param unset. onCreateInit therefore builds a fresh
        // model, and the reduction checks are skipped.
        CommodityEditV2Fragment fragment = new CommodityEditV2Fragment();
        fragment.setScanSpecsQueryData(mScanQueryCommodityResult);
        fragment.setIndustryMode(mScanQueryCommodityResult.getIndustryMode());
        return fragment;
    }

    public void setCommodity(CashierCommodityModel commodity) {
        this.mCommodity = commodity;
        // Stores the item's add-material id as its original local id for spec edits.
        // onSelectedSpecChanged copies this value onto every replacement item, so it survives spec
        // switches.
        commodity.setOriginalCommodityLocalIdWithEditSpecs(mCommodity.getAddMaterialId());
        this.mRelationDeskInfo = commodity.getRelationDeskInfo();
        mOriginalCommodityId = SafeUtil.toLong(mCommodity.getCommodityId());

        Logger.d("编辑的商品 ### mCommodity = " + commodity);
    }

    public void setScanSpecsQueryData(ScanQueryCommodityResult mScanQueryCommodityResult) {
        this.mScanQueryCommodityResult = mScanQueryCommodityResult;

        Logger.d("扫码查询新的多规格商品 ### mScanQueryCommodityResult = " + mScanQueryCommodityResult);
    }

    public void setIndustryMode(IndustryMode industryMode) {
        this.industryMode = industryMode;
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.fragment_cashier_commodity_edit_v2;
    }


    @Override
    protected void onCreateInit() {
        // With neither source there is nothing to show. The views stay unbound and no click
        // listeners are attached.
        if(mCommodity == null && mScanQueryCommodityResult == null){
            return;
        }

        //初始化一个扫码新商品
        if(mCommodity == null){
            // A scan-created item starts at count 1, order status 1, bill index -1, flagged as
            // new, and has no commodity id. Because of the missing id, checkConditionBeforeSubmit
            // refuses to submit until a full spec selection supplies a real item.
            mCommodity = new CashierCommodityModel();
            mCommodity.setCommodityName(mScanQueryCommodityResult.getCommodityName());
            mCommodity.setBarCode(mScanQueryCommodityResult.getBarcode());
            mCommodity.setNewAdd(true);
            mCommodity.setOrderStatus(1);
            mCommodity.setCommodityNumber(1.0);
            mCommodity.setIndexInBill(-1);
        }

        // Order matters here. initViews needs mCommodity for refreshCommodity2Ui and creates
        // mCountKeyboard before that method sets its input type. The waiter and taste handlers
        // then receive mCommodity as it stands at this moment.
        initViews();
        initWaiterViews();
        initTasteViews();

        // Scan results already carry the spec and relation lists, so only existing items need the
        // remote query in initEditDatas.
        if(mScanQueryCommodityResult != null){
            initScanSpecsDatas();
        }else{
            initEditDatas();
        }

    }

    private void initViews() {
        ivCommodityImage = (ImageView) findViewById(R.id.iv_commodity_image);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvBarcode = (TextView) findViewById(R.id.tv_barcode);
        rlEditPrice = (RelativeLayout) findViewById(R.id.rl_edit_price);
        tvEditPrice = (TextView) findViewById(R.id.tv_edit_price);
        tvPriceDiscountButton = (TextView) findViewById(R.id.tvPriceDiscountButton);
        tvOrignalSellPrice = (TextView) findViewById(R.id.tv_orignal_sell_price);

        llEditCount = (LinearLayout) findViewById(R.id.ll_edit_count);
        ivCountReduce = (ImageView) findViewById(R.id.iv_count_reduce);
        ivCountAdd = (ImageView) findViewById(R.id.iv_count_add);
        tvCount = (TextView) findViewById(R.id.tv_count);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvTaste = (TextView) findViewById(R.id.tv_taste);

        rlWaiterInfo = findViewById(R.id.rl_waiter_info);
        rlWaiterInfo.setVisibility(View.GONE);

        rlEditPrice.setOnClickListener(this);
        tvPriceDiscountButton.setOnClickListener(this);
        ivCountReduce.setOnClickListener(this);
        ivCountAdd.setOnClickListener(this);
        tvCount.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvTaste.setOnClickListener(this);
        // Relabels the discount button after every price text change. This covers the button's own
        // reset to the original price and the price refresh after a spec switch.
        tvEditPrice.addTextChangedListener(new AfterTextChangedTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setupPriceDiscountButtonStatus();
            }
        });

        // Typed-count rule. For linked-desk items (deskCount above 0) not of type 2, the count
        // must be a nonzero multiple of the desk count. Example with 3 desks: 6 passes, while 4 or
        // 0 shows a toast and is rejected. Type-2 items and non-linked items accept any value.
        mCountKeyboard = new NumberKeyboardViewHelper(this, llEditCount) {
            @Override
            protected boolean checkInput(double inputNumber) {
                int deskCount = isRelationDeskGood();

                if (deskCount == 0) {
                    return true;
                } else {
                    if (deskCount > 0) {
                        if (mCommodity.getCommodityType() != 2) {

                            if (inputNumber == 0 || inputNumber % deskCount != 0) {
                                ToastCommom.ToastShow(CommodityEditV2Fragment.this.mContext, "商品数量需要是联台数量的倍数");
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
        };
        mCountKeyboard.setInputTextView(tvCount);

        // Runs the reduction check only when the confirmed count rose above the value at keyboard
        // open; equal or lower counts are kept unchecked. Any result other than PASS restores the
        // old count. CANCEL also adds the difference as a new cart item. Example: 2 raised to 5
        // with CANCEL puts the field back to 2 and adds a new item with count 3.
        mCountKeyboard.setConfirmCallbackk(input -> {
            double currentGoodsCount = SafeUtil.toDouble(tvCount.getText().toString());
            if(currentGoodsCount <= goodsBeforeModifyCount)
                return;

            checkCommodityNumberAvailable(currentGoodsCount, new ICommonCallback<ReductionAuthResult>() {
                @Override
                public void callback(ReductionAuthResult result) {
                    MLog.d(TAG, "result : " + result);
                    if(result == null || result != ReductionAuthResult.PASS){
                        setCount(goodsBeforeModifyCount);
                    }

                    if(result == ReductionAuthResult.CANCEL) {
                        addNewGoodsToShopCart(currentGoodsCount - goodsBeforeModifyCount);
                    }
                }
            });
        });

        // Closing the keyboard without confirming restores the count captured in onClick when the
        // keyboard was opened.
        mCountKeyboard.setDismissCallback((ICommonCallback<Boolean>) confirm -> {
            if(!confirm)
                setCount(goodsBeforeModifyCount);
        });

        llMultSpecView = (LinearLayout) findViewById(R.id.ll_mult_spec_view);
        rlChargingView = findViewById(R.id.rl_charging_view);
        rcvCharging = (RecyclerView) findViewById(R.id.rcv_charging);

        // Passing false means the count text is also written from the model on first display.
        refreshCommodity2Ui(false);
        setupPriceDiscountButtonStatus();
    }

    /**
     * When refreshCountText is true, the count already on screen is kept (used after a spec
     * switch). The keyboard input type is still updated, because the replacement item's type may
     * differ.
     */
    private void refreshCommodity2Ui(boolean refreshCountText) {
        if(mCommodity == null)
            return;

        ImageLoadUtil.getInstance().load(mContext, mCommodity.getCommodityImageUrl(), ivCommodityImage);
        tvName.setText(StringUtil.toSafeString(mCommodity.getCommodityName()));
        tvBarcode.setText(StringUtil.toSafeString(mCommodity.getBarCode()));
        tvEditPrice.setText(StringUtil.keepTwoDecimal(mCommodity.getCommoditySalesPrice()));
        tvOrignalSellPrice.setText(StringUtil.keepTwoDecimal(mCommodity.getCommodityOrignalSalesPrice()));

        // Type-2 items show and accept counts with three decimal places; every other type uses
        // whole numbers.
        if (mCommodity.getCommodityType() == 2) {
            if(!refreshCountText) {
                tvCount.setText(StringUtil.keepThreeDecimal(mCommodity.getCommodityNumber()));
            }
            mCountKeyboard.setInputType(InputTextViewType.TYPE_NUMBER_RETAIN_THREE_DECIMAL);
        } else {
            if(!refreshCountText) {
                tvCount.setText(StringUtil.keepNoDecimal(mCommodity.getCommodityNumber()));
            }
            mCountKeyboard.setInputType(InputTextViewType.TYPE_NUMBER_NO_DECIMAL);

        }

        tvTaste.setText(StringUtil.toSafeString(mCommodity.getReMark()));

        //原价有删除线
        tvOrignalSellPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOrignalSellPrice.getPaint().setAntiAlias(true);
    }

    private void initWaiterViews() {
        RecyclerView rcvWaiter = (RecyclerView) findViewById(R.id.rcv_waiter);
        mWaiterSelectHandler = new WaiterSelectHandler(mContext, rcvWaiter);
        mWaiterSelectHandler.setCommodity(mCommodity);
    }

    private void initTasteViews() {
        RecyclerView rcvTaste = (RecyclerView) findViewById(R.id.rcv_taste);
        mTasteSelectHandler = new TasteSelectHandler(mContext, rcvTaste);
        mTasteSelectHandler.setCommodity(mCommodity);
    }

    private void initEditDatas() {
        // Type-4 items show progress and fetch spec groups together with relations via
        // querySpecProperties. Other types fetch relation goods only, without showing progress
        // first; both result paths call hideProgress.
        if (mCommodity.getCommodityType() == 4) {
            GoodsRelationHandler goodsRelationHandler = new GoodsRelationHandler() {
                @Override
                public void querySpecPropertiesSuccess(GoodsSpecModel result) {
                    Logger.t(TAG).d("查询商品多规格信息 ### 成功 ### result = " + result);

                    CommodityEditV2Fragment.this.hideProgress();
                    refreshSpec2Ui(result);
                }

                @Override
                public void querySpecPropertiesFail(int code, String errMsg) {
                    Logger.t(TAG).d("查询商品多规格信息 ### 失败 ### errMsg = " + errMsg);

                    CommodityEditV2Fragment.this.hideProgress();
                }
            };

            showProgress();
            goodsRelationHandler.querySpecProperties(SafeUtil.toLong(mCommodity.getCommodityId()), mCommodity.getBarCode(),MemberCache.getInstance().getMemberLevel());
        } else {
            GoodsRelationHandler goodsRelationHandler = new GoodsRelationHandler() {
                @Override
                public void queryRelationGoodsSuccess(List<CashierCommodityModel> result) {
                    Logger.t(TAG).d("查询商品关联商品信息 ### 成功 ### result = " + result);

                    CommodityEditV2Fragment.this.hideProgress();
                    refreshUiForRelations(result);
                }

                @Override
                public void queryRelationGoodsFail(int code, String errMsg) {
                    Logger.t(TAG).d("查询商品关联商品信息 ### 失败 ### errMsg = " + errMsg);

                    CommodityEditV2Fragment.this.hideProgress();
                }
            };

            goodsRelationHandler.queryRelationGoods(SafeUtil.toLong(mCommodity.getCommodityId()), MemberCache.getInstance().getMemberLevel());
        }
    }

    private void initScanSpecsDatas() {
        if(mScanQueryCommodityResult == null)
            return;

        // Passing null as the original selection leaves every spec unselected and mOrginalSpecIds
        // empty. As a result, isSpecsChange reports false for scan-created items.
        refreshUiForSpecs(mScanQueryCommodityResult.getCommShopSpecList(), null);
        refreshUiForRelations(CommodityDto.convert(mScanQueryCommodityResult.getAssociatedGoodsList()));

    }

    private void refreshSpec2Ui(GoodsSpecModel result) {
        // A null result leaves both the spec section and the add-on section in their layout's
        // default state.
        if (null == result) {
            return;
        }
        refreshUiForSpecs(result.getCommShopSpecList(), result.getSpecs());
        refreshUiForRelations(CommodityDto.convert(result.getAssociatedGoodsList()));

    }

    /**
     * 刷新新规格列表
     * @param from
     * @param to
     */
    private void refreshUiForSpecs(List<GoodsSpecModel.SpecGroup> from, List<GoodsSpecModel.SpecGroup> to) {
        // An empty list of available groups hides the spec section. Otherwise every row and
        // selector is rebuilt from scratch.
        if (CollectionUtil.isEmpty(from)) {
            llMultSpecView.setVisibility(View.GONE);
        } else {
            llMultSpecView.setVisibility(View.VISIBLE);
            llMultSpecView.removeAllViews();
            mSpecSelectors.clear();

            // Records every originally selected spec id across all groups. isSpecsChange later
            // compares the final selection against this list.
            if (!CollectionUtil.isEmpty(to)) {
                for (GoodsSpecModel.SpecGroup specGroup : to) {
                    List<GoodsSpecModel.Spec> orignalSpecList = specGroup.getList();
                    if (CollectionUtil.isEmpty(orignalSpecList)) {
                        continue;
                    }

                    for (GoodsSpecModel.Spec orignalSpec : orignalSpecList) {
                        mOrginalSpecIds.add(Long.valueOf(orignalSpec.getId()));
                    }
                }
            }

            //进行赋值
            for (GoodsSpecModel.SpecGroup specGroup : from) {
                List<GoodsSpecModel.Spec> specList = specGroup.getList();

                if(!CollectionUtil.isEmpty(to) && !CollectionUtil.isEmpty(specList)){
                    for (GoodsSpecModel.SpecGroup orginalSpecGroup : to){
                        if(TextUtils.equals(specGroup.getId(), orginalSpecGroup.getId())){
                            List<GoodsSpecModel.Spec> orginalSpecs = orginalSpecGroup.getList();
                            if (CollectionUtil.isEmpty(orginalSpecs)) {
                                continue;
                            }

                            for (GoodsSpecModel.Spec orginalspec : orginalSpecs) {
                                for (GoodsSpecModel.Spec spec : specList) {
                                    if(orginalspec.getId() == spec.getId()){
                                        spec.setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                }

                // Inflates one row per group. Selectors are appended in group order, and that
                // order fixes the order of ids sent in onSelectedSpecChanged.
                View specView = LayoutInflater.from(mContext).inflate(R.layout.layout_commodity_edit_spec_mult, null);
                TextView tvSpecName = (TextView) specView.findViewById(R.id.tv_spec_name);
                tvSpecName.setText(specGroup.getName() + ":");

                RecyclerView rcvSpec = (RecyclerView) specView.findViewById(R.id.rcv_spec);
                SpecSelectHandler specSelectHandler = new SpecSelectHandler(mContext, rcvSpec);
                specSelectHandler.setDatas(specGroup.getList());
                // A change in any group re-resolves the whole item from the combined selection.
                specSelectHandler.setOnSelectChangedListener(new SpecSelectHandler.OnItemClickCallback() {
                    @Override
                    public void onSelectChanged(GoodsSpecModel.Spec spec, int position) {
                        onSelectedSpecChanged();
                    }
                });

                llMultSpecView.addView(specView);
                mSpecSelectors.add(specSelectHandler);
            }

        }

    }

    /**
     * 刷新商品的关联的商品
     *
     * @param result
     */
    private void refreshUiForRelations(List<CashierCommodityModel> result) {
        // An empty relation list hides the add-on section and leaves mChargingSelectHandler null.
        // saveCommodityEdit then keeps the existing add-ons, and restoreRelationsUsedTimesCard
        // returns early.
        if (CollectionUtil.isEmpty(result)) {
            rlChargingView.setVisibility(View.GONE);
        } else {
            List<ChargingRelationItem> commodityChargings = mCommodity.getChargingRelationItems();
            boolean hasChargings = mCommodity != null && !CollectionUtil.isEmpty(commodityChargings);
            // Each relation item starts unselected with count 0. It becomes selected, with the
            // recorded count, when the current item's relation entries contain its id. When times
            // cards are available, the card fields are copied from the original add-on with the
            // same commodity id, taken from getOrignalChargings.
            for (CashierCommodityModel item : result) {
                //默认的时候关联商品不选择
                item.setSelect(false);
                item.setCommodityNumber(0);

                if (!hasChargings) continue;

                Map<Long, CashierCommodityModel> originalMap = getOrignalChargings();
                for (ChargingRelationItem commodityCharging : commodityChargings) {

                    if (SafeUtil.toLong(item.getCommodityId()) == commodityCharging.getCommodityId()){
                        item.setSelect(true);
                        item.setCommodityNumber(commodityCharging.getCommodityNumber());
                    }

                    if(TimesCardCommon.isAvailable()){
                        CashierCommodityModel originalChargingCommodity = originalMap.get(SafeUtil.toLong(item.getCommodityId()));
                        if(originalChargingCommodity != null){
                            item.setTimesCardId(originalChargingCommodity.getTimesCardId());
                            item.setUseTimesCardBeforePrice(originalChargingCommodity.getUseTimesCardBeforePrice());
                            item.setChoiceUseTimesCard(originalChargingCommodity.getChoiceUseTimesCard());
                            item.setTimesCardConsumeTimes(originalChargingCommodity.getTimesCardConsumeTimes());
                        }
                    }
                }
            }

            rlChargingView.setVisibility(View.VISIBLE);
            // A new handler is created on each refresh and receives the linked-desk info.
            mChargingSelectHandler = new ChargingSelectHandler(mContext, rcvCharging, mRelationDeskInfo);
            mChargingSelectHandler.setDatas(result);
        }

    }

    /**
     * 规格选择发生了改变，需要根据选择调接口获取新商品的信息
     */
    private void onSelectedSpecChanged() {
        Logger.t(TAG).d("requestUrl ### 多规格改变了选择...");

        // With no spec groups there is no selection to resolve.
        if (CollectionUtil.isEmpty(mSpecSelectors)) {
            return;
        }

        List<GoodsSpecModel.Spec> specs = new ArrayList<>();
        for (SpecSelectHandler specSelectHandler : mSpecSelectors) {
            //遍历每一个选择器、去拿当前选择的商品规格
            GoodsSpecModel.Spec spec = specSelectHandler.getSelected();
            // Stops as soon as any group lacks a selection, so a partial selection sends no query.
            if (spec == null) {
                return;
            }

            specs.add(spec);
        }

        // Joins ids and values with commas in selector order. Example: specs (11, "Large") and
        // (27, "Hot") give ids "11,27" and values "Large,Hot". The ids go to the query, and the
        // values become the replacement item's specification text.
        final StringBuilder idsBuilder = new StringBuilder();
        final StringBuilder valuesBuilder = new StringBuilder();
        for (int i = 0; i < specs.size(); i++) {

            GoodsSpecModel.Spec spec = specs.get(i);

            if (i > 0) {
                idsBuilder.append(",");
                valuesBuilder.append(",");
            }
            idsBuilder.append(spec.getId());
            valuesBuilder.append(spec.getValue());
        }

        showProgress();
        GoodsRelationHandler goodsRelationHandler = new GoodsRelationHandler() {
            @Override
            public void queryGoodsBySpecSuccess(List<CashierCommodityModel> result) {
                Logger.t(TAG).d("根据规格查询商品信息 ### 成功 ### result = " + result);

                CommodityEditV2Fragment.this.hideProgress();

                // An empty match shows a toast and leaves the current item unchanged.
                if (CollectionUtil.isEmpty(result)) {
                    ToastCommom.ToastShow(CommodityEditV2Fragment.this.mContext, CommodityEditV2Fragment.this.mRes.getString(R.string.cashier_text_commdotiy_edit_tips_01));
                    return;
                }

                // Uses the first match only. Bill-side state is copied onto it from the current
                // item: new-add flag, status, count, index, relation entries, original local id
                // and table. Name, price and image come from the match itself.
                CashierCommodityModel item = result.get(0);
                item.setNewAdd(mCommodity.isNewAdd());//设置是否为新的商品
                item.setOrderStatus(mCommodity.getOrderStatus());//设置商品订单状态
                item.setCommodityNumber(mCommodity.getCommodityNumber());//设置商品的数量
                item.setIndexInBill(mCommodity.getIndexInBill());//设置商品的位置
                item.setChargingRelationItems(mCommodity.getChargingRelationItems());
                item.setOriginalCommodityLocalIdWithEditSpecs(mCommodity.getOriginalCommodityLocalIdWithEditSpecs());
                item.setCommoditySpecifications(valuesBuilder.toString());
                item.setTableId(mCommodity.getTableId());
                item.setTableName(mCommodity.getTableName());

                // mOrginalSpecIds is left as it is, so isSpecsChange keeps comparing against the
                // specs selected at entry.
                mCommodity = item;

                // Passing true keeps the count on screen, which may already differ from the
                // model's count. The price field is rewritten with the matched item's price, so
                // any price typed earlier is replaced.
                refreshCommodity2Ui(true);
                setupPriceDiscountButtonStatus();

            }

            @Override
            public void queryGoodsBySpecFail(int code, String errMsg) {
                Logger.t(TAG).d("根据规格查询商品信息 ### 失败 ### errMsg = " + errMsg);

                CommodityEditV2Fragment.this.hideProgress();
            }
        };

        // The barcode comes from the current item, which may already be a replacement from an
        // earlier switch.
        goodsRelationHandler.queryGoodsBySpec(idsBuilder.toString(), mCommodity.getBarCode(),MemberCache.getInstance().getMemberLevel());
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Each edit action except cancel and submit first checks its own permission. If permission
        // is missing, it shows the denial tips and returns.
        int id = v.getId();
        if (id == R.id.rl_edit_price) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_CHANGE_PRICE)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }

            showPriceEditeView();
        } else if (id == R.id.tvPriceDiscountButton) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_CHANGE_PRICE)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }

            // The button toggles. When a discount is active it puts the original price back in the
            // field without running checkPriceAvailable, and the text watcher then relabels the
            // button. Otherwise it opens the price editor.
            if (hasDiscount()) {
                tvEditPrice.setText(StringUtil.keepTwoDecimal(mCommodity.getCommodityOrignalSalesPrice()));
            } else {
                showPriceEditeView();
            }
        } else if (id == R.id.iv_count_reduce) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_CHANGE_COUNT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }

            countReduce();
        } else if (id == R.id.iv_count_add) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_CHANGE_COUNT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }

            countAdd();
        } else if (id == R.id.tv_count) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_COMMODITY_CHANGE_COUNT)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }

            // The count at the moment the keyboard opens becomes the baseline for both the confirm
            // callback and the dismiss callback.
            goodsBeforeModifyCount = SafeUtil.toDouble(tvCount.getText().toString());
            mCountKeyboard.show();
        } else if (id == R.id.tv_cancel) {
            // Closing this way leaves isSavedBefroeDetach false, so onDestroy rebalances the
            // times-card usage of the add-ons.
            this.pop();
        } else if (id == R.id.tv_edit) {
            submitCommofityEdit(true);
        } else if (id == R.id.tv_taste) {
            if (UserPermissionManager.getInstance().isNoAuthorized(UserPermission.CASHIER_DESK_SELECT_TASTE_mark)) {
                UserPermissionManager.showPermissionDeniedTips(mContext);
                return;
            }


            // The dialog's returned text replaces the remark field, and a null or empty result
            // becomes an empty string.
            final TicketAdTextDialog dialog = new TicketAdTextDialog(getContext(),
                    100,//口味备注
                    new TicketAdTextDialog.RebackAddcontent() {
                        @Override
                        public void RebackIpu(String contentString) {
                            if (TextUtil.isEmpty(contentString)) {
                                contentString = "";
                            }

                            tvTaste.setText(contentString);
                        }
                    });
            dialog.show();

            // The current remark is passed to the dialog after it is shown, and only when it is
            // not blank.
            String orignalTaste = tvTaste.getText().toString().trim();
            if (!TextUtils.isEmpty(orignalTaste)) {
                dialog.setOriginalText(orignalTaste);
            }
        }
    }

    /**
     * Runs three checks in order: missing commodity id, order status 3, then the retail multi-spec
     * duplicate check. The first check that fails shows its toast and blocks the submit.
     */
    private boolean checkConditionBeforeSubmit(){
        //mCommodity.getCommodityId() == null说明是正在由查询界面的单规格商品进行新的选择、条形码扫描新的商品的情况
        if (mCommodity.getCommodityId() == null) {
            ToastCommom.ToastShow(mRes.getString(R.string.cashier_text_commdotiy_edit_tips_03));
            return false;
        }

        if (mCommodity.getOrderStatus() == 3) {
            ToastCommom.ToastShow(mRes.getString(R.string.cashier_text_commdotiy_edit_tips_02));
            return false;
        }

        if (industryMode == IndustryMode.MODE_RETAIL && checkMultiSpecExistInRetailBill(mCommodity)) {
            ToastCommom.ToastShow(mRes.getString(R.string.cashier_text_commodity_edit_multi_spec_exist_tips));
            return false;
        }

        return true;
    }

    /**
     * Writes the screen state into mCommodity and marks it saved so onDestroy skips the times-card
     * rebalance. It then posts a bill event with code 25 in retail mode and 20 otherwise.
     * finishCurrentPage is false only when addNewGoodsToShopCart calls it, because that method
     * closes the sheet itself later.
     */
    private void submitCommofityEdit(boolean finishCurrentPage){
        if(!checkConditionBeforeSubmit())
            return;

        saveCommodityEdit();
        isSavedBefroeDetach = true;


        if(industryMode == IndustryMode.MODE_RETAIL){
            EventBus.getDefault().post(new CashierCommodityBillEvent(25, mCommodity));
        }else{
            EventBus.getDefault().post(new CashierCommodityBillEvent(20, mCommodity));
        }

        if(finishCurrentPage)
            this.pop();
    }

    private void saveCommodityEdit() {

        //设置商品的价格（单价）
        double currentPrice = SafeUtil.toDouble(tvEditPrice.getText().toString());
        // The price-edit flag is recomputed only when the typed price differs from the model's
        // current sales price. It is then true exactly when the typed price also differs from the
        // original price. Example: original 10, model 10, typed 8 gives true. Model 8, typed 10
        // gives false. When the typed price equals the model's price, the flag keeps its old
        // value.
        if(currentPrice != mCommodity.getCommoditySalesPrice()){
            boolean isPriceEdit = (currentPrice != mCommodity.getCommodityOrignalSalesPrice())? true: false;
            mCommodity.setPriceEdit(isPriceEdit);

        }
        Logger.d("isPriceEdit = " + mCommodity.isPriceEdit());

        mCommodity.setCommoditySalesPrice(currentPrice);

        //设置商品的数量
        mCommodity.setCommodityNumber(SafeUtil.toDouble(tvCount.getText().toString()));

        //设置商品的服务员
        WaiterModel waiterModel = mWaiterSelectHandler.getCurWaiter();
        // With no waiter selected, both the salesman id and the salesman name are cleared.
        mCommodity.setSalesmanId(waiterModel == null ? null : Long.valueOf(waiterModel.getId()));
        mCommodity.setSalesman(waiterModel == null ? null : waiterModel.getName());

        //设置商品口味
        List<Long> tastesIds = mTasteSelectHandler.getTastesIds();
        mCommodity.setTastes(tastesIds);

        //设置商品备注
        mCommodity.setReMark(tvTaste.getText().toString().trim());

        //设置商品是否编辑过规格的选择
        boolean isSpecsEdit = isSpecsChange();
        Logger.d("商品编辑后的数据 ### isSpecsChange = " + isSpecsEdit);
        // Records whether the final spec selection differs from the selection at entry, as
        // isSpecsChange reports it.
        mCommodity.setEditMultiSpec(isSpecsEdit);

        //设置商品的配件商品
        if(mChargingSelectHandler != null) {
            // Runs only when the add-on section exists. Selected add-ons are tagged with extra
            // type 2, the type getOrignalChargings filters on, and inherit the parent's status,
            // table and salesman. The salesman fields must therefore be written above, before this
            // loop.
            List<CashierCommodityModel> choices = mChargingSelectHandler.getSelectedChargings();
            for (CashierCommodityModel charge : choices) {
                charge.setCommodityExtraType(2);
                charge.setOrderStatus(mCommodity.getOrderStatus());
                charge.setTableId(mCommodity.getTableId());
                charge.setTableName(mCommodity.getTableName());
                charge.setSalesmanId(mCommodity.getSalesmanId());
                charge.setSalesman(mCommodity.getSalesman());
            }

            mCommodity.setChargings(choices);
        }

        Logger.d("商品编辑后的数据 ### mCommodity = " + mCommodity);
    }

    /**
     * 商品数量递减
     */
    private void countReduce() {
        // Without linked desks, steps down by 1 but never below 1. With linked desks, steps down
        // by the desk count but never below one desk's worth. Example with 3 desks: 9 becomes 6,
        // while 3 stays 3. Values between 1 and 2, such as 1.5, are left as they are. The reduce
        // icon turns gray at the floor. Decreases skip the reduction check.
        String countString = tvCount.getText().toString().trim();
        double currentCount = SafeUtil.toDouble(countString);

        int deskCount = isRelationDeskGood();
        if (deskCount == 0) {
            if (currentCount >= 2) {
                currentCount = currentCount - 1;
            }

            setCount(currentCount);
            if (currentCount <= 1) {
                ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_gray));
            } else {
                ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_black));
            }
        } else {
            if (currentCount >= (deskCount * 2)) {
                currentCount = currentCount - deskCount;
            }
            setCount(currentCount);

            if (currentCount <= deskCount) {
                ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_gray));
            } else {
                ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_black));
            }
        }
    }

    /**
     * 商品的数量递增
     */
    private void countAdd() {
        String countString = tvCount.getText().toString().trim();
        // The check always uses the count plus 1, even when the actual step will be the desk
        // count. On PASS the count grows by 1, or by the desk count, unless it is already 99999 or
        // more. CANCEL adds one new item with count 1. A null result or any other result leaves
        // the count unchanged.
        double currentCount = SafeUtil.toDouble(countString) + 1.0d;
        checkCommodityNumberAvailable(currentCount, new ICommonCallback<ReductionAuthResult>() {
            @Override
            public void callback(ReductionAuthResult result) {
                if(result == null)
                    return;

                if(result == ReductionAuthResult.PASS) {

                    int deskCount = isRelationDeskGood();
                    // Re-parses the string captured when the button was tapped, not the field's
                    // current text.
                    double currentCount = SafeUtil.toDouble(countString);

                    if (deskCount == 0) {
                        if (currentCount < 99999) {
                            currentCount = currentCount + 1;
                        }

                        setCount(currentCount);
                        if (currentCount <= 1) {
                            ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_gray));
                        } else {
                            ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_black));
                        }
                    } else {

                        if (currentCount < 99999) {
                            currentCount = currentCount + deskCount;
                        }

                        setCount(currentCount);
                        if (currentCount <= deskCount) {
                            ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_gray));
                        } else {
                            ivCountReduce.setImageDrawable(mRes.getDrawable(R.drawable.icon_reduce_black));
                        }
                    }
                }else if(result == ReductionAuthResult.CANCEL){
                    addNewGoodsToShopCart(1);
                }
            }
        });
    }

    /**
     * Formats the count to match the item type, the same way refreshCommodity2Ui does.
     */
    private void setCount(double count) {
        if (mCommodity.getCommodityType() == 2) {
            tvCount.setText(StringUtil.keepThreeDecimal(count));
        } else {
            tvCount.setText(StringUtil.keepNoDecimal(count));
        }
    }

    //判断商品的规格选择是否发生过改变
    private boolean isSpecsChange() {
        // Returns true when the number of selected specs differs from the number recorded at
        // entry, or when some original id has no match among them. It returns false when either
        // side is empty, and groups without a selection are skipped. Example: original [11, 27]
        // and current [11, 30] give 1 match out of 2, so the result is true.
        if (CollectionUtil.isEmpty(mSpecSelectors )) {
            return false;
        }

        List<GoodsSpecModel.Spec> specs = new ArrayList<>();
        for (SpecSelectHandler specSelectHandler : mSpecSelectors) {
            //遍历每一个选择器、去拿当前选择的商品规格
            GoodsSpecModel.Spec spec = specSelectHandler.getSelected();
            if (spec == null) {
                continue;
            }
            specs.add(spec);
        }

        if (CollectionUtil.isEmpty(mOrginalSpecIds)) {
            return false;
        }

        if (CollectionUtil.isEmpty(specs)) {
            return false;
        }

        //先对比长度
        if (mOrginalSpecIds.size() != specs.size()) {
            return true;
        }

        int availableCount = 0;
        for(long orignalSpecId : mOrginalSpecIds){
            for(GoodsSpecModel.Spec spec : specs){
                if(orignalSpecId == spec.getId()){
                    availableCount++;
                }
            }
        }

        return availableCount==mOrginalSpecIds.size()?false:true;

    }

    //判断是否属于联台商品，返回联台数量，不是联台商品返回0
    private int isRelationDeskGood() {
        // Returns the desk count only when the info exists and is flagged as a linked-desk item;
        // otherwise 0.
        if (mRelationDeskInfo == null) {
            return 0;
        } else {
            if (!mRelationDeskInfo.isRelationDeskCommodity()) {
                return 0;
            } else {
                return mRelationDeskInfo.getDeskCount();
            }
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
    }

    /**
     * 收银零售采用多规格商品时在账单上不允许出现多种同一商品的多个规格的商品。
     */
    private boolean checkMultiSpecExistInRetailBill(CashierCommodityModel currentOperateCommodity) {
        // Returns true when this type-4 item's id already appears on the retail bill and either no
        // original id was captured or the id differs from the one at entry. Editing a line without
        // switching specs therefore keeps the same id and passes.
        if (currentOperateCommodity.getCommodityType() != 4) {
            //不属于多规格商品，校验通过
            return false;
        }

        if (TextUtils.isEmpty(currentOperateCommodity.getCommodityId())) {
            return false;
        }

        // Reads the retail bill that is registered under this tag in the shared bill helper.
        List<CashierCommodityModel> currentBillList = CommodityBillHelper.getInstance().getBillCommdodity("TAG_RETAIL_COMMODITY_BILL");
        if (CollectionUtil.isEmpty(currentBillList)) {
            return false;
        }

        for (CashierCommodityModel item : currentBillList) {

            if (SafeUtil.toLong(currentOperateCommodity.getCommodityId()) == SafeUtil.toLong(item.getCommodityId())) {
                if (mOriginalCommodityId == null) {
                    //没有原始商品id，账单上已存在该商品需要提示
                    return true;
                } else {
                    if (mOriginalCommodityId.longValue() != SafeUtil.toLong(currentOperateCommodity.getCommodityId())) {
                        //属于同一商品的不同规格需要提示
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Set only by submitCommofityEdit. It tells restoreRelationsUsedTimesCard that the edit was
     * kept.
     */
    private boolean isSavedBefroeDetach;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy. The restore step itself returns early when the edit was saved.
        restoreRelationsUsedTimesCard();
    }

    /**
     * Undoes times-card usage changed on this sheet but not saved, comparing the selected add-ons
     * with the original ones by commodity id. Example: original A used 2, current A uses 3, so 1
     * is refunded; current A uses 1, so 1 is consumed again. A current B that was not original and
     * uses 2 gets 2 refunded. An original C that was dropped and used 1 gets 1 consumed again.
     */
    private void restoreRelationsUsedTimesCard(){
        if(isSavedBefroeDetach)
            return;

        if(!TimesCardCommon.isAvailable())
            return; //次卡不可用时无需还原

        if(mChargingSelectHandler == null)
            return;

        Map<Long, CashierCommodityModel> originalMap = getOrignalChargings();
        List<CashierCommodityModel> currentChargings = mChargingSelectHandler.getSelectedChargings();
        // With no original add-ons, every current add-on that has a card gets its full usage
        // refunded.
        if(originalMap == null || originalMap.size() == 0){
            if(CollectionUtil.isEmpty(currentChargings))
                return;

            for(CashierCommodityModel commodity : currentChargings) {
                if (commodity.getTimesCardId() == null)
                    continue;

                //原来的关联集合商品为空。
                //当前的关联商品集合中不为空的采取退次操作
                TimesCardCommon.refundConsumeTimes(commodity.getTimesCardId(), commodity.getTimesCardConsumeTimes());
            }

            return;
        }


        //（1）原来和现在都存在同一个commodityId的采取增加或者退次处理
        //（2）现在的不含原来的，采取退次处理
        //（3）原来的不含现在的，采取增加的处理
        if(!CollectionUtil.isEmpty(currentChargings)) {

            for (CashierCommodityModel commodity : currentChargings) {

                if (commodity.getTimesCardId() == null)
                    continue;

                long commodityId = SafeUtil.toLong(commodity.getCommodityId());
                CashierCommodityModel orignalCharging = originalMap.get(commodityId);
                int currentUseTimesCardTime = commodity.getTimesCardConsumeTimes();
                if(orignalCharging != null){
                    //原来和现在都存在
                    int orignalUseTimesCardTime = orignalCharging.getTimesCardConsumeTimes();

                    // Equal counts fall through to consumeTimes with a difference of 0.
                    if(currentUseTimesCardTime > orignalUseTimesCardTime){
                        TimesCardCommon.refundConsumeTimes(commodity.getTimesCardId(), currentUseTimesCardTime - orignalUseTimesCardTime);
                    }else {
                        TimesCardCommon.consumeTimes(commodity.getTimesCardId(), orignalUseTimesCardTime - currentUseTimesCardTime);
                    }
                }else{
                    //现在存在，原来不存在
                    TimesCardCommon.refundConsumeTimes(commodity.getTimesCardId(), currentUseTimesCardTime);
                }
            }

            // Removes every current id from the map, including add-ons without a card. The entries
            // left are the original add-ons no longer selected.
            for (CashierCommodityModel commodity : currentChargings) {
                //从原始的映射集合中移除已经存在了的商品
                long commodityId = SafeUtil.toLong(commodity.getCommodityId());
                if(originalMap.containsKey(commodityId)){
                    originalMap.remove(commodityId);
                }
            }
        }

        if(originalMap.size() == 0)
            return;

        //原来存在、现在不存在的商品重新消耗次数
        for(Map.Entry<Long, CashierCommodityModel> entry : originalMap.entrySet()){
            CashierCommodityModel commodity = entry.getValue();
            if (commodity.getTimesCardId() == null)
                continue;

            // Consumes the dropped add-on's original usage again, restoring the state that existed
            // before editing.
            TimesCardCommon.consumeTimes(commodity.getTimesCardId(), commodity.getTimesCardConsumeTimes());
        }
    }

    /**
     * Maps the current item's add-ons of extra type 2 by commodity id, and returns an empty map
     * when there are none. A later add-on with the same id overwrites an earlier one. Callers may
     * mutate the map, because a new map is built on each call.
     */
    public Map<Long, CashierCommodityModel> getOrignalChargings(){
        List<CashierCommodityModel> originalCharings = mCommodity.getChargings();
        Map<Long, CashierCommodityModel> originalMap = new HashMap<>();
        if (CollectionUtil.isEmpty(originalCharings)){
            return originalMap;
        }

        for (CashierCommodityModel cashierCommodityModel : originalCharings) {
            if (cashierCommodityModel.getCommodityExtraType() == 2) {
                originalMap.put(SafeUtil.toBLong(cashierCommodityModel.getCommodityId()), cashierCommodityModel);
            }
        }

        Logger.t(TAG).d("查询商品原始的加料商品集合... size = " + originalMap.size());

        return originalMap;
    }

    /**
     * A discount means the parsed price text differs from the original sales price, compared as
     * exact doubles. Example: original 12.5 and the text "12.50" give no discount.
     */
    private boolean hasDiscount(){
        if(mCommodity == null)
            return false;

        double currentPrice = SafeUtil.toDouble(tvEditPrice.getText().toString());
        return (currentPrice != mCommodity.getCommodityOrignalSalesPrice())? true: false;
    }

    /**
     * Picks the button's label and background from hasDiscount, so it always reflects the price
     * field.
     */
    private void setupPriceDiscountButtonStatus(){
        if(hasDiscount()){
            tvPriceDiscountButton.setText(mRes.getString(R.string.cashier_text_commodity_price_edit_discount_cancel_hint));
            tvPriceDiscountButton.setBackground(mRes.getDrawable(R.drawable.selector_n_stroke_yellow_solid_yellow_p_gray_6dp_core_btn_bg));
        }else{
            tvPriceDiscountButton.setText(mRes.getString(R.string.cashier_text_commodity_price_edit_discount_hint));
            tvPriceDiscountButton.setBackground(mRes.getDrawable(R.drawable.selector_n_stroke_blue_solid_blue_p_gray_6dp_core_btn_bg));
        }
    }

    /**
     * Builds a new editor seeded with the displayed price and the original price. The confirmed
     * price is written and the editor closed only on PASS; any other result leaves the editor
     * open.
     */
    private void showPriceEditeView() {
        mPriceKeyboard = new PriceDiscountPopView(this, rlEditPrice){
            @Override
            protected void onConfirm(double price) {
                super.onConfirm(price);

                checkPriceAvailable(price, new ICommonCallback<ReductionAuthResult>() {
                    @Override
                    public void callback(ReductionAuthResult result) {
                        if(result == null)
                            return;

                        if (result != ReductionAuthResult.PASS)
                            return;

                        tvEditPrice.setText(StringUtil.keepTwoDecimal(price));
                        mPriceKeyboard.dismiss();
                    }
                });
            }
        };

        String priceStr = tvEditPrice.getText().toString().trim();
        double price = SafeUtil.toDouble(priceStr);
        mPriceKeyboard.setPrice(price, mCommodity.getCommodityOrignalSalesPrice());
        mPriceKeyboard.show();
    }

    /**
     * Without the extra param, the check passes at once. Otherwise it builds a price check from
     * the current item, the displayed count, the desk count and the supplied reduction service,
     * and the result arrives through the callback.
     */
    private void checkPriceAvailable(double inputPrice, ICommonCallback callback){
        if(commodityEditExtraParam == null){
            callback.callback(ReductionAuthResult.PASS);
            return;
        }

        ReductionAmountService reductionAmountService = commodityEditExtraParam.getReductionAmountService();
        int remoteDeskCount = isRelationDeskGood();
        double beforePriceGoodsCount = SafeUtil.toDouble(tvCount.getText().toString());
        GoodsEditPriceReductionService reductionService = new GoodsEditPriceReductionService();
        reductionService.setIndustryMode(industryMode);
        reductionService.setCurrentCommodity(mCommodity);
        reductionService.setReductionAmountService(reductionAmountService);

        reductionService.checkAftergoodsPriceModify(mContext, inputPrice, beforePriceGoodsCount, remoteDeskCount, callback);
    }

    /**
     * Mirrors checkPriceAvailable for counts. It uses the displayed price together with the
     * proposed count.
     */
    private void checkCommodityNumberAvailable(double inputNumber, ICommonCallback callback){
        if(commodityEditExtraParam == null){
            callback.callback(ReductionAuthResult.PASS);
            return;
        }

        ReductionAmountService reductionAmountService = commodityEditExtraParam.getReductionAmountService();
        int remoteDeskCount = isRelationDeskGood();
        double beforePrice = SafeUtil.toDouble(tvEditPrice.getText().toString());


        GoodsEditNumberReductionService reductionService = new GoodsEditNumberReductionService();
        reductionService.setIndustryMode(industryMode);
        reductionService.setCurrentCommodity(mCommodity);
        reductionService.setReductionAmountService(reductionAmountService);

        reductionService.checkGoodsNumber(mContext, beforePrice, inputNumber, remoteDeskCount, callback);
    }

    public void setCommodityEditExtraParam(CommodityEditExtraParam commodityEditExtraParam) {
        this.commodityEditExtraParam = commodityEditExtraParam;
    }

    /**
     * The CANCEL path. It first submits the edit without closing, at the count the caller has
     * already restored. After 500 ms it clones the item, resets the clone's price to the original,
     * sets the extra count, and clears the price-edit flag and all add-on data. It then posts the
     * clone as a new bill item and closes the sheet. When checkConditionBeforeSubmit fails,
     * nothing is submitted or added.
     */
    private void addNewGoodsToShopCart(double newGoodsCount){
        //先保存这个编辑的商品、如果可以。
        if(!checkConditionBeforeSubmit())
            return;

        submitCommofityEdit(false);

        showProgress();
        MainHandler.postDelay(() -> {
            CashierCommodityModel goods = mCommodity.clone();
            goods.setCommoditySalesPrice(goods.getCommodityOrignalSalesPrice());
            goods.setCommodityNumber(newGoodsCount);
            goods.setPriceEdit(false);
            goods.setChargings(null);
            goods.setChargingRaltionInfo(null);
            goods.setChargingRelationItems(null);

            BaseCommodityBillFragment.postAddCommodityEvent(industryMode, goods);

            hideProgress();
            this.pop();
        }, 500);


    }


}
