/*
 * Drives member flows through the presenters against the back-office server: register, log in,
 * recharge, pay from stored value, and list balance records. The shared view object collects every
 * presenter callback, so each call is followed by v.ok or v.fail with the callback's name to read
 * its outcome. Balances are checked by logging in again after each step, which rereads the member
 * from the server instead of trusting the model returned earlier.
 */
package com.dravivia.pos.data;

import static org.junit.Assert.assertEquals;

import com.dravivia.common.network.IRequestCallback;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.net_for_new.service.RequestManager;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.MemberInfoModel;
import com.dravivia.pos.domain.model.model.member.MemberInfoStatisticsInfoBean;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.member.CashierMembeRegisterParam;
import com.dravivia.pos.domain.model.param.member.CashierMemberLoginParam;
import com.dravivia.pos.domain.model.param.member.MemberRechargeParam;
import com.dravivia.pos.domain.model.param.member.QueryMemberBalanceDetailParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.MemberPresenter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.presenter.impl.MemberPresenterImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MemberDataTest extends BackOfficeTestBase {

    /**
     * One view object answers for all five view interfaces and is handed to both presenters, so
     * results from either presenter land in v.
     */
    private final Views v = new Views(MemberPresenter.CashierMemberLoginView.class, MemberPresenter.CashierMembeRegisterView.class,
            MemberPresenter.MembeRechargeView.class, MemberPresenter.QueryMemberBalanceDetailView.class,
            CashierDeskPreseter.OfflineStoredValuePayMakeOrderView.class);
    private final MemberPresenter members = new MemberPresenterImpl(v.view, RepositoryNetManagerImpl.getRepositoryManager().getMemberRepository());
    private final CashierDeskPreseter cashier =
            new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), v.view);

    /**
     * Logs in by phone in shop 1 and returns the member from the login callback; calling it again
     * after a change is how the tests see the new balance.
     */
    private MemberInfoModel login(String phone) {
        members.memberLogin(param(CashierMemberLoginParam.class, "{shopId:1,phoneNumber:'" + phone + "'}"));
        return v.ok("memberLogin");
    }

    /**
     * Builds a one-line order of commodity 102 where unit price, total and paid amount all equal
     * the amount, charged to the member's id; the caller reads the outcome with ok or fail.
     */
    private void storedValuePay(MemberInfoModel member, double amount) {
        cashier.offlineStoredValuePayMakeOrder(param(CashierSettleMakeOrderParam.class, "{shopId:1,userId:11,orderType:1,payWay:3,memberId:"
                + member.getId() + ",totalPrice:" + amount + ",paidAmount:" + amount + ",orderDetails:[{commodityId:102,count:1,price:" + amount + "}]}"));
    }

    @Test
    public void registerLoginRechargeAndStoredValuePay() {
        members.membeRegister(param(CashierMembeRegisterParam.class, "{shopId:'1',phone:'13900000009',name:'Zhao Yun',sex:'1'}"));
        v.ok("membeRegister");
        MemberInfoModel member = login("13900000009");
        assertEquals("Zhao Yun", member.getName());
        // A newly registered member starts at a zero balance, which the later arithmetic rests on.
        assertEquals(0, member.getMemberBalance(), 0.001);

        members.membeRecharge(param(MemberRechargeParam.class, "{shopId:'1',memberId:'" + member.getId() + "',momey:'50',payWay:'1',userId:'11'}"));
        v.ok("membeRecharge");
        // Recharging 50 onto a balance of 0 gives 50.
        assertEquals(50, login("13900000009").getMemberBalance(), 0.001);

        // the new request layer reads the same recharge total, and reports a server failure
        AtomicReference<Object> totals = new AtomicReference<>();
        // Both outcomes write into the same reference, the bean on success or "code msg" text on
        // error, so one await covers either reply.
        IRequestCallback<MemberInfoStatisticsInfoBean> callback = new IRequestCallback<MemberInfoStatisticsInfoBean>() {
            @Override
            public void onSuccess(MemberInfoStatisticsInfoBean data) {
                totals.set(data);
            }

            @Override
            public void onError(int code, String msg) {
                totals.set(code + " " + msg);
            }
        };
        RequestManager.newInstance().addCallback(callback).queryMemberTotalRechargeAmountAndPoint(member.getId());
        await(() -> totals.get() != null);
        assertEquals(50, ((MemberInfoStatisticsInfoBean) totals.get()).getRecharge(), 0.001);
        // Cleared so the next await waits for the second reply instead of passing at once on the
        // first result.
        totals.set(null);
        // Makes only the next call to that path answer 500 with this message, which onError turns
        // into "500 balance service down".
        server.store().failNext("EsBalance/getTotalRecharge", 500, "balance service down");
        RequestManager.newInstance().addCallback(callback).queryMemberTotalRechargeAmountAndPoint(member.getId());
        await(() -> totals.get() != null);
        assertEquals("500 balance service down", totals.get());

        storedValuePay(member, 8.0);
        CashierSettleOrderModel order = v.ok("offlineStoredValuePayMakeOrder");
        assertEquals(8.0, order.getPaidAmount(), 0.001);
        // The 8.0 payment comes off the 50 balance: 50 - 8 = 42.
        assertEquals(42, login("13900000009").getMemberBalance(), 0.001);

        // balance records are kept per member: the recharge and the payment, none for member 1
        assertEquals(2, balanceRecords(member.getId()));
        // Member 1 has no recharge or payment in this test, so its list is empty.
        assertEquals(0, balanceRecords(1L));
    }

    private int balanceRecords(Long memberId) {
        // Asks for the first page of at most 20 records, so the count is the size of that page
        // only.
        members.queryMemberBalanceDetail(param(QueryMemberBalanceDetailParam.class, "{membetId:'" + memberId + "',queryPageIndex:'1',pageSize:'20'}"));
        return v.<PageModel<?>>ok("queryMemberBalanceDetail").getList().size();
    }

    @Test
    public void shortBalanceAndUnknownMemberAreRefused() {
        MemberInfoModel member = login("13800000002");
        assertEquals(10, member.getMemberBalance(), 0.001);
        storedValuePay(member, 30.0);
        assertEquals(40003, v.fail("offlineStoredValuePayMakeOrder")[0]);
        // The refused 30.0 payment against a balance of 10 leaves the balance at 10, so a refusal
        // takes nothing.
        assertEquals(10, login("13800000002").getMemberBalance(), 0.001);

        // A phone number with no member behind it; the login fails with the code asserted below.
        members.memberLogin(param(CashierMemberLoginParam.class, "{shopId:1,phoneNumber:'13999999999'}"));
        assertEquals(2105, v.fail("memberLogin")[0]);
    }
}
