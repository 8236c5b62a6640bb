/*
 * This is the sign-bill settle page. On first view it loads the shop's sign-bill persons, one page
 * of up to 100. It lists their names in a choice list and places the order under the chosen
 * person's id and name. persons and the list items are rebuilt together in the same order, so the
 * list's selected position indexes persons directly. makeOrder only requires that a person is
 * chosen before it calls excuteMakeOrderBefore. The order's success and failure replies go to the
 * shared onMakeOrderSuccess and onMakeOrderFail.
 */
package com.dravivia.pos.presentation.view.fragment.settle.signbill;

import android.os.Bundle;
import android.widget.TextView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.SignBillPersonModel;
import com.dravivia.pos.domain.model.param.cashier.QuerySignBillPersonsParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.view.fragment.settle.SettleChoiceListHelper;
import com.dravivia.pos.presentation.view.fragment.settle.SettlePayFragment;
import com.dravivia.pos.presentation.view.fragment.settle.basic.SettlePayType;

import java.util.ArrayList;
import java.util.List;

/**
 * 签单支付: 选择签单人, 订单记在签单人账上(支付方式 0)
 */
public class SettleSignBillFragment extends SettlePayFragment
        implements CashierDeskPreseter.OfflineSignBillMakeOrderView, CashierDeskPreseter.QuerySignBillPersonsView {

    /**
     * Choice list of person names; its selected position picks the entry in persons.
     */
    private SettleChoiceListHelper personList;
    /**
     * Holds the loaded persons in list order, so a position maps to its id and name.
     */
    private final List<SignBillPersonModel> persons = new ArrayList<>();

    public static SettleSignBillFragment newInstance() {
        return new SettleSignBillFragment();
    }

    @Override
    protected void initData() {
        mSettleType = SettlePayType.TYPE_SIGN_BILL;
        initCommonViews();
        initMolingViews(findViewById(R.id.ll_moling_view));
        getOrderData();
        personList = new SettleChoiceListHelper(findViewById(R.id.ll_settle_choice_list),
                (TextView) findViewById(R.id.tv_settle_choice_title), mRes.getString(R.string.cashier_text_settle_sign_bill_person));
        initSettleKeyboard(null);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        QuerySignBillPersonsParam param = new QuerySignBillPersonsParam();
        param.setShopId(String.valueOf(WtContext.getInstance().getShopId()));
        // Only page 1 with size 100 is requested, so at most the first 100 persons can be chosen.
        param.setPage("1");
        param.setSize("100");
        presenter.querySignBillPersons(param);
    }

    @Override
    protected void makeOrder() {
        // A negative position means no person is chosen.
        if (personList.getSelectedPosition() < 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_settle_sign_bill_select_person));
            return;
        }
        excuteMakeOrderBefore();
    }

    @Override
    protected void makeOrderRequest() {
        // The index stays valid because persons and the list items are filled together in
        // querySignBillPersonsSuccess.
        SignBillPersonModel person = persons.get(personList.getSelectedPosition());
        presenter.offlineSignBillMakeOrder(createMakeSignBillOrderParam(person.getId(), person.getName()));
    }

    @Override
    public void querySignBillPersonsSuccess(PageModel<SignBillPersonModel> data) {
        // Cleared first, so a repeated reply replaces the persons instead of appending to them.
        persons.clear();
        // A null page or null list leaves the choice list empty.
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
        // On failure only a toast is shown.
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void offlineSignBillMakeOrderSuccess(CashierSettleOrderModel result) {
        onMakeOrderSuccess(result, false);
    }

    @Override
    public void offlineSignBillMakeOrderFail(int code, String msg) {
        onMakeOrderFail(code, msg);
    }
}
