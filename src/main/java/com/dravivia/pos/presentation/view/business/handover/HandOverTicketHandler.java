/*
 * Builds the shift-handover receipt from a HandOverModel and hands it to the serial printer as a
 * HAND_OVER task. Shop and cashier names come from WtContext, and the bottom text and template
 * items come from TicketConfigureHelper. Each figure comes from the model: amounts are formatted
 * by StringUtil.keepTwoDecimal and counts by String.valueOf or keepNoDecimal. The handover time is
 * not taken from the model; it is the device clock at the moment of printing, formatted by
 * TimeUtils.millis2String with its default pattern. A null model is logged and nothing is printed.
 */
package com.dravivia.pos.presentation.view.business.handover;

import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;
import com.dravivia.pos.domain.model.model.cashier.HandOverModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.StringUtil;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.fragment.setting.printer.SerialPrinterHandler;
import com.dravivia.pos.presentation.view.fragment.setting.printer.TicketType;
import com.dravivia.printer.universal.ticket.param.HandOverTicketParam;
import com.dravivia.printer.universal.ticket.param.TicketConfigureParm;

/**
 * Stateless helper; everything print needs is read from its argument or from process-wide
 * singletons at call time.
 */
public class HandOverTicketHandler {

    private static final String TAG = HandOverTicketHandler.class.getSimpleName();

    /**
     * 打印交接班小票
     */
    public static void print(HandOverModel data) {
        // A null model means the handover query produced nothing, so no half-filled ticket is sent
        // to the printer.
        if (data == null) {
            Logger.t(TAG).d("交接班打印小票失败，### 查询交接班信息失败...");
            return;
        }
        HandOverTicketParam param = new HandOverTicketParam();
        // Shop and cashier names are read from the global context when the ticket is printed, not
        // from the model, so they reflect whoever is logged in now.
        param.setShopName(WtContext.getInstance().getShopName());
        param.setCashierName(WtContext.getInstance().getCashierName());

        // 退货管理单据
        param.setReturnOrderNumber(String.valueOf(data.getRefundOrderCount()));
        // Amounts are formatted to two decimals for the ticket, while the refund and sale order
        // counts above and below use String.valueOf and keep whatever text that gives for the
        // count's type.
        param.setReturnOrderTotalAmount(StringUtil.keepTwoDecimal(data.getRefundOrderAmount()));
        // 订单管理单据
        param.setOrderNumber(String.valueOf(data.getSaleOrderCount()));
        // Order total, paid amount and preferential amount are three separate model fields; the
        // code does not check that paid plus preferential equals the total.
        param.setOrderTotalAmount(StringUtil.keepTwoDecimal(data.getSaleOrderTotalAmount()));
        param.setRealReceiveAmount(StringUtil.keepTwoDecimal(data.getSaleOrderPaidAmount()));
        param.setPreferentialAmount(StringUtil.keepTwoDecimal(data.getSaleOrderPreferentialAmount()));
        // 现金收款: 销售现金 + 充值现金
        param.setCashPayAmount(StringUtil.keepTwoDecimal(data.getCashPayAmount()));
        // The cash total is printed together with its split into sale cash and recharge cash, each
        // read from its own model field rather than derived from the total.
        param.setCashSaleAmount(StringUtil.keepTwoDecimal(data.getCashSaleAmount()));
        param.setRechargeCaseAmount(StringUtil.keepTwoDecimal(data.getCashRechargeAmount()));
        // 手机收款
        param.setMobilePayAmount(StringUtil.keepTwoDecimal(data.getMobilePayAmount()));
        // 手机销售收款
        param.setMobileSaleAmount(StringUtil.keepTwoDecimal(data.getMobileSaleAmount()));
        // 手机充值现金
        param.setRechargePhoneAmount(StringUtil.keepTwoDecimal(data.getMobileRechargeAmount()));
        // 手机收款个人
        param.setMobilePayPersonalAmount(StringUtil.keepTwoDecimal(data.getMobilePayPersonalAmount()));
        // 手机收款对公
        param.setMobilePayOfficialAmount(StringUtil.keepTwoDecimal(data.getMobilePayOfficialAmount()));
        // 银行卡收款
        param.setCardPayAmount(StringUtil.keepTwoDecimal(data.getCardPayAmount()));
        // 签单收款
        param.setSignBillPayAmount(StringUtil.keepTwoDecimal(data.getSignbillPayAmount()));
        // 会员储值收款
        param.setStoredValuePayAmount(StringUtil.keepTwoDecimal(data.getBalancePayAmount()));
        // 充值管理单据
        param.setRechargeCount(StringUtil.keepNoDecimal(data.getRechargeOrderCount()));
        // Recharge count goes through keepNoDecimal, unlike the order counts above, so it is
        // printed as a whole number even if the model holds a fractional type.
        param.setRechargeTotalAmount(StringUtil.keepTwoDecimal(data.getRechargeOrderTotalAmount()));
        param.setRechargeAmount(StringUtil.keepTwoDecimal(data.getRechargeOrderPaidAmount()));
        param.setRechargePreferentialAmount(StringUtil.keepTwoDecimal(data.getRechargeOrderPreferentialAmount()));
        // Gift amount given with recharges is printed on its own line, separate from the paid and
        // preferential recharge amounts.
        param.setRechargeGiveAmount(StringUtil.keepTwoDecimal(data.getRechargeGiveAmount()));
        // 到班时间
        param.setGoToWorkTime(StringUtil.toSafeString(data.getSignInTime()));
        // 交接班时间
        param.setHandOverTime(StringUtil.toSafeString(TimeUtils.millis2String(System.currentTimeMillis())));
        // 备用金
        param.setReserveAmount(StringUtil.keepTwoDecimal(data.getPettyCash()));
        // 感谢语: 小票模板的底部文字
        param.setThanksText(TicketConfigureHelper.getInstance().getBottomAdText());

        // 正扫微信
        param.setPhoneWeChatPayAmount(StringUtil.keepTwoDecimal(data.getPhoneWeChatPayAmount()));
        // 正扫支付宝
        param.setPhoneAliPayAmount(StringUtil.keepTwoDecimal(data.getPhoneAliPayAmount()));
        // 刷脸微信
        param.setFaceWeChatPayAmount(StringUtil.keepTwoDecimal(data.getFaceWeChatPayAmount()));
        // 刷脸支付宝
        param.setFaceAliPayAmount(StringUtil.keepTwoDecimal(data.getFaceAliPayAmount()));

        /**------------外卖------------ */
        // 外卖流水收款
        param.setTakeOutPaidAmount(StringUtil.keepTwoDecimal(data.getTakeOutPaidAmount()));

        /**------------计次管理单据------------ */
        // 计次售卡总金额
        param.setTimesCardBuyAmount(StringUtil.keepTwoDecimal(data.getTimesCardBuyAmount()));
        // 计次涉及张数
        param.setTimesCardNumber(StringUtil.keepNoDecimal(data.getTimesCardNumber()));
        // 计次给予优惠金额
        param.setTimesCardPreferentialAmount(StringUtil.keepTwoDecimal(data.getTimesCardPreferentialAmount()));
        // 计次实收金额
        param.setTimesCardPaidAmount(StringUtil.keepTwoDecimal(data.getTimesCardPaidAmount()));


        // Logs the full parameter object before printing so the values sent can be checked against
        // the printed ticket.
        Logger.d("退货小票打印参数 ### HandOverTicketParam = " + param);
        // Template items are copied into a configure parameter and attached to the ticket, so the
        // printer applies the current receipt template layout.
        TicketConfigureParm  parm = new TicketConfigureParm();
        parm.setTicketConfigItems(TicketTemplateAttrModel.convert(TicketConfigureHelper.getInstance().getConfigure()));
        param.setConfigureParam(parm);
        // Printing is delegated to a new SerialPrinterHandler each call; this method does not wait
        // for or report the print outcome.
        SerialPrinterHandler.create().excutePrintTask(TicketType.HAND_OVER, param, true);
    }
}
