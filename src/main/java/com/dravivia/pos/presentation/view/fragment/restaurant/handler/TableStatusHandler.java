/*
 * Changes desk statuses on the server one request after another. requestChangeTableStatus stores
 * the params and starts next; each success advances the shared index and sends the next one, and
 * the outer hooks fire once at the end or at the first failure. The two static methods pick the
 * status to set after placing an order or after saving unplaced dishes.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.Collections;
import java.util.List;

/**
 * 修改桌台状态(开台、下单、撤单、清台); 多张桌台依次修改, 全部成功才回调成功
 */
public class TableStatusHandler {

    /**
     * Shared by next and its callbacks; a new request resets both, so one instance runs one chain
     * at a time.
     */
    private List<UpdateDeskStatusParam> mParams;
    private int mIndex;

    public void updateDeskStatusSuccess(BaseModel response) {
    }

    public void updateDeskStatusFail(int code, String msg) {
    }

    public void requestChangeTableStatus(long deskId, TableStatus status, int dinersNum) {
        UpdateDeskStatusParam param = new UpdateDeskStatusParam();
        param.setId(deskId);
        param.setStatus(status.getStatus());
        param.setDinersNum(dinersNum);
        requestChangeTableStatus(Collections.singletonList(param));
    }

    public void requestChangeTableStatus(List<UpdateDeskStatusParam> params) {
        mParams = params;
        mIndex = 0;
        if (params == null || params.isEmpty()) {
            // A null or empty list succeeds at once with a null response.
            updateDeskStatusSuccess(null);
            return;
        }
        next();
    }

    private void next() {
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.UpdateDeskStatusView() {
                    @Override
                    public void updateDeskStatusSuccess(BaseModel data) {
                        // The index is raised before the check: with 3 params the third success
                        // makes it 3, ending the chain and passing on only that last response.
                        if (++mIndex < mParams.size()) {
                            next();
                        } else {
                            TableStatusHandler.this.updateDeskStatusSuccess(data);
                        }
                    }

                    @Override
                    public void updateDeskStatusFail(int code, String msg) {
                        // Remaining params are not sent after a failure.
                        TableStatusHandler.this.updateDeskStatusFail(code, msg);
                    }
                }).updateDeskStatus(mParams.get(mIndex));
    }

    /** 下单后: 已结账的桌台不变(null), 其他(空闲/未下单/已下单)为已下单 */
    public static TableStatus getStatusAfterMakeOrder(DeskModel desk) {
        return desk.getStatus() == TableStatus.STATUS_HAS_CHECK_OUT.getStatus() ? null : TableStatus.STATUS_HAS_PLACE_ORDER;
    }

    /** 保存未下单的菜后: 已下单的桌台仍为已下单, 否则为未下单 */
    public static TableStatus getStatusAfterMakeUnOrder(DeskModel desk) {
        return desk.getStatus() == TableStatus.STATUS_HAS_PLACE_ORDER.getStatus() ? TableStatus.STATUS_HAS_PLACE_ORDER : TableStatus.STATUS_UN_PLACE_ORDER;
    }
}
