/*
 * Binds the restaurant order page's action buttons and turns their clicks into calls on a single
 * IRestaurantBillCallback. The page pushes bill and desk state in through the update and setup
 * methods, which only enable, disable, hide or relabel buttons. The helper itself keeps just the
 * batch-mode flag and the relation status. Clicks made before setCallback does nothing.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import android.view.View;
import android.widget.TextView;

import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;

import java.util.List;

/**
 * 餐饮点餐页的操作按钮: 下单、结算、预结单、批量删除/退菜、撤单、换台/合台/联台、服务员、会员;
 * 按钮是否可用随桌台和清单状态更新
 */
public class RestaurantOrderFoodHandleViewHelper implements View.OnClickListener {

    /**
     * All of these are required, because bind assumes each id exists under rootView.
     */
    private final View btnBatch, btnBatchDelete, btnBatchReturn, btnOrderRemove, btnChangeTable, btnMergeTable,
            btnWaiter, btnPlaceOrder, btnPrePayment, btnMember, btnSettle;
    private final TextView btnRelationTable;
    private IRestaurantBillCallback mCallback;
    /**
     * True while batch mode is on; the batch button flips it and setupBatchCancel resets it.
     */
    private boolean isBatch;
    /** 3 可联台, 4 已联台(按钮取消联台) */
    private int mRelationStatus = 3;

    public RestaurantOrderFoodHandleViewHelper(View rootView) {
        btnBatch = bind(rootView, R.id.btn_batch);
        btnBatchDelete = bind(rootView, R.id.btn_batch_delete);
        btnBatchReturn = bind(rootView, R.id.btn_batch_return);
        btnOrderRemove = bind(rootView, R.id.btn_order_remove);
        btnChangeTable = bind(rootView, R.id.btn_change_table);
        btnMergeTable = bind(rootView, R.id.btn_merge_table);
        btnRelationTable = (TextView) bind(rootView, R.id.btn_relation_table);
        btnWaiter = bind(rootView, R.id.btn_choice_waiter);
        btnPlaceOrder = bind(rootView, R.id.btn_place_order);
        btnPrePayment = bind(rootView, R.id.btn_pre_payment);
        btnMember = bind(rootView, R.id.btn_login_member);
        btnSettle = bind(rootView, R.id.btn_restaurant_settle);
        // The helper starts outside batch mode with the batch delete and return buttons hidden.
        setupBatchCancel();
    }

    private View bind(View root, int id) {
        // Every bound view gets this object as its click listener, so onClick must handle every id
        // bound here.
        View v = root.findViewById(id);
        v.setOnClickListener(this);
        return v;
    }

    public void setCallback(IRestaurantBillCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // With no callback a click is dropped, and the batch flag and button visibility stay
        // unchanged as well.
        if (mCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_batch) {
            // The bill is told the mode it was in, and turns it over.
            mCallback.onBatch(isBatch);
            isBatch = !isBatch;
            btnBatchDelete.setVisibility(isBatch ? View.VISIBLE : View.GONE);
            btnBatchReturn.setVisibility(isBatch ? View.VISIBLE : View.GONE);
        } else if (id == R.id.btn_batch_delete) {
            mCallback.onBatchDelete();
        } else if (id == R.id.btn_batch_return) {
            mCallback.onBatchReturnFood();
        } else if (id == R.id.btn_order_remove) {
            mCallback.onOrderRemove();
        } else if (id == R.id.btn_change_table) {
            mCallback.onChangeTable();
        } else if (id == R.id.btn_merge_table) {
            mCallback.onMergeTable();
        } else if (id == R.id.btn_relation_table) {
            // Passes true, meaning cancel, when the desk is already related (status 4).
            mCallback.onRelationTable(mRelationStatus == 4);
        } else if (id == R.id.btn_choice_waiter) {
            mCallback.onChoiceWaiter();
        } else if (id == R.id.btn_place_order) {
            mCallback.onPlaceOrder();
        } else if (id == R.id.btn_pre_payment) {
            mCallback.onPrePayment();
        } else if (id == R.id.btn_login_member) {
            mCallback.onLoginMember();
        } else if (id == R.id.btn_restaurant_settle) {
            mCallback.onSettle();
        }
    }

    /** 批量模式下: 有选中的未下单商品可删, 有选中的已下单商品可退 */
    public void updateBatchButtonStatus(List<CashierCommodityModel> models) {
        boolean canDelete = false;
        boolean canReturn = false;
        for (CashierCommodityModel model : models) {
            // Chosen rows with status 1 enable delete and chosen rows with status 2 enable return;
            // a selection holding both enables both buttons.
            if (model.isBatchChoice() && model.getOrderStatus() == 1) {
                canDelete = true;
            } else if (model.isBatchChoice() && model.getOrderStatus() == 2) {
                canReturn = true;
            }
        }
        btnBatchDelete.setEnabled(canDelete);
        btnBatchReturn.setEnabled(canReturn);
    }

    /** 非批量时: 清单中有未结账商品才能进入批量 */
    public void updateBatchButtonStatusV2(List<CashierCommodityModel> models) {
        // Batch mode is offered when some main-dish row is either not yet ordered or already
        // ordered.
        btnBatch.setEnabled(hasStatus(models, 1) || hasStatus(models, 2));
    }

    /** 有未下单的商品才能下单 */
    public void updateMakeOrderButtonStatus(List<CashierCommodityModel> models) {
        btnPlaceOrder.setEnabled(hasStatus(models, 1));
    }

    /** 有未结账的商品才能结算 */
    public void updateSettleButtonStatus(List<CashierCommodityModel> models) {
        btnSettle.setEnabled(hasStatus(models, 1) || hasStatus(models, 2));
    }

    public void updatePrePaymentButtonStatus(boolean enable) {
        btnPrePayment.setEnabled(enable);
    }

    public void setupRelationStatus(int status) {
        mRelationStatus = status;
        // Only status 4 switches the label to the cancel text; any other value shows the plain
        // relation label and makes the next click a non-cancel request.
        btnRelationTable.setText(status == 4 ? R.string.retail_cancel_relation_table : R.string.retail_relation_table);
    }

    public void setupRemoveOrderStatus(boolean enable) {
        btnOrderRemove.setEnabled(enable);
    }

    public void setupBatchStatus(boolean enable, List<CashierCommodityModel> models) {
        // models must be non-null; an empty bill keeps batch off even when enable is true.
        btnBatch.setEnabled(enable && !models.isEmpty());
    }

    public void setupRelationTableButtonMode(boolean enable) {
        btnRelationTable.setEnabled(enable);
    }

    public void setupChangeTable(boolean enable) {
        btnChangeTable.setEnabled(enable);
    }

    public void setupMergeTableButtonMode(boolean enable) {
        btnMergeTable.setEnabled(enable);
    }

    public void setupBatchCancel() {
        // Resets only local state and button visibility; the callback is not told.
        isBatch = false;
        btnBatchDelete.setVisibility(View.GONE);
        btnBatchReturn.setVisibility(View.GONE);
    }

    public void setupSettleButtonClick() {
        // The click goes through onClick, so it reaches onSettle only when a callback is set.
        btnSettle.performClick();
    }

    private static boolean hasStatus(List<CashierCommodityModel> models, int status) {
        for (CashierCommodityModel model : models) {
            // Only rows with commodityExtraType 1 count, so a bill holding only add-on rows
            // enables none of these buttons.
            if (model.getCommodityExtraType() == 1 && model.getOrderStatus() == status) {
                return true;
            }
        }
        return false;
    }

    public interface IRestaurantBillCallback {
        void onBatch(boolean isBatch);

        void onBatchDelete();

        void onBatchReturnFood();

        void onOrderRemove();

        void onChangeTable();

        void onMergeTable();

        void onRelationTable(boolean isCancel);

        void onChoiceWaiter();

        void onPlaceOrder();

        void onPrePayment();

        void onLoginMember();

        void onSettle();
    }
}
