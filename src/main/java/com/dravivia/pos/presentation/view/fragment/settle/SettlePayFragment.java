/*
 * Base for the pay pages. It supplies the layout, a presenter that takes this fragment as its
 * view, and the shared order flow. A subclass implements makeOrder. makeOrderWithNumberPlate gives
 * it a param carrying the number plate when one is issued. Results come back through the
 * return-goods callbacks here, or through onMakeOrderSuccess and onMakeOrderFail. A success prints
 * the ticket, finishes the settlement and leaves the page.
 */
package com.dravivia.pos.presentation.view.fragment.settle;

import android.graphics.Color;
import android.text.TextUtils;

import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.callback.ICommonCallback;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

/**
 * 现金、储值、刷卡、签单结算页的共用部分: 结算布局, 下单的 presenter, 结算键盘(确定即结算),
 * 带号码牌下单, 下单(或退货)成功后打印小票、收尾并离开结算页; 只有现金支付打开钱箱
 */
public abstract class SettlePayFragment extends BaseSettleFragment<SettleMainEvent>
        implements CashierDeskPreseter.OfflineCashPayRetrunGoodsMakeOrderView {

    /**
     * Created with the field, so the presenter exists before any lifecycle callback, with this
     * fragment as its view.
     */
    protected final CashierDeskPreseter presenter =
            new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_settle_pay;
    }

    /** 结算键盘的确定: 检查后下单 */
    protected abstract void makeOrder();

    /** 结算键盘: 确定即结算; 其余按键交给 input (为 null 时不输入金额) */
    protected void initSettleKeyboard(CashierKeyBoardEditTextInputHelper input) {
        BaseKeyboardHelper keyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType type, String text) {
                // The OK key goes only to makeOrder and never reaches input.
                if (type == KeyBoardInputType.TYPE_OK) {
                    makeOrder();
                } else if (input != null) {
                    input.onKeyClick(type, text, 2);
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType type, String text) {
                if (input != null) {
                    input.onKeyLongClick(type);
                }
            }
        };
        keyboardHelper.setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        keyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_settle_btn));
    }

    /** 取号码牌(有则带上)后下单 */
    protected void makeOrderWithNumberPlate(ICommonCallback<CashierSettleMakeOrderParam> request) {
        // The param is built inside the callback, after the number plate lookup ends; a failed
        // lookup or empty number still orders, just without a number.
        getNumberPlate((result, number) -> {
            CashierSettleMakeOrderParam param = createMakeOrderParam();
            if (result && !TextUtils.isEmpty(number)) {
                param.setNumber(number);
            }
            request.callback(param);
        });
    }

    /** 下单 (或退货单) 成功: 打印小票, 收尾, 离开结算页 */
    protected void onMakeOrderSuccess(CashierSettleOrderModel result, boolean returnGoods) {
        hideProgress();
        // A null result counts as failure: a toast, no printing, and the page stays open.
        if (result == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            return;
        }
        // Only cash opens the box, for sales and returns alike.
        boolean openCashBox = mSettleType == SettlePayType.TYPE_CASH;
        if (returnGoods) {
            returnGoodsMakeOrderSuccessPrintTicket(openCashBox, result);
        } else {
            settleSuccessPrintTicket(openCashBox, result);
        }
        afterSettleSuccessHandle();
        // Returns skip the success tips but still run the after-settle handling and the final
        // dismiss step.
        if (!returnGoods) {
            showSettleSuccessTips();
        }
        onSettleSuccessDialogDismiss();
    }

    /** 结算 (非退货) 成功后的提示 */
    protected void showSettleSuccessTips() {
    }

    protected void onMakeOrderFail(int code, String msg) {
        hideProgress();
        checkMakeOrderErrorResult(code, msg);
    }

    @Override
    public void offlineCashPayRetrunGoodsMakeOrderSuccess(CashierSettleOrderModel result) {
        onMakeOrderSuccess(result, true);
    }

    @Override
    public void offlineCashPayRetrunGoodsMakeOrderFail(int code, String msg) {
        // A failed return shows only the message; unlike onMakeOrderFail, it does not call
        // checkMakeOrderErrorResult.
        hideProgress();
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void onEventMainThread(SettleMainEvent event) {
    }
}
