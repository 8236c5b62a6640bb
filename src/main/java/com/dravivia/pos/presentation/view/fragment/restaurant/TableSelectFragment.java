/*
 * Lets the user pick one free desk, from up to 200 loaded for the shop, for a table change or a
 * merge as set in mParam. A merge posts event 21 with the source and target desks and closes the
 * activity. A change first moves the order through changeDeskUpdateOrder. On success one status
 * request gives the target the source's status and diners and frees the source, then event 19 is
 * posted with the target, the map is refreshed and the activity finishes. Failures show a toast
 * and keep the page open.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.common.android.common.utils.ToastCommom;
import com.dravivia.pos.R;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.BaseModel;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.enums.cashier.TableStatus;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.TableHandleParam;
import com.dravivia.pos.domain.model.param.cashier.ChangeDeskUpdateOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryDeskByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.UpdateDeskStatusParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.events.CashierCommodityBillEvent;
import com.dravivia.pos.main.events.RestaurantTableEvent;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.fragment.base.BaseMainFragment;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableQueryHandler;
import com.dravivia.pos.presentation.view.fragment.restaurant.handler.TableStatusHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择空闲桌台: 换台把预订单和桌台状态移到所选桌台; 合台把所选桌台交给点餐页并入当前桌台
 */
public class TableSelectFragment extends BaseMainFragment<RestaurantTableEvent> implements CashierDeskPreseter.ChangeDeskUpdateOrderView {

    public enum Type {
        TYPE_CHANGE_TABLE, TYPE_MERGE_TABLE
    }

    /**
     * Set only in newInstance and not in the arguments, so initData needs a fragment built that
     * way.
     */
    private TableHandleParam mParam;
    private final List<DeskModel> mDesks = new ArrayList<>();
    private CommonAdapter<DeskModel> mAdapter;
    /**
     * Null until a chip is tapped, and confirm does nothing while it is null.
     */
    private DeskModel mTarget;

    public static TableSelectFragment newInstance(TableHandleParam param) {
        TableSelectFragment fragment = new TableSelectFragment();
        fragment.mParam = param;
        return fragment;
    }

    @Override
    protected int getRootViewLayoutResourceId() {
        return R.layout.dialog_retail_list;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(mParam.getHandleType() == Type.TYPE_CHANGE_TABLE
                ? R.string.retail_change_table : R.string.cashier_text_table_tips_16);
        // Cancel finishes the hosting activity, since this page runs in its own activity.
        findViewById(R.id.tv_dialog_negative).setOnClickListener(v -> mActivity.finish());
        findViewById(R.id.tv_dialog_positive).setOnClickListener(v -> onConfirm());
        RecyclerView rcv = findViewById(R.id.rcv_dialog_list);
        rcv.setLayoutManager(new GridLayoutManager(mContext, 6));
        mAdapter = new CommonAdapter<DeskModel>(mContext, R.layout.item_retail_select_chip, mDesks) {
            @Override
            protected void convert(ViewHolder holder, DeskModel desk, int position) {
                TextView tv = holder.getView(R.id.tv_name);
                tv.setText(desk.getAreaName() + " " + desk.getDeskName());
                // Selection is by identity. Redrawing every item on a tap clears the previously
                // selected chip.
                tv.setSelected(desk == mTarget);
                tv.setOnClickListener(v -> {
                    mTarget = desk;
                    notifyDataSetChanged();
                });
            }
        };
        rcv.setAdapter(mAdapter);
        QueryDeskByCategoryParam param = new QueryDeskByCategoryParam();
        param.setShopId(WtContext.getInstance().getShopId());
        // Only free desks are asked for. It is a single page of 200, so any free desks beyond that
        // are not listed.
        param.setStatus(TableStatus.STATUS_FREE.getStatus());
        param.setPage(1);
        param.setSize(200);
        new TableQueryHandler() {
            @Override
            public void onSuccess(PageModel<DeskModel> data) {
                // Cleared before filling, so null data leaves an empty grid.
                mDesks.clear();
                if (data != null && data.getList() != null) {
                    mDesks.addAll(data.getList());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastCommom.ToastShow(mContext, msg);
            }
        }.query(param);
    }

    private void onConfirm() {
        if (mTarget == null) {
            return;
        }
        DeskModel from = mParam.getFrom();
        if (mParam.getHandleType() == Type.TYPE_MERGE_TABLE) {
            // The list holds the source desk first and the target second.
            EventBus.getDefault().post(new CashierCommodityBillEvent(21, new ArrayList<>(Arrays.asList(from, mTarget))));
            mActivity.finish();
            return;
        }
        // Progress stays up until one of the callbacks hides it.
        showProgress();
        ChangeDeskUpdateOrderParam param = new ChangeDeskUpdateOrderParam();
        param.setOldDeskId(String.valueOf(from.getId()));
        param.setDeskId(String.valueOf(mTarget.getId()));
        param.setDeskName(mTarget.getDeskName());
        param.setAreaName(mTarget.getAreaName());
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                .changeDeskUpdateOrder(param);
    }

    @Override
    public void changeDeskUpdateOrderSuccess(BaseModel data) {
        final DeskModel from = mParam.getFrom();
        UpdateDeskStatusParam to = new UpdateDeskStatusParam();
        // Example: source A occupied with 4 diners and target B free gives B occupied with 4 and A
        // free with 0, both in one request.
        to.setId(mTarget.getId());
        to.setStatus(from.getStatus());
        to.setDinersNum(from.getDinersNum());
        UpdateDeskStatusParam old = new UpdateDeskStatusParam();
        old.setId(from.getId());
        old.setStatus(TableStatus.STATUS_FREE.getStatus());
        old.setDinersNum(0);
        new TableStatusHandler() {
            @Override
            public void updateDeskStatusSuccess(BaseModel response) {
                hideProgress();
                // The change text, such as "A → B", is set on the target before it is posted, so
                // event 19 carries it.
                mTarget.setChangeTableInfo(from.getDeskName() + " → " + mTarget.getDeskName());
                EventBus.getDefault().post(new CashierCommodityBillEvent(19, mTarget));
                RestaurantTableFragment.onRefreshTableStatus();
                mActivity.finish();
            }

            @Override
            public void updateDeskStatusFail(int code, String msg) {
                // Here the order has already moved, but the desk statuses were not updated and the
                // page stays open.
                hideProgress();
                ToastCommom.ToastShow(mContext, msg);
            }
        }.requestChangeTableStatus(Arrays.asList(to, old));
    }

    @Override
    public void changeDeskUpdateOrderFail(int code, String msg) {
        // Nothing has been changed yet, so the user can pick again.
        hideProgress();
        ToastCommom.ToastShow(mContext, msg);
    }

    @Override
    public void onEventMainThread(RestaurantTableEvent event) {
    }
}
