/*
 * Binds a card number to an existing member found by phone number, using two chained presenter
 * requests. The bind button reads both fields, and only when both are filled does it send a member
 * login by phone for the current shop. On login success, the returned member id and the saved card
 * number go into a bind request, and the modify callbacks end the flow with a toast. Progress
 * shown before the first request stays up until a fail callback or the bind success hides it.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.app.Activity;
import android.widget.EditText;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.BangKaMemberInfoParam;
import com.dravivia.pos.domain.model.model.cashier.MembeModifyResult;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;
import com.dravivia.pos.presentation.view.dialog.base.BaseDialog;

/**
 * 会员绑卡: 按手机号找到会员, 把卡号绑定到该会员
 */
public class MemberSearchDialog extends BaseDialog<BaseEvent> implements MemberPresenter.CashierMemberLoginView,
        MemberPresenter.ModifyMemberInfoView {
    /**
     * One presenter serves both views implemented here, login and member modify.
     */
    private final MemberPresenter presenter;
    private EditText etPhone;
    private EditText etCard;
    /**
     * These hold the preset values until initDatas copies them into the fields, and afterwards the
     * last values submitted with the bind button.
     */
    private String phone;
    private String cardNo;

    public MemberSearchDialog(Activity activity) {
        super(activity, R.style.dialog_style);
        presenter = new MemberPresenterImpl(this, RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_search;
    }

    @Override
    protected void initDatas() {
        etPhone = (EditText) findViewById(R.id.et_member_search_phone);
        etCard = (EditText) findViewById(R.id.et_member_search_card);
        // Presets from setInputPhoneNum and setInputCardNum reach the fields only if they were set
        // before this method runs.
        etPhone.setText(phone);
        etCard.setText(cardNo);
        findViewById(R.id.tv_member_search_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_member_search_bind).setOnClickListener(v -> {
            // The trimmed values are saved in fields because memberLoginSuccess needs cardNo after
            // the login request returns.
            phone = etPhone.getText().toString().trim();
            cardNo = etCard.getText().toString().trim();
            if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(cardNo)) {
                ToastCommom.ToastShow(getContext().getString(R.string.cashier_text_member_bind_card_input));
                return;
            }
            CashierMemberLoginParam param = new CashierMemberLoginParam();
            param.setPhoneNumber(phone);
            param.setShopId(WtContext.getInstance().getShopId());
            // The lookup goes by phone number, so the card-number flag is false.
            param.setNfcCardNo(false);
            showProgress();
            presenter.memberLogin(param);
        });
    }

    public void setInputPhoneNum(String phone) {
        this.phone = phone;
    }

    public void setInputCardNum(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public void memberLoginSuccess(MemberInfoModel data) {
        BangKaMemberInfoParam param = new BangKaMemberInfoParam();
        // The login answer only supplies the member id; the card number comes from the value saved
        // when the button was pressed.
        param.setId(data.getId());
        param.setNfcCardNo(cardNo);
        // Progress is left showing here so that it covers both requests.
        presenter.bangkaMemberInfo(param);
    }

    @Override
    public void memberLoginFail(int code, String msg) {
        // A failed lookup stops the flow before any bind request is sent.
        hideProgress();
        ToastCommom.ToastShow(msg);
    }

    @Override
    public void modifyMemberInfoSuccess(MembeModifyResult data) {
        hideProgress();
        ToastCommom.ToastShow(getContext().getString(R.string.cashier_text_member_bind_card_success));
        // The dialog closes only after a successful bind; on failure it stays open with the inputs
        // for another try.
        dismiss();
    }

    @Override
    public void modifyMemberInfoFail(int code, String msg) {
        hideProgress();
        ToastCommom.ToastShow(msg);
    }
}
