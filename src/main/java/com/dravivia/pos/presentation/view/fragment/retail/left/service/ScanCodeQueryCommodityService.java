/*
 * Turns a scanned or typed code into a bill action. queryByBarCode trims the code and checks its
 * shape. If it looks like a mobile payment code, it goes to the listener to create a payment
 * order; otherwise the server is queried by key. The success callback keeps only an exact barcode
 * match, filtered by id when one is given, marks it as scanned and posts it to the bill. With no
 * match, the code goes to CheckBarCodeService. The listener must be set before any query.
 */
package com.dravivia.pos.presentation.view.fragment.retail.left.service;

import android.content.Context;
import android.text.TextUtils;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.IndustryMode;
import com.dravivia.pos.presentation.view.fragment.retail.left.BaseCommodityBillFragment;

/**
 * 扫码/输入条码查询商品: 付款码转手机支付, 查到的商品加入当前清单, 查不到时交给条码校验服务
 */
public class ScanCodeQueryCommodityService implements CashierDeskPreseter.QueryCommodityByBarCodeOrNameView {

    private final Context mContext;
    private IndustryMode mIndustryMode;
    private CheckBarCodeService mCheckBarCodeService;
    private ResultStatusListener mResultStatusListener;
    /**
     * These hold the last requested code and id. The success callback reads them to pick the
     * matching result.
     */
    private String mBarCode;
    private long mCommodityId;

    public ScanCodeQueryCommodityService(Context context) {
        mContext = context;
    }

    public void setIndustryMode(IndustryMode industryMode) {
        mIndustryMode = industryMode;
    }

    public void setCheckBarCodeService(CheckBarCodeService checkBarCodeService) {
        mCheckBarCodeService = checkBarCodeService;
    }

    public void setResultStatusListener(ResultStatusListener resultStatusListener) {
        mResultStatusListener = resultStatusListener;
    }

    /** 微信/支付宝付款码: 10~15 开头的 16~18 位数字(微信), 25~30 开头的 16~24 位数字(支付宝) */
    static boolean isMobilePayCode(String code) {
        // String.matches tests the whole string. Both patterns need at least 16 digits, so a
        // 13-digit EAN-13 barcode never matches. Example: an 18-digit code starting with 13
        // matches the first pattern.
        return code.matches("1[0-5]\\d{14,16}") || code.matches("(2[5-9]|30)\\d{14,22}");
    }

    /**
     * @param commodityId  0 时按条码取第一件, 否则取条码下该 id 的商品
     * @param fromAiCashier AI 自助收银传 true, 查询方式相同
     */
    public void queryByBarCode(String barCode, long commodityId, boolean fromAiCashier) {
        // An empty or null code only re-enables searching and sends no query.
        if (TextUtils.isEmpty(barCode)) {
            mResultStatusListener.setCanSearch(true);
            return;
        }
        mBarCode = barCode.trim();
        mCommodityId = commodityId;
        // This check uses the trimmed code before any network query, so a payment code never
        // reaches the commodity search.
        if (isMobilePayCode(mBarCode)) {
            mResultStatusListener.setCanSearch(true);
            mResultStatusListener.createMobilePayOrder(mBarCode);
            return;
        }
        QueryCommodityByBarCodeOrNameParam param = new QueryCommodityByBarCodeOrNameParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setKey(mBarCode);
        // A key search can return name matches as well. Only the first 20 results are checked for
        // an exact barcode.
        param.setSize("20");
        param.setPage("1");
        // A new presenter is created for each query, with this object as its view.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .queryCommodityByBarCodeOrName(param);
    }

    @Override
    public void queryCommodityByBarCodeOrNameSuccess(PageModel<CashierCommodityModel> data) {
        mResultStatusListener.setCanSearch(true);
        CashierCommodityModel found = null;
        if (data != null && !CollectionUtil.isEmpty(data.getList())) {
            for (CashierCommodityModel model : data.getList()) {
                // The comparison is exact against the trimmed code, so a fuzzy name hit never
                // qualifies.
                if (mBarCode.equals(model.getBarCode())
                        && (mCommodityId == 0 || SafeUtil.toLong(model.getCommodityId()) == mCommodityId)) {
                    found = model;
                    break;
                }
            }
        }
        if (found == null) {
            // With no exact match, the code is passed on for further checking if a
            // CheckBarCodeService was set. Otherwise the scan ends here without any message.
            if (mCheckBarCodeService != null) {
                mCheckBarCodeService.setBarCode(mBarCode);
                mCheckBarCodeService.check();
            }
            return;
        }
        // Marks the model as scan-added before it is posted to the bill.
        found.setScanCodeCommodity(true);
        found.setFromScanCodeAdd(true);
        BaseCommodityBillFragment.postAddCommodityEvent(mIndustryMode, found);
    }

    @Override
    public void queryCommodityByBarCodeOrNameFail(int code, String msg) {
        // Failure sets canSearch to false, while every other path sets it to true. It also shows
        // the server message.
        mResultStatusListener.setCanSearch(false);
        ToastCommom.ToastShow(mContext, msg);
    }

    public interface ResultStatusListener {
        void setCanSearch(boolean canSearch);

        void memberBarcode(String memberBarcode);

        void createMobilePayOrder(String authCode);
    }
}
