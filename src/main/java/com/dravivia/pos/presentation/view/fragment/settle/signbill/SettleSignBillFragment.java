package com.dravivia.pos.presentation.view.fragment.settle.signbill;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.SignBillPersonModel;
import com.dravivia.pos.domain.model.param.cashier.QuerySignBillPersonsParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.SettleMainEvent;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.fragment.settle.BaseSettleFragment;
import com.dravivia.pos.presentation.view.fragment.settle.SettleChoiceListHelper;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 签单支付: 选择签单人, 订单记在签单人账上(支付方式 0)
 */
public class SettleSignBillFragment extends BaseSettleFragment<SettleMainEvent>
        implements CashierDeskPreseter.OfflineSignBillMakeOrderView, CashierDeskPreseter.QuerySignBillPersonsView {

    private CashierDeskPreseter presenter;
    private SettleChoiceListHelper personList;
    private final List<SignBillPersonModel> persons = new ArrayList<>();

    public static SettleSignBillFragment newInstance() {
        return new SettleSignBillFragment();
    }

    @Override
    public int getRootViewLayoutResourceId() {
        return R.layout.fragment_cashier_settle_pay;
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_SIGN_BILL;
        presenter = new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        personList = new SettleChoiceListHelper(findViewById(R.id.ll_settle_choice_list),
                (TextView) findViewById(R.id.tv_settle_choice_title), mRes.getString(R.string.cashier_text_settle_sign_bill_person));
        BaseKeyboardHelper keyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType type, String input) {
                if (type == KeyBoardInputType.TYPE_OK) {
                    makeOrder();
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType type, String input) {
            }
        };
        keyboardHelper.setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        keyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_settle_btn));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        QuerySignBillPersonsParam param = new QuerySignBillPersonsParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        param.setPage("1");
        param.setSize("100");
        presenter.querySignBillPersons(param);
    }

    private void makeOrder() {
        if (personList.getSelectedPosition() < 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_sign_bill_select_person));
            return;
        }
        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        SignBillPersonModel person = persons.get(personList.getSelectedPosition());
        presenter.offlineSignBillMakeOrder(createMakeSignBillOrderParam(person.getId(), person.getName()));
    }

    @Override
    public void querySignBillPersonsSuccess(PageModel<SignBillPersonModel> data) {
        persons.clear();
        if (data != null && data.getList() != null) {
            persons.addAll(data.getList());
        }
        List<String> names = new ArrayList<>();
        for (SignBillPersonModel person : persons) {
            names.add(person.getName());
        }
        personList.setItems(names);
    }

    @Override
    public void querySignBillPersonsFail(int code, String msg) {
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void offlineSignBillMakeOrderSuccess(CashierSettleOrderModel result) {
        hideProgress();
        if (result == null) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_fail));
            return;
        }
        settleSuccessPrintTicket(false, result);
        afterSettleSuccessHandle();
        onSettleSuccessDialogDismiss();
    }

    @Override
    public void offlineSignBillMakeOrderFail(int code, String msg) {
        hideProgress();
        checkMakeOrderErrorResult(code, msg);
    }

    @Override
    public void onEventMainThread(SettleMainEvent event) {
    }
}
