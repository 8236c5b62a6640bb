/*
 * Collects a recharge amount and a bonus amount for one member on an on-screen keypad, checks
 * them, and sends the recharge to the settlement screen as a one-item order. When payment ends,
 * notifyMemberRechargeSuccess posts a MemberRegisterDialogEvent with id 1 and the pay type. When
 * this dialog's onEventMainThread receives that event, it stores the pay type, closes, prints a
 * recharge ticket and hands a MemberRechargeResult to resultCallback2. setMemberInfo must be
 * called before OK is pressed, because settlement, the ticket and the result all read
 * mMemberInfoModel.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleDataModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.model.member.MemberRechargeResult;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.BaseEvent;
import com.dravivia.pos.main.events.MemberRegisterDialogEvent;
import com.dravivia.pos.main.helper.cashier.MemberRechargeSelectAmountHelper;
import com.dravivia.ai.self.cashier.manager.CashierKeyBoardEditTextInputHelper;
import com.dravivia.pos.main.helper.edittext.EditTextHelper;
import com.dravivia.ai.self.cashier.widget.keyboard.KeyBoardInputType;
import com.dravivia.pos.main.helper.keyboard.BaseKeyboardHelper;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.OrderType;
import com.dravivia.pos.presentation.view.fragment.settle.basic.TicketPrintHelper;
import com.dravivia.printer.universal.ticket.param.MemberRechargeTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值对话框
 */
public class MemberRechargeDialog extends BaseMemberDialog {

    private MemberRechargeSelectAmountHelper mMemberRechargeSelectAmountHelper;
    /**
     * Holds the edit text the keypad writes into; the keypad keys and the quick-amount buttons
     * both reach the field through it.
     */
    private CashierKeyBoardEditTextInputHelper mCashierKeyBoardEditTextInputHelper;
    private BaseKeyboardHelper mBaseKeyboardHelper;
    private EditText etRechargeAmount;
    private EditText etGiveAmount;
    private MemberInfoModel mMemberInfoModel;
    /**
     * Stays at its default until the success event arrives, so it only has meaning on the success
     * path, where it picks the ticket's pay label and the cash and paper-cut flags.
     */
    private int payType; //1现金支付 2手机支付 6刷卡支付
    private long memberId;
    /**
     * Keeps the checked text from memberRecharge, because the success path runs later from an
     * event that carries no amounts, and it still needs them for the ticket and the result.
     */
    private String rechargeAmount;
    private String giveAmount;

    public MemberRechargeDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_member_recharge;
    }

    @Override
    protected void initDatas() {
        // The edit texts are found before the helpers are built, since
        // initKeyBoardAndEditTextHelper sets them up; initEditText runs last because it uses
        // mBaseKeyboardHelper.
        initCloseAll(R.id.rl_dialog_close);
        initBack(R.id.rl_back_btn);
        etRechargeAmount = (EditText) findViewById(R.id.et_recharge_amount);
        etGiveAmount = (EditText) findViewById(R.id.et_give_amount);
        initKeyBoardAndEditTextHelper();
        initSelectRechargeAmountBtn();
        initEditText();
    }

    /**
     * Must be set before OK is pressed: onRechargeToSettle, the ticket and the result all
     * dereference this model.
     */
    public void setMemberInfo(MemberInfoModel memberInfo) {
        this.mMemberInfoModel = memberInfo;
    }

    /**
     * 通知会员充值成功
     */
    public static void notifyMemberRechargeSuccess(int payType) {
        // Event id 1 with the boxed pay type is the signal that onEventMainThread matches on.
        EventBus.getDefault().post(new MemberRegisterDialogEvent(1, Integer.valueOf(payType)));
    }

    /**
     * 会员充值成功
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event == null) {
            return;
        }
        // All four checks must pass, so other events, or an id-1 event without an Integer payload,
        // are ignored; the null argument is fine because membeRechargeSuccess never reads its
        // model.
        if (event instanceof MemberRegisterDialogEvent
                && event.getEventId() == 1
                && event.getData() != null
                && event.getData() instanceof Integer) {
            payType = (Integer) event.getData();
            membeRechargeSuccess(null);
        }
    }

    private void initEditText() {
        // With OK enabled from the start, empty input still reaches memberRecharge, which rejects
        // it with a toast.
        mBaseKeyboardHelper.setOkViewEnabled(true);
    }

    /**
     * 快捷选择充值金额的按钮
     */
    private void initSelectRechargeAmountBtn() {
        View ll_select_recharge_amount = findViewById(R.id.ll_select_recharge_amount);
        // A quick amount replaces the whole text of whichever field the input helper targets;
        // picking 100 sets it to "100" with the cursor at the end.
        mMemberRechargeSelectAmountHelper = new MemberRechargeSelectAmountHelper(ll_select_recharge_amount) {
            @Override
            protected void onSelected(int amount) {
                EditText editText = mCashierKeyBoardEditTextInputHelper.getEditText();
                if (editText != null) {
                    editText.setText(String.valueOf(amount));
                    EditTextHelper.setCursorToLast(editText);//将光标始终定位到最后
                }
            }
        };
    }

    /**
     * 初始化键盘和输入框帮助类
     */
    private void initKeyBoardAndEditTextHelper() {
        EditTextHelper.confirmInputNumberDecimal(mContext, etRechargeAmount, 6, 2);
        EditTextHelper.confirmInputNumberDecimal(mContext, etGiveAmount, 6, 2);
        // Focus does not raise the soft keyboard, so the on-screen keypad is the only way to type.
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(this, etRechargeAmount);
        EditTextHelper.setEditTextHasFocusNotShowSoftKwyBoard(this, etGiveAmount);
        mCashierKeyBoardEditTextInputHelper = new CashierKeyBoardEditTextInputHelper(this);
        (mBaseKeyboardHelper = new BaseKeyboardHelper(this) {
            @Override
            public void onKeyboardClick(KeyBoardInputType inputType, String inputValue) {
                // OK reads both fields, not only the focused one, and submits them together; every
                // other key goes to the input helper along with 2.
                if (inputType == KeyBoardInputType.TYPE_OK) {
                    String recharge = etRechargeAmount.getText().toString().trim();
                    String give = etGiveAmount.getText().toString().trim();
                    Logger.d("充值金额 recharge = " + recharge);
                    Logger.d("赠送金额 give = " + give);
                    memberRecharge(recharge, give);//充值
                } else {
                    mCashierKeyBoardEditTextInputHelper.onKeyClick(inputType, inputValue, 2);
                }
            }

            @Override
            public void onKeyboardLongClick(KeyBoardInputType inputType, String inputValue) {
                mCashierKeyBoardEditTextInputHelper.onKeyLongClick(inputType);
            }
        }).setTextColor(Color.parseColor("#5B6D7F"), Color.parseColor("#FFFFFF"));
        // The keypad's confirm button shows the recharge label, because pressing it starts the
        // recharge.
        mBaseKeyboardHelper.setSureBtnText(mRes.getString(R.string.cashier_text_bt_member_recharge));
    }

    /**
     * 会员充值
     */
    private void memberRecharge(String recharge, String give) {
        /**1.校验充值和赠送的金额**/
        if (TextUtils.isEmpty(recharge)) {
            // Checks run in order: empty recharge, then recharge of zero or less, then negative
            // bonus; each failure shows a toast and stops, so nothing is stored or settled.
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_bt_member_recharge_amount_is_null));
            return;
        }
        // For example, "0.00" parses to 0 and is rejected here with the zero-amount toast.
        if (SafeUtil.toDouble(recharge) <= 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_bt_member_recharge_amount_is_zero));
            return;
        }
        if (SafeUtil.toDouble(give) < 0) {
            ToastCommom.ToastShow(mContext, mRes.getString(R.string.cashier_text_member_recharge_geive_amount_error));
            return;
        }
        /**2.结算生成充值商品**/
        rechargeAmount = recharge;
        giveAmount = give;
        onRechargeToSettle(SafeUtil.toDouble(recharge), SafeUtil.toDouble(give));
    }

    /**
     * 充值成功
     */
    public void membeRechargeSuccess(BaseModel model) {
        Logger.d("会员充值成功 ### rechargeAmount = " + rechargeAmount);
        // Progress is hidden and the dialog dismissed before printing, so the ticket is printed
        // after the dialog has closed.
        hideProgress();
        dismiss();
        ToastCommom.ToastShow(mContext, "充值成功");
        // The ticket is printed whether or not a result callback is set, and before it: the
        // callback may add the recharge to the member the ticket's stored-value total reads.
        printMemberRechargeTicket();
        if (null != resultCallback2) {
            //会员充值参数
            MemberRechargeResult result = new MemberRechargeResult();
            result.setShopId(WtContext.getInstance().getShopId());
            // The member id comes from mMemberInfoModel, not from the memberId field.
            result.setMemberId(mMemberInfoModel.getId());
            result.setRechargeAmount(SafeUtil.toDouble(rechargeAmount));
            //增加赠送金额
            result.setGiveAmount(SafeUtil.toDouble(giveAmount));
            resultCallback2.onResult(result);
        }
    }

    public void setMemberId(long id) {
        this.memberId = id;
    }

    /**
     * 打印[会员充值单]小票
     */
    private void printMemberRechargeTicket() {
        // Every field is read from mMemberInfoModel, payType and the two stored amount strings, so
        // this must run after memberRecharge and the success event.
        MemberRechargeTicketParam memberRechargeTicketParam = new MemberRechargeTicketParam();
        //门店/收银员信息
        memberRechargeTicketParam.setShopName(WtContext.getInstance().getShopName());
        memberRechargeTicketParam.setCashierName(WtContext.getInstance().getCashierName());
        //顶部和底部广告
        memberRechargeTicketParam.setHeaderAdContent(TicketConfigureHelper.getInstance().getTopAdText());
        memberRechargeTicketParam.setFooterAdContent(TicketConfigureHelper.getInstance().getBottomAdText());
        memberRechargeTicketParam.setTopBitmap(TicketConfigureHelper.getInstance().getBitmap(1));
        memberRechargeTicketParam.setBottomBitmap(TicketConfigureHelper.getInstance().getBitmap(2));
        //其他的信息
        memberRechargeTicketParam.setSettleDate(TimeUtils.getNowString());
        memberRechargeTicketParam.setPayTpye(StringUtil.toSafeString(getPayTypeStr()));
        memberRechargeTicketParam.setMemberPhone(mMemberInfoModel.getPhone());
        memberRechargeTicketParam.setRechargeAmount(StringUtil.keepTwoDecimal(rechargeAmount));
        memberRechargeTicketParam.setGiveAmount(StringUtil.keepTwoDecimal(giveAmount));
        //储值总额
        double storedValueTatalAmount = ArithmeticUtils.add(ArithmeticUtils.add(mMemberInfoModel.getBalance(),
                SafeUtil.toDouble(rechargeAmount)),
                SafeUtil.toDouble(giveAmount));
        String detail = StringUtil.keepTwoDecimal(storedValueTatalAmount);
        memberRechargeTicketParam.setStoredValueTatalAmount(detail);

        //小票显示设置
        TicketConfigureParm configureParam = new TicketConfigureParm();
        // The ticket items come from the shop's current ticket configuration, converted through
        // TicketTemplateAttrModel.
        configureParam.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        memberRechargeTicketParam.setConfigureParam(configureParam);

        boolean autoCutPaper = false;
        // Paper is auto-cut only for cash (payType 1) when TicketPrintHelper.isPrintTicket() is
        // false; card, mobile and unknown types never auto-cut.
        if (payType == 1) {//是否是现金支付
            autoCutPaper = TicketPrintHelper.isPrintTicket() ? false : true;
        } else {
            autoCutPaper = false;
        }
        // The print flag comes from isPrintTicket(), and payType == 1 is passed as the cash flag
        // alongside the cut flag.
        SerialPrinterHandler.create().excutePrintTask(TicketType.MEMBER_RECHARGE, memberRechargeTicketParam, null, TicketPrintHelper.isPrintTicket(), payType == 1, autoCutPaper);

    }

    private String getPayTypeStr() {
        String result = "";
        // Only codes 1, 2 and 6 have labels; any other value, including the default 0 before the
        // event arrives, gives an empty string.
        switch (payType) {
            case 1:
                result = "现金支付";
                break;
            case 2:
                result = "手机支付";
                break;
            case 6:
                result = "刷卡支付";
                break;
        }
        return result;
    }

    /**
     * 结算
     */
    protected void onRechargeToSettle(double rechargeValue, double giveValue) {
        //转换成商品
        List<CashierCommodityModel> rechargeGoods = new ArrayList<>();
        // The recharge becomes a single commodity line, so settlement treats it like a normal
        // one-item order.
        rechargeGoods.add(makeRechargeGoods(mMemberInfoModel.getPhone(), rechargeValue));
        //结算单
        CashierSettleDataModel dataModel = new CashierSettleDataModel();
        // The login state comes from MemberCache, not from this dialog's member.
        dataModel.setMemberLogin(MemberCache.getInstance().isLogin());
        // Before-discount, after-discount and amount due are all the recharge value; the bonus
        // goes in separately, so it is not charged.
        dataModel.setBeforeDiscountToatalAmount(rechargeValue);
        dataModel.setAfterDiscountToatalAmount(rechargeValue);
        dataModel.setSettleOrderAmount(rechargeValue);
        dataModel.setMemberInfoModel(mMemberInfoModel);
        dataModel.setMemberRechrageGiveAmount(giveValue);
        Intent intent = new Intent(mContext, CashierSettlementActivity.class);
        SettleModel settleModel = new SettleModel();
        settleModel.setCashierSettleDataModel(dataModel);
        settleModel.setOrderDetails(rechargeGoods);
        settleModel.setOrderType(OrderType.TYPE_HUYUANCHONGZHI);
        intent.putExtra("SETTLE_DATA", settleModel);
        // The dialog is not closed here; it stays open until the success event comes back from
        // settlement.
        mContext.startActivity(intent);
        Logger.d("订单结算信息 ### SettleModel = " + settleModel);
    }

    /**
     * 转换充值商品
     */
    private CashierCommodityModel makeRechargeGoods(String memberPhone, double amount) {
        // The current time in milliseconds serves as both the id and the bar code of the generated
        // item.
        long nodeId = System.currentTimeMillis();

        CashierCommodityModel rechargeGood = new CashierCommodityModel();
        rechargeGood.setCommodityId(String.valueOf(nodeId));
        rechargeGood.setBarCode(String.valueOf(nodeId));
        rechargeGood.setCommodityName("会员充值");
        // Original and sales price are equal and the quantity is 1.0, so the line total is exactly
        // the recharge amount.
        rechargeGood.setCommodityOrignalSalesPrice(amount);
        rechargeGood.setCommoditySalesPrice(amount);
        rechargeGood.setCommodityType(1);
        rechargeGood.setCommoditySpecifications("会员充值商品");
        rechargeGood.setNoCode(true);
        rechargeGood.setUseMemberFoldOrPriceStatus(1);
        rechargeGood.setMemberFold(100.0);
        rechargeGood.setCommodityNumber(1.0);
        return rechargeGood;
    }
}
