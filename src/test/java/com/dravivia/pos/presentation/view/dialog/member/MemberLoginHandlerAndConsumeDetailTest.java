/*
 * Checks two member pieces outside the dialog flows, against the back office. MemberLoginHandler
 * logs in by card number and reports an error for an unknown number. The consumption-detail dialog
 * shows an order that the cash-pay presenter has just made. The @After method signs the member
 * out, so the shared cache starts empty in the next test.
 */
package com.dravivia.pos.presentation.view.dialog.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.member.MemberDetailModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The headless member login and the member's consumption detail, against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginHandlerAndConsumeDetailTest extends BackOfficeTestBase {

    @After
    public void logOut() {
        MemberCache.getInstance().signOut();
    }

    @Test
    public void headlessLoginByCardAndUnknownNumber() {
        // A one-element array lets the anonymous handler pass its error code out. 0 means no error
        // yet, so a failed login must report a non-zero code.
        int[] error = new int[1];
        MemberLoginHandler handler = new MemberLoginHandler() {
            protected void onError(int code, String msg) {
                error[0] = code;
            }
        };
        // Card NFC0001 logs in member 13800000001; the second argument is true for this card
        // number and false for the phone number below.
        handler.login("NFC0001", true);
        await(() -> MemberCache.getInstance().isLogin());
        assertEquals("13800000001", MemberCache.getInstance().getMemberPhone());

        MemberCache.getInstance().signOut();
        handler.login("13900000009", false);
        await(() -> error[0] != 0);
        assertFalse(MemberCache.getInstance().isLogin());
    }

    @Test
    public void consumptionDetailShowsTheMembersOrder() {
        Views v = new Views(CashierDeskPreseter.OfflineCashPayMakeOrderView.class);
        // Two lines, 2 x 3.50 = 7.00 and 1 x 8.00, give totalPrice and paidAmount of 15.0 for
        // member 1, paid by way 1.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), v.view)
                .offlineCashPayMakeOrder(param(CashierSettleMakeOrderParam.class, "{shopId:1,userId:11,orderType:1,payWay:1,memberId:1,"
                        + "totalPrice:15.0,paidAmount:15.0,orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,totalPrice:7.0},"
                        + "{commodityId:102,name:'Orange Juice 1L',count:1,price:8.0,totalPrice:8.0}]}"));
        // The order number is taken from the successful offlineCashPayMakeOrder result.
        String orderNo = v.<CashierSettleOrderModel>ok("offlineCashPayMakeOrder").getOrderNo();
        // The dialog's inputs are supplied directly: the order just made, phone 13800000001, no
        // detail model and no points. A bare Activity hosts it.
        MemberConsumeDetaillDialog dialog = new MemberConsumeDetaillDialog(Robolectric.buildActivity(Activity.class).setup().get()) {
            protected String getOrderNo() {
                return orderNo;
            }

            protected String getMemberPhone() {
                return "13800000001";
            }

            protected MemberDetailModel getDetailType() {
                return null;
            }

            protected double getReducePoint() {
                return 0;
            }
        };
        dialog.show();
        // The order number is awaited because it fills in after the dialog loads the order. Then
        // pay way 1 must show as cash, 15.00 as received, and both lines must be listed.
        await(() -> ((TextView) dialog.findViewById(R.id.tv_order_no)).getText().toString().equals(orderNo));
        assertEquals(dialog.getContext().getString(R.string.text_member_consume_order_payway_cash), ((TextView) dialog.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals("15.00", ((TextView) dialog.findViewById(R.id.tv_actual_received_amount)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
