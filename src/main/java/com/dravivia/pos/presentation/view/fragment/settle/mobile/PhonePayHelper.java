/*
 * Runs one phone payment attempt. callPay resets the state and sends the customer's code with the
 * order's paid amount, the device number, the order number and the shop id. Once that request is
 * accepted, the helper polls the order's pay status. A status of 1 finishes as success. A status
 * of 0 within MAX_QUERY_TIMES schedules another query on the main handler after the interval.
 * Anything else finishes as failure. finish runs once per attempt: it stops polling, clears the
 * code-paying flag, hides progress and calls paySuccess or paymentFail, then payComplete.
 * queryPayStatus can also be called alone to wait for a payment the customer makes. stop must be
 * called when the page closes.
 */
package com.dravivia.pos.presentation.view.fragment.settle.mobile;

import android.content.Context;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.MobilePayResult;
import com.dravivia.pos.domain.model.param.cashier.PhoneScanCodePaymentParam;
import com.dravivia.pos.main.MainHandler;
import com.dravivia.base.utils.TelPoTool;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.domain.model.BaseModel;

/**
 * 手机支付(商家扫顾客付款码): 提交付款码, 然后轮询订单支付状态直到已支付、失败或超时
 */
public abstract class PhonePayHelper implements CashierDeskPreseter.PhoneScanCodePayView, CashierDeskPreseter.QueryOrderPayStatusView {

    /** 轮询次数上限: 顾客迟迟不确认(如输入密码)时视为支付失败 */
    static final int MAX_QUERY_TIMES = 60;

    protected final Context mContext;
    private final CashierSettleOrderModel mOrderModel;
    /** 两次查询支付状态的间隔(秒) */
    private final int mQueryIntervalSeconds;
    private final CashierDeskPreseter mPresenter;
    /**
     * Counts the status queries in the current attempt; callPay resets it to 0.
     */
    private int queryTimes;
    /**
     * Ensures waitPayment fires at most once per attempt.
     */
    private boolean waitNotified;
    /**
     * Set by stop, and therefore by finish; only callPay clears it. While it is set, late replies
     * and queued queries are ignored.
     */
    private boolean stopped;
    /**
     * A single Runnable instance, so that removeCallbacks in stop can cancel the query that was
     * posted.
     */
    private final Runnable queryTask = this::queryPayStatus;

    public PhonePayHelper(Context context, CashierSettleOrderModel orderModel, int queryIntervalSeconds) {
        mContext = context;
        mOrderModel = orderModel;
        mQueryIntervalSeconds = queryIntervalSeconds;
        // The presenter gets this helper as its view, so both the pay and status replies come back
        // to this class.
        mPresenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
    }

    protected abstract void showProgressView();

    protected abstract void hideProgressView();

    protected abstract void paySuccess();

    /** 本次支付结束(成功或失败) */
    protected abstract void payComplete();

    /** 顾客尚未确认支付 */
    protected abstract void waitPayment();

    protected abstract void paymentFail();

    /**
     * 用顾客的付款码发起支付
     */
    public void callPay(String authCode) {
        // Clears the previous attempt's state, so the same helper can be used again after a
        // failure.
        stopped = false;
        queryTimes = 0;
        waitNotified = false;
        showProgressView();
        PhoneScanCodePaymentParam param = new PhoneScanCodePaymentParam();
        param.setAmt(StringUtil.keepTwoDecimal(mOrderModel.getPaidAmount()));
        param.setAuthCode(authCode);
        param.setTrmNo(WtContext.getInstance().getDeviceNo());
        param.setOrdNo(mOrderModel.getOrderNo());
        param.setStoreId(String.valueOf(WtContext.getInstance().getShopId()));
        mPresenter.phoneScanCodePay(param);
    }

    /**
     * 查询支付状态(顾客扫码支付时也用它等待结果)
     */
    public void queryPayStatus() {
        if (stopped) {
            return;
        }
        // The count rises before each request. A reply is rescheduled only while the count is
        // below 60, so at most 60 queries are sent. With a 2 second interval that is 59 waits,
        // about 118 seconds.
        queryTimes++;
        mPresenter.queryOrderPayStatus(mOrderModel.getOrderNo(), String.valueOf(WtContext.getInstance().getShopId()));
    }

    /** 页面关闭时停止轮询 */
    public void stop() {
        stopped = true;
        MainHandler.get().removeCallbacks(queryTask);
    }

    @Override
    public void phoneScanCodePaySuccess(BaseModel data) {
        // An accepted pay request does not mean the customer has paid, so the status is checked
        // next.
        queryPayStatus();
    }

    @Override
    public void phoneScanCodePayFail(int code, String msg) {
        finish(false);
    }

    @Override
    public void queryOrderPayStatusSuccess(MobilePayResult data) {
        if (stopped) {
            return;
        }
        // A null reply, or any status other than 0 or 1, ends in failure.
        if (data != null && data.getStatus() == 1) {
            finish(true);
        } else if (data != null && data.getStatus() == 0 && queryTimes < MAX_QUERY_TIMES) {
            // Still paying: tell once, then ask again after the interval.
            if (!waitNotified) {
                waitNotified = true;
                waitPayment();
            }
            // The interval is converted from seconds to milliseconds. For example, 2 becomes 2000.
            MainHandler.get().postDelayed(queryTask, mQueryIntervalSeconds * 1000L);
        } else {
            finish(false);
        }
    }

    @Override
    public void queryOrderPayStatusFail(int code, String msg) {
        finish(false);
    }

    private void finish(boolean success) {
        // A second finish in the same attempt does nothing.
        if (stopped) {
            return;
        }
        // stop runs first, so the stopped flag blocks any reply or query still pending.
        stop();
        // 付款码支付结束: 下一位顾客的付款码可以扫了
        TelPoTool.getInstance().setCodePaying(false);
        hideProgressView();
        if (success) {
            paySuccess();
        } else {
            paymentFail();
        }
        payComplete();
    }
}
