package com.dravivia.pos.presentation.view.fragment.takeout;

import static org.junit.Assert.assertEquals;

import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.domain.model.model.takeout.TakeOutOrderDetailModel;
import com.dravivia.pos.domain.model.model.takeout.TakeOutSettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Take-out orders from the back office: accepted, picked up, refused, through the app's handlers. */
@RunWith(RobolectricTestRunner.class)
public class TakeOutOrderFlowTest extends BackOfficeTestBase {

    private TakeOutOrderDetailModel detail(String orderNo) {
        AtomicReference<Object> got = new AtomicReference<>();
        new TakeOutOrderQueryHandler() {
            @Override
            protected void onSuccess(TakeOutOrderDetailModel result) {
                got.set(result);
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                got.set(errMsg);
            }
        }.query(orderNo);
        await(() -> got.get() != null);
        return (TakeOutOrderDetailModel) got.get();
    }

    /** "ok" or the error code of the action. */
    private String done(AtomicReference<String> result) {
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void storePickUpOrderIsAcceptedThenPickedUp() {
        AtomicReference<TakeOutSettingModel> setting = new AtomicReference<>();
        new TakeOutSettingQueryHandler() {
            @Override
            protected void onSuccess(TakeOutSettingModel result) {
                setting.set(result);
            }
        }.query();
        await(() -> setting.get() != null);
        assertEquals(15, setting.get().getTimeOut());

        AtomicReference<String> accepted = new AtomicReference<>();
        new ReceiptOrderHandler() {
            @Override
            protected void onSuccess() {
                accepted.set("ok");
            }
        }.receipt("HW8100002");
        done(accepted);
        assertEquals(10, detail("HW8100002").getStatus());

        AtomicReference<String> pickedUp = new AtomicReference<>();
        new UserDeliveryHandler() {
            @Override
            protected void onSuccess() {
                pickedUp.set("ok");
            }
        }.confirmDelivery("HW8100002");
        done(pickedUp);
        assertEquals(5, detail("HW8100002").getStatus());
    }

    @Test
    public void refusedOrderIsRefundedAndCannotBeAcceptedAfterwards() {
        AtomicReference<String> refused = new AtomicReference<>();
        new RefuseOrderHandler() {
            @Override
            protected void onSuccess() {
                refused.set("ok");
            }
        }.refuse(null, "HW8100001");
        done(refused);
        TakeOutOrderDetailModel order = detail("HW8100001");
        assertEquals(4, order.getStatus());
        assertEquals(19.0, order.getRefundAmount(), 0.001);

        AtomicReference<String> accepted = new AtomicReference<>();
        new ReceiptOrderHandler() {
            @Override
            protected void onSuccess() {
                accepted.set("ok");
            }

            @Override
            protected void onError(int code, String msg) {
                accepted.set(String.valueOf(code));
            }
        }.receipt("HW8100001");
        assertEquals("40010", done(accepted));
    }
}
