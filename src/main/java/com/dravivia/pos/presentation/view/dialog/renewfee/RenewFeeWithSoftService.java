/*
 * Shows the software-service renewal panel of a renew-fee dialog. On show it fires three parallel
 * requests: the price options, the active promotion and the pending orders for the shop's software
 * version. It merges them into the grid once all three have answered. Choosing a price option
 * computes the new expiry date and the amount due, creates an order on the server, fetches a
 * payment link for it and renders that link as a QR code. A single delayed task then polls the
 * order's payment status every five seconds until it reports success, the panel stops or a newer
 * order replaces it.
 */
package com.dravivia.pos.presentation.view.dialog.renewfee;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.adscreen.utils.QRImageUtil;
import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.CommonTemplate;
import com.dravivia.common.android.common.utils.DateTimeUtilWithJoda;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.StringUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.common.log.util.MLog;
import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.account.PlatformActivityDetailEntity;
import com.dravivia.pos.domain.model.model.account.PlatformActivityVO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordDetailEntity;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveDTO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordSaveResult;
import com.dravivia.pos.domain.model.model.account.PlatformChargeRecordVO;
import com.dravivia.pos.domain.model.model.account.PlatformChargeTypePriceEntity;
import com.dravivia.pos.domain.model.model.account.PlatformChargeTypeVO;
import com.dravivia.pos.domain.model.model.account.QueryRenewFeeScanQRCodeResult;
import com.dravivia.pos.domain.model.model.account.RenewFeeResultBean;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeActivityListParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeRecordParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeScanQRCodeParam;
import com.dravivia.pos.domain.model.param.account.QueryRenewFeeTypeListParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.pos.presentation.view.adapter.GridLayoutSpaceItemDecoration;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The lifecycle hooks (isShowView, initViews, onShow, onStop) come from RenewFeeBaseService. So do
 * shopInfoBean, dialog, mContext, mRes, isStop and the loading helpers used throughout.
 */
public class RenewFeeWithSoftService extends RenewFeeBaseService implements View.OnClickListener {

    private static final String TAG = "RenewFeeWithSoftService";

    private TextView tvSoftVersion, tvExpireDate, tvExpireDayTip, tvNewExpireDate, tvPaidAmount, tvOriginalAmount;
    private ImageView ivPaymentQrCode;
    private FeeAdataper mAdataper;
    private View layoutRecord;
    /**
     * Price options shown in the grid. The adapter holds this same list, so filling or clearing it
     * here changes what the grid shows after notifyDataSetChanged.
     */
    private List<PlatformChargeTypePriceEntity> dataSource = new ArrayList<>();
    private PlatformChargeTypeVO platformChargeTypeVO;
    private PlatformActivityVO platformActivityVO;
    /**
     * Each flag is set by its own request's success or error callback. doQueryFinished builds the
     * grid only once all three are true, so the order in which the responses arrive does not
     * matter.
     */
    private boolean queryPriceFinished = false, queryActivityFinished = false, queryRecordFinished = false;
    /**
     * First pending order returned for this shop, or null. It decides whether the pending-order
     * section is shown and is handed to the pay dialog.
     */
    private PlatformChargeRecordVO platformChargeRecordVO;

    /**
     * Order number of the QR code currently on screen. Status results for any other order number
     * are dropped.
     */
    private String currentOrderNo;
    /**
     * One shared task instance, so cancelQueryTask can remove it from the handler and each
     * executeQueryTask call only replaces its order number.
     */
    private QueryPaymentStatusTask queryPaymentStatusRunnable = new QueryPaymentStatusTask();

    @Override
    protected boolean isShowView(int viewType) {
        // Only view type 1 displays this panel.
        return viewType == 1;
    }

    @Override
    protected void initViews() {
        layoutRecord = findViewById(R.id.layoutRecord);

        findViewById(R.id.btnGoOnPay).setOnClickListener(this);

        tvSoftVersion = (TextView) findViewById(R.id.tvSoftVersion);
        tvExpireDate = (TextView) findViewById(R.id.tvExpireDate);
        tvExpireDayTip = (TextView) findViewById(R.id.tvExpireDayTip);
        tvNewExpireDate = (TextView) findViewById(R.id.tvNewExpireDate);
        tvPaidAmount = (TextView) findViewById(R.id.tvPaidAmount);

        tvOriginalAmount = (TextView) findViewById(R.id.tvOriginalAmount);

        ivPaymentQrCode = (ImageView) findViewById(R.id.ivPaymentQrCode);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new GridLayoutSpaceItemDecoration(4,
                (int) mRes.getDimension(R.dimen.dp_12), (int) mRes.getDimension(R.dimen.dp_12)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdataper = new FeeAdataper(mContext, dataSource));

        tvSoftVersion.setText(shopInfoBean.getSoftwareVersion());
        tvExpireDate.setText(shopInfoBean.getOutDate() + "日");
        // A null day count leaves the tip text as laid out. A negative count means the service has
        // already expired.
        Integer expireDays = ShopExpireService.checkExpireDays(shopInfoBean);
        if (expireDays != null) {
            if (expireDays < 0) {
                tvExpireDayTip.setText("已到期");
            } else {
                tvExpireDayTip.setText(expireDays + "天后到期");
            }
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onShow() {
        super.onShow();
        // Every show refetches all three lists.
        doQuery();
    }

    private void doQuery() {
        // The loading view is shown once. The three requests run independently, and each callback
        // ends in doQueryFinished.
        showLoading();
        queryRenewFeeList();
        queryRenewFeeActivity();
        queryRenewFeeRecords();
    }

    /**
     * 查询续费类型列表
     */
    private void queryRenewFeeList() {
        // Only the first page of up to 20 types is requested, and only the first returned type is
        // used.
        QueryRenewFeeTypeListParam param = new QueryRenewFeeTypeListParam();
        param.setPage(1);
        param.setSize(20);
        param.setOrderType(1);
        param.setTypeName(shopInfoBean.getSoftwareVersion());   // 软件版本
        param.setStatus(1);

        RequestManager.newInstance().addCallback(new IRequestCallback<PageModel<PlatformChargeTypeVO>>() {
            @Override
            public void onSuccess(PageModel<PlatformChargeTypeVO> pageModel) {
                MLog.d(TAG, "查询收费类型列表查询成功 :" + pageModel);
                queryPriceFinished = true;

                // Emptying the list here means doQueryFinished starts from an empty grid when it
                // adds the prices again, so a repeated show does not duplicate options.
                dataSource.clear();

                List<PlatformChargeTypeVO> platformChargeTypeVOList = pageModel.getContent();
                if (CollectionUtil.isNotEmpty(platformChargeTypeVOList)) {
                    // If the page is empty, a type kept from an earlier query stays in place.
                    platformChargeTypeVO = platformChargeTypeVOList.get(0);
                }

                doQueryFinished();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // An error still counts as finished, so one failed request does not block the
                // merge of the other two.
                queryPriceFinished = true;
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("查询收费类型列表查询失败", errorCode, errorMsg));
                ToastCommom.show(mContext, errorMsg);

                doQueryFinished();
            }
        }).queryRenewFeeTypeList(param);
    }


    /**
     * 查询收费活动信息
     */
    private void queryRenewFeeActivity() {
        QueryRenewFeeActivityListParam param = new QueryRenewFeeActivityListParam();
        param.setPage(1);
        param.setSize(20);
        param.setActivityType(1);
        param.setActivityRangeName(shopInfoBean.getSoftwareVersion());
        param.setStatus(1);

        RequestManager.newInstance().addCallback(new IRequestCallback<PageModel<PlatformActivityVO>>() {
            @Override
            public void onSuccess(PageModel<PlatformActivityVO> pageModel) {
                MLog.d(TAG, "查询收费活动信息查询成功 :" + pageModel);
                queryActivityFinished = true;

                // Clears the price list as well. Both clearing callbacks run before or as the last
                // of the three responses, so the list is always empty when doQueryFinished refills
                // it.
                dataSource.clear();

                List<PlatformActivityVO> platformActivityVOList = pageModel.getContent();
                if (CollectionUtil.isNotEmpty(platformActivityVOList)) {
                    platformActivityVO = platformActivityVOList.get(0);
                }

                doQueryFinished();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                queryActivityFinished = true;
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("查询收费活动信息查询失败", errorCode, errorMsg));
                ToastCommom.show(mContext, errorMsg);

                doQueryFinished();
            }
        }).queryRenewFeeActivityList(param);
    }


    /**
     * 查询收费订购记录
     */
    private void queryRenewFeeRecords() {
        QueryRenewFeeRecordParam param = new QueryRenewFeeRecordParam();
        param.setPage(1);
        param.setSize(20);
        param.setPayType(1);
        param.setOrderType(1);
        param.setShopName(shopInfoBean.getName());
        param.setTypeName(shopInfoBean.getSoftwareVersion());
        param.setStatus(1);

        RequestManager.newInstance().addCallback(new IRequestCallback<PageModel<PlatformChargeRecordVO>>() {
            @Override
            public void onSuccess(PageModel<PlatformChargeRecordVO> pageModel) {
                MLog.d(TAG, "查询收费订购记录成功 :" + pageModel);
                queryRecordFinished = true;

                List<PlatformChargeRecordVO> platformChargeRecordVOList = pageModel.getContent();
                if (CollectionUtil.isNotEmpty(platformChargeRecordVOList)) {
                    platformChargeRecordVO = platformChargeRecordVOList.get(0);
                }

                doQueryFinished();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                queryRecordFinished = true;
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("查询收费订购记录失败", errorCode, errorMsg));
                ToastCommom.show(mContext, errorMsg);

                doQueryFinished();
            }
        }).queryRenewFeeWaitPayOrders(param);
    }

    /**
     * Called by each of the three callbacks. Earlier calls hide the loading view and return. Only
     * the call that finds all flags set builds the grid, and without a charge type nothing is
     * built.
     */
    private void doQueryFinished() {
        hideLoading();

        if (!queryPriceFinished) {
            return;
        }

        if (!queryActivityFinished) {
            return;
        }

        if (!queryRecordFinished) {
            return;
        }

        if (platformChargeTypeVO == null) {
            return;
        }

        if (CollectionUtil.isNotEmpty(platformChargeTypeVO.getPlatformChargeTypePriceList())) {
            List<PlatformChargeTypePriceEntity> platformChargeTypePriceList = platformChargeTypeVO.getPlatformChargeTypePriceList();
            // Prices are added in reverse order. For a server list A, B, C the grid shows C, B, A,
            // and C, the last entry from the server, becomes the default selection.
            for (int i = platformChargeTypePriceList.size() - 1; i >= 0; i--) {
                dataSource.add(platformChargeTypePriceList.get(i));
            }

            // 默认选择第一项
            dataSource.get(0).setSelect(true);
        }

        // Each promotion detail is matched to a price option by comparing its price id with the
        // option's id. A matching option receives the activity id and price, which later switch
        // the shown and charged amount to the promotional price. Details with no matching option
        // are ignored.
        if (platformActivityVO != null && CollectionUtil.isNotEmpty(platformActivityVO.getPlatformActivityDetailList())) {

            // 填充必要的活动ID 和 活动价格
            for (PlatformActivityDetailEntity platformActivityDetailEntity : platformActivityVO.getPlatformActivityDetailList()) {

                for (PlatformChargeTypePriceEntity platformChargeTypePriceEntity : dataSource) {

                    if (platformActivityDetailEntity.getPriceId().equals(platformChargeTypePriceEntity.getId())) {

                        // 将活动的ID和价格赋值到各个价格项中去
                        platformChargeTypePriceEntity.setActivityId(platformActivityDetailEntity.getActivityId());
                        platformChargeTypePriceEntity.setActivityPrice(platformActivityDetailEntity.getActivityPrice());
                    }
                }
            }
        }

        layoutRecord.setVisibility(platformChargeRecordVO == null ? View.GONE : View.VISIBLE);

        // With the default selection in place, this fills the header amounts and also creates the
        // first order and QR code. The adapter is refreshed afterwards to draw the selection.
        updateAfterSelectedPrice();
        mAdataper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The pay dialog works on the stored pending order, not on the grid selection. A true
        // result from it ends the renewal as a success.
        switch (v.getId()) {
            case R.id.btnGoOnPay:
                // 显示支付窗口
                ShopRenewFeeRecordPayDialog dialog = new ShopRenewFeeRecordPayDialog(this.dialog.getActivity());
                dialog.setShopInfoBean(shopInfoBean);
                dialog.setPlatformChargeRecord(platformChargeRecordVO);
                dialog.setCommonCallback(new ICommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        if (result != null && result) {
                            // 支付成功
                            onPaySuccess();
                        }
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Clears every selection flag so that at most one option ends up selected after a tap.
     */
    private void cancelAllSelect() {
        if (CollectionUtil.isEmpty(dataSource)) {
            return;
        }

        for (PlatformChargeTypePriceEntity platformChargeTypePriceEntity : dataSource) {
            platformChargeTypePriceEntity.setSelect(false);
        }
    }

    /**
     * Returns the first selected option, or null when the list is empty or nothing is selected.
     */
    private PlatformChargeTypePriceEntity findSelectedPrice() {
        if (CollectionUtil.isEmpty(dataSource)) {
            return null;
        }

        PlatformChargeTypePriceEntity platformChargeTypePriceEntity = null;
        for (PlatformChargeTypePriceEntity priceEntity : dataSource) {
            if (priceEntity.isSelect()) {
                platformChargeTypePriceEntity = priceEntity;
                break;
            }
        }

        return platformChargeTypePriceEntity;
    }

    /**
     * Recomputes the header for the current selection and then starts a new order. It stops
     * silently when there is no selection, no charge mode or no known expiry day count, and in
     * those cases no order is created.
     */
    private void updateAfterSelectedPrice() {
        PlatformChargeTypePriceEntity platformChargeTypePriceEntity = findSelectedPrice();
        if (platformChargeTypePriceEntity == null) {
            return;
        }

        // 更新付款金额
        // 更新新的到期时间
        Integer chargeMode = platformChargeTypePriceEntity.getChargeMode();
        if (chargeMode == null) {
            // 没有配置的收费模式
            return;
        }

        DateTime dt;
        // The extension starts from today when the service has expired, otherwise from the current
        // expiry date parsed with FORMATTER_YYYYMMDD. For example, mode 3 with values 6 and ten
        // days left gives the current expiry plus six months, while the same option after expiry
        // gives today plus six months.
        Integer expireDays = ShopExpireService.checkExpireDays(shopInfoBean);
        if (expireDays == null) {
            return;
        } else if (expireDays < 0) {
            dt = new DateTime();
        } else {
            dt = DateTimeUtilWithJoda.format(shopInfoBean.getOutDate(), DateTimeUtilWithJoda.FORMATTER_YYYYMMDD);
        }

        // The value goes through SafeUtil.toLong and is narrowed to int, the type the Joda plus
        // methods take.
        int longValue = (int) SafeUtil.toLong(platformChargeTypePriceEntity.getValues());

        String expireDate = "";
        // Mode 1 shows a lifetime label. Modes 2 to 4 add the value in years, months or days. Any
        // other mode leaves the new expiry text empty.
        switch (chargeMode) {
            case 1:     // 模式: 终身
                expireDate = "终身";
                break;
            case 2:     // 模式: 年
                expireDate = dt.plusYears(longValue).toString("yyyy-MM-dd");
                break;
            case 3:     // 模式: 月
                expireDate = dt.plusMonths(longValue).toString("yyyy-MM-dd");
                break;
            case 4:     // 模式: 天
                expireDate = dt.plusDays(longValue).toString("yyyy-MM-dd");
                break;
        }
        tvNewExpireDate.setText(expireDate);

        // The promotional price wins when present, and saveRenewFeeRecord sends the same choice as
        // the pay amount.
        tvPaidAmount.setText(StringUtil.keepTwoDecimal(SafeUtil.toDouble(
                platformChargeTypePriceEntity.getActivityPrice() == null ?
                        platformChargeTypePriceEntity.getPrice() :
                        platformChargeTypePriceEntity.getActivityPrice())));

        tvOriginalAmount.setText(mRes.getString(R.string.cashier_text_rmb_symbol)
                + StringUtil.keepTwoDecimal(SafeUtil.toDouble(platformChargeTypePriceEntity.getPrice())));
        // The struck-through original price is shown only when a promotional price exists.
        // setFlags replaces all paint flags, so anti-aliasing is switched on again right after.
        tvOriginalAmount.setVisibility(platformChargeTypePriceEntity.getActivityPrice() == null ?
                View.GONE :
                View.VISIBLE);
        tvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalAmount.getPaint().setAntiAlias(true);


        // 创建订单信息
        saveRenewFeeRecord();
    }

    /**
     * Saves an order for the selected option with a single detail line, then on success hands the
     * result to getRenewFeeScanQRCode. The loading view stays up across both requests and is
     * hidden by whichever step ends the chain.
     */
    private void saveRenewFeeRecord() {
        PlatformChargeTypePriceEntity platformChargeTypePriceEntity = findSelectedPrice();
        if (platformChargeTypePriceEntity == null) {
            return;
        }

        showLoading();

        PlatformChargeRecordSaveDTO saveDTO = new PlatformChargeRecordSaveDTO();
        saveDTO.setShopId(shopInfoBean.getId());
        saveDTO.setShopName(shopInfoBean.getName());
        saveDTO.setIsHq(false);
        saveDTO.setActivityId(platformChargeTypePriceEntity.getActivityId());
        saveDTO.setOrderType(1);
        saveDTO.setTypeId(platformChargeTypePriceEntity.getId());
        saveDTO.setTypeName(shopInfoBean.getSoftwareVersion());
        // The order amount is always the list price. The pay amount is the promotional price when
        // there is one.
        saveDTO.setOrderAmount(platformChargeTypePriceEntity.getPrice());
        saveDTO.setPayAmount(platformChargeTypePriceEntity.getActivityPrice() == null ?
                platformChargeTypePriceEntity.getPrice() :
                platformChargeTypePriceEntity.getActivityPrice());
        saveDTO.setOrderTime(SafeUtil.toString(RenewFeeCommonHandler.getOrderTime(platformChargeTypePriceEntity)));
        saveDTO.setPayType(1);
        saveDTO.setStatus(1);

        List<PlatformChargeRecordDetailEntity> platformChargeRecordDetailList = new ArrayList<>();
        PlatformChargeRecordDetailEntity platformChargeRecordDetailEntity = new PlatformChargeRecordDetailEntity();
        platformChargeRecordDetailEntity.setShopId(shopInfoBean.getId());
        platformChargeRecordDetailEntity.setShopName(shopInfoBean.getName());
        platformChargeRecordDetailEntity.setOrderType(1);
        platformChargeRecordDetailEntity.setTypeName(shopInfoBean.getSoftwareVersion());
        // The detail copies its amounts and order time from the DTO, so both carry identical
        // values.
        platformChargeRecordDetailEntity.setOrderAmount(saveDTO.getOrderAmount());
        platformChargeRecordDetailEntity.setPayAmount(saveDTO.getPayAmount());
        platformChargeRecordDetailEntity.setOrderTime(saveDTO.getOrderTime());
        platformChargeRecordDetailList.add(platformChargeRecordDetailEntity);
        saveDTO.setPlatformChargeRecordDetailList(platformChargeRecordDetailList);
        RequestManager.newInstance().addCallback(new IRequestCallback<PlatformChargeRecordSaveResult>() {
            @Override
            public void onSuccess(PlatformChargeRecordSaveResult result) {
                MLog.d(TAG, "创建续费订购记录成功 :" + result);

                // 获取付款二维码
                getRenewFeeScanQRCode(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("创建续费订购记录失败", errorCode, errorMsg));
                hideLoading();
                ToastCommom.show(mContext, errorMsg);
            }
        }).saveRenewFeeOrderRecord(saveDTO);
    }

    private void getRenewFeeScanQRCode(PlatformChargeRecordSaveResult result) {
        // A null save result ends the chain here: the loading view is hidden and no code is
        // requested.
        if (result == null) {
            hideLoading();
            return;
        }

        QueryRenewFeeScanQRCodeParam param = new QueryRenewFeeScanQRCodeParam();
        param.setOrderId(result.getOrderId());
        param.setOrderNo(result.getOrderNo());

        RequestManager.newInstance().addCallback(new IRequestCallback<QueryRenewFeeScanQRCodeResult>() {
            @Override
            public void onSuccess(QueryRenewFeeScanQRCodeResult result) {
                hideLoading();
                MLog.d(TAG, "获取续费支付二维码连接成功 :" + result);
                // Without a URL nothing is drawn and no polling starts, so any earlier QR code,
                // current order number and scheduled poll stay as they were.
                if (result != null && StringUtil.isNotEmpty(result.getUrl())) {
                    // 生成二维码
                    Bitmap bitmap = QRImageUtil.createQRImage(result.getUrl(), 360, 360);
                    ivPaymentQrCode.setImageBitmap(bitmap);

                    // 执行定时查询功能
                    cancelQueryTask();
                    currentOrderNo = result.getOrderNo();
                    executeQueryTask(currentOrderNo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                hideLoading();
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("获取续费支付二维码连接失败", errorCode, errorMsg));
                ToastCommom.show(mContext, errorMsg);
            }
        }).getRenewFeeScanQRCode(param);
    }

    /**
     * Reports a successful software renewal, order type 1, to the hosting dialog. It is reached
     * from the pay dialog callback and from the status poll.
     */
    private void onPaySuccess() {
        RenewFeeResultBean renewFeeResultBean = new RenewFeeResultBean();
        renewFeeResultBean.setOrderType(1);
        renewFeeResultBean.setSuccess(true);
        dialog.onRenewFeeSuccess(renewFeeResultBean);
    }

    /**
     * Asks the server for the order's status and decides whether to stop or check again.
     */
    private void queryPaymentResult(String orderNo) {
        RequestManager.newInstance().addCallback(new IRequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                MLog.d(TAG, "查询订购记录支付结果成功 :" + status);

                // A successful response is dropped without rescheduling in three cases: the panel
                // has stopped, no order is current, or the order number differs from
                // currentOrderNo.
                if (isStop) {
                    MLog.d(TAG, "查询订购记录支付结果成功，续费弹窗已经关闭 》》》");
                    return;
                }

                if (StringUtil.isEmpty(currentOrderNo)) {
                    MLog.d(TAG, "查询订购记录支付结果成功，当前待支付订单号为空 》》》");
                    return;
                }

                if (!currentOrderNo.equals(orderNo)) {
                    MLog.d(TAG, "查询订购记录支付结果成功，查询的订单号与当前待支付订单号不同 》》》");
                    return;
                }

                // Status 3 ends polling with a success. Any other or null status schedules another
                // check five seconds later.
                if (status != null && status == 3) {
                    // 已支付成功并且续费成功
                    MLog.d(TAG, "查询订购记录支付结果成功 : 支付成功, 续费成功 》》》");

                    ToastCommom.show(mContext, "续费成功");

                    onPaySuccess();

                } else {
                    // 需要继续查询
                    executeQueryTask(orderNo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MLog.d(TAG, CommonTemplate.formatApiRequestErrorMessage("查询订购记录支付结果失败", errorCode, errorMsg));
                ToastCommom.show(mContext, errorMsg);

                // 需要继续查询
                executeQueryTask(orderNo);
            }
        }).queryRenewFeeOrderPayStatus(orderNo);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping removes the queued poll. A response to a request already sent is then ignored
        // through the isStop check.
        cancelQueryTask();
    }

    /**
     * Each call sets the shared task's order number and posts it to run after 5000 ms. Checks are
     * therefore spaced about five seconds apart, and each result leads to one new post.
     */
    private void executeQueryTask(String orderNo) {
        MLog.d(TAG, "查询订购记录支付结果 : executeQueryTask : orderNo = " + orderNo);

        queryPaymentStatusRunnable.setOrderNo(orderNo);
        MainHandler.postDelay(queryPaymentStatusRunnable, 5000L);
    }

    private void cancelQueryTask() {
        // Removes queued runs of the shared task from the handler returned by MainHandler.get().
        MainHandler.get().removeCallbacks(queryPaymentStatusRunnable);
    }

    /**
     * Runnable posted to the main handler. Its run method queries whichever order number was set
     * last.
     */
    class QueryPaymentStatusTask implements Runnable {

        String orderNo;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public void run() {
            queryPaymentResult(orderNo);
        }
    }

    /**
     * Binds each price option to a grid cell and turns a tap into a new selection. It reads and
     * writes the same dataSource list as the enclosing class.
     */
    public class FeeAdataper extends CommonAdapter<PlatformChargeTypePriceEntity> {

        public FeeAdataper(Context context, List<PlatformChargeTypePriceEntity> dataList) {
            super(context, R.layout.adapter_item_renew_fee_soft_service, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, PlatformChargeTypePriceEntity priceEntity, int position) {

            if (priceEntity == null) {
                return;
            }

            holder.getView(R.id.itemLayout).setSelected(priceEntity.isSelect());
            // cancelAllSelect clears every flag first, so the toggle below always marks the tapped
            // option as selected. Tapping the already selected option therefore keeps it selected
            // and still starts a new order through updateAfterSelectedPrice.
            holder.getView(R.id.itemLayout).setOnClickListener(v -> {
                cancelAllSelect();
                priceEntity.setSelect(!priceEntity.isSelect());
                notifyDataSetChanged();

                updateAfterSelectedPrice();
            });

            holder.setText(R.id.tvName, SafeUtil.toString(formartFeeName(priceEntity)));

            holder.getView(R.id.tvPaidAmountSymbol).setSelected(priceEntity.isSelect());
            holder.getView(R.id.tvPaidAmount).setSelected(priceEntity.isSelect());


            holder.setVisible(R.id.ivSelectedArrow, priceEntity.isSelect());

            // A promotional price replaces the shown amount and turns on the activity label and
            // the original-price row.
            boolean hasActivity = false;
            double priceAmount = 0;
            if (priceEntity.getActivityPrice() == null) {
                priceAmount = SafeUtil.toDouble(priceEntity.getPrice());
                hasActivity = false;
            } else {
                priceAmount = SafeUtil.toDouble(priceEntity.getActivityPrice());
                hasActivity = true;
            }
            holder.setText(R.id.tvPaidAmount, StringUtil.keepTwoDecimalUnForcePoint(priceAmount));


            holder.setText(R.id.tvOriginalAmount, mRes.getString(R.string.cashier_text_rmb_symbol) + StringUtil.keepTwoDecimalUnForcePoint(SafeUtil.toDouble(priceEntity.getPrice())));
            holder.setVisible(R.id.tvActivityLabel, hasActivity);
            holder.setVisible(R.id.layoutOriginalPrice, hasActivity);
            TextView tvOriginalAmount = (TextView) holder.getView(R.id.tvOriginalAmount);
            // setFlags replaces all paint flags with strike-through, so anti-aliasing is set again
            // on the next line.
            tvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalAmount.getPaint().setAntiAlias(true);
        }

        /**
         * Builds the cell label from the option's value and its charge-mode unit. For example,
         * mode 3 with values 6 gives a six-month label. A null or unknown mode returns null, which
         * is passed through SafeUtil.toString before display.
         */
        private String formartFeeName(PlatformChargeTypePriceEntity priceEntity) {
            Integer chargeMode = priceEntity.getChargeMode();
            if (chargeMode == null) {
                return null;
            }

            switch (chargeMode) {
                case 1:     // 模式: 终身
                    return "终身";
                case 2:     // 模式: 年
                    return priceEntity.getValues() + "年";
                case 3:     // 模式: 月
                    return priceEntity.getValues() + "月";
                case 4:     // 模式: 天
                    return priceEntity.getValues() + "天";
            }
            return null;
        }

    }

}
