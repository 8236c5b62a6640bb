/*
 * Turns the commodity list shown for a table into server-side pre-orders. The caller first sets
 * desks, waiter, source list, relation mode and existing table orders; makeOrder then sends the
 * unplaced lines as a placed order on the first desk, and makeUnOrder rewrites every open
 * pre-order and the held order to match the list. Both paths end in makeDeskOrderSuccess or
 * makeDeskOrderFail, empty hooks a subclass overrides. The static helpers split the list by
 * orderStatus, 1 for unplaced and 2 for placed.
 */
package com.dravivia.pos.presentation.view.fragment.restaurant.handler;

import com.dravivia.common.android.common.utils.CollectionUtil;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.DeskModel;
import com.dravivia.pos.domain.model.model.cashier.DeskOrderModel;
import com.dravivia.pos.domain.model.model.cashier.WaiterModel;
import com.dravivia.pos.domain.model.param.cashier.MakeDeskOrderParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 桌台预订单的保存: 下单把未下单的菜品存为预订单(isDelete 0, 桌台已有暂存单时改它);
 * makeUnOrder 把清单同步到桌台的各张预订单
 */
public class TableMakeOrderHandler implements CashierDeskPreseter.MakeDeskOrderView, CashierDeskPreseter.AddDeskOrderView {

    /**
     * The first desk receives unplaced dishes, and param falls back to it when no desk matches a
     * table id.
     */
    private List<DeskModel> mCurDesks;
    private WaiterModel mCurWaiter;
    private List<CashierCommodityModel> mSource;
    private boolean isRelationTableMode;
    /**
     * Also replaced by makeUnOrder, so a later makeOrder finds the held order in that list.
     */
    private List<DeskOrderModel> mTableOrders;

    public void setCurDesks(List<DeskModel> curDesks) {
        mCurDesks = curDesks;
    }

    public void setCurWaiter(WaiterModel curWaiter) {
        mCurWaiter = curWaiter;
    }

    public void setSource(List<CashierCommodityModel> source) {
        mSource = source;
    }

    public void setRelationTableMode(boolean relationTableMode) {
        isRelationTableMode = relationTableMode;
    }

    /** 桌台已有的预订单, 用来找到要更新的暂存单 */
    public void setTableOrders(List<DeskOrderModel> tableOrders) {
        mTableOrders = tableOrders;
    }

    /**
     * Empty hook shared by both paths; makeUnOrder passes every saved order in save sequence.
     */
    public void makeDeskOrderSuccess(List<DeskOrderModel> result) {
    }

    public void makeDeskOrderFail(int code, String msg) {
    }

    /** 下单: 未下单的菜品 */
    public void makeOrder() {
        // Only caller of save, always with isDelete 0, i.e. a placed order.
        save(0);
    }

    /**
     * 把清单同步到桌台的预订单: 每张未结账的预订单改为清单中仍属于它的菜品(删掉的菜品去掉, 退菜带着退菜标记),
     * 未下单的菜品存入暂存单(isDelete -1)
     */
    public void makeUnOrder(List<DeskOrderModel> tableOrders) {
        mTableOrders = tableOrders;
        // With no desks there is nowhere to attach the held order.
        if (CollectionUtil.isEmpty(mCurDesks)) {
            makeDeskOrderFail(-1, "没有桌台");
            return;
        }
        List<MakeDeskOrderParam> params = new ArrayList<>();
        Set<String> inOrders = new HashSet<>();
        // The first desk's held order (isDelete -1) is handled after the loop, so it is excluded
        // from the rewrite.
        DeskOrderModel held = findHeldOrder(mCurDesks.get(0).getId());
        if (tableOrders != null) {
            for (DeskOrderModel order : tableOrders) {
                // Orders with isDelete 1 are left untouched.
                if (order.getIsDelete() == 1 || order == held) {
                    continue;
                }
                // ids keeps every line the order knew, including ones no longer in the list; those
                // find no match below and drop out of the rewrite.
                Set<String> ids = new HashSet<>();
                for (MakeDeskOrderParam.Detail detail : order.getDetails()) {
                    ids.add(detail.getAddMaterialId());
                }
                inOrders.addAll(ids);
                List<MakeDeskOrderParam.Detail> details = new ArrayList<>();
                // Lines are taken in list order with their current data, so the rewritten order
                // follows the list.
                for (CashierCommodityModel line : mSource) {
                    if (ids.contains(line.getAddMaterialId())) {
                        details.add(MakeDeskOrderParam.Detail.from(line));
                    }
                }
                MakeDeskOrderParam param = param(order.getTableId(), order.getIsDelete(), details);
                param.setId(order.getId());
                params.add(param);
            }
        }
        // Example: an open order holds a and b, the list has a placed and c unplaced; the order is
        // rewritten with just a, and c, known to no order, goes to unPlaced.
        List<MakeDeskOrderParam.Detail> unPlaced = new ArrayList<>();
        for (CashierCommodityModel line : getUnPlaceOrderCommodity(mSource)) {
            if (!inOrders.contains(line.getAddMaterialId())) {
                unPlaced.add(MakeDeskOrderParam.Detail.from(line));
            }
        }
        // An existing held order is saved even with an empty unPlaced list, which empties it; with
        // neither, no held order is created.
        if (held != null || !unPlaced.isEmpty()) {
            MakeDeskOrderParam param = param(mCurDesks.get(0).getId(), -1, unPlaced);
            param.setId(held == null ? null : held.getId());
            params.add(param);
        }
        // With no params the success hook fires at once with an empty list.
        saveAll(params, 0, new ArrayList<>());
    }

    /** 依次保存(有 id 的更新, 没有的新建), 全部完成后回调保存后的预订单 */
    private void saveAll(final List<MakeDeskOrderParam> params, final int index, final List<DeskOrderModel> saved) {
        // Each save starts only after the previous success, e.g. three params give three requests
        // in order and one success call with three orders.
        if (index == params.size()) {
            makeDeskOrderSuccess(saved);
            return;
        }
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.AddDeskOrderView() {
                    @Override
                    public void addDeskOrderSuccess(DeskOrderModel data) {
                        saved.add(data);
                        saveAll(params, index + 1, saved);
                    }

                    @Override
                    public void addDeskOrderFail(int code, String msg) {
                        // The first failure ends the chain; orders saved before it are not
                        // reported.
                        makeDeskOrderFail(code, msg);
                    }
                }).addDeskOrder(params.get(index));
    }

    private MakeDeskOrderParam param(Long tableId, int isDelete, List<MakeDeskOrderParam.Detail> details) {
        // Starts from the first desk, so a null or unknown tableId still yields a complete param.
        DeskModel desk = mCurDesks.get(0);
        for (DeskModel d : mCurDesks) {
            // A later match overrides an earlier one.
            if (tableId != null && d.getId() == tableId) {
                desk = d;
            }
        }
        MakeDeskOrderParam param = new MakeDeskOrderParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setTableId(desk.getId());
        param.setDeskName(desk.getDeskName());
        param.setAreaName(desk.getAreaName());
        param.setIsDelete(isDelete);
        // Without a waiter the salesman fields are sent as null.
        param.setSalesmanId(mCurWaiter == null ? null : mCurWaiter.getId());
        param.setSalesman(mCurWaiter == null ? null : mCurWaiter.getName());
        param.setDetails(details);
        return param;
    }

    private void save(int isDelete) {
        // Only orderStatus 1 lines are placed; placed lines are never resent here.
        List<CashierCommodityModel> lines = getUnPlaceOrderCommodity(mSource);
        if (CollectionUtil.isEmpty(mCurDesks) || CollectionUtil.isEmpty(lines)) {
            makeDeskOrderFail(-1, "没有需要下单的商品");
            return;
        }
        DeskModel desk = mCurDesks.get(0);
        List<MakeDeskOrderParam.Detail> details = new ArrayList<>();
        for (CashierCommodityModel line : lines) {
            // In relation mode a desk places only its own lines, and lines with no table id go
            // with the first desk. E.g. desks 5 and 6, lines for 5, 6 and none: the lines for 5
            // and none are sent.
            if (isRelationTableMode && line.getTableId() != null && line.getTableId() != desk.getId()) {
                continue;
            }
            details.add(MakeDeskOrderParam.Detail.from(line));
        }
        // A list holding only other relation desks' lines ends in the same failure as an empty
        // one.
        if (details.isEmpty()) {
            makeDeskOrderFail(-1, "没有需要下单的商品");
            return;
        }
        MakeDeskOrderParam param = param(desk.getId(), isDelete, details);
        CashierDeskPreseter presenter = new CashierDeskPreseterImpl(
                RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        DeskOrderModel held = findHeldOrder(desk.getId());
        // A held order on the desk is sent by id with isDelete 0, so the placed dishes go into it
        // instead of a second order.
        if (held != null) {
            param.setId(held.getId());
            presenter.addDeskOrder(param);
        } else {
            // Otherwise a new order is created through the batch call with one element.
            presenter.makeDeskOrder(Collections.singletonList(param));
        }
    }

    private DeskOrderModel findHeldOrder(long deskId) {
        if (mTableOrders == null) {
            return null;
        }
        for (DeskOrderModel order : mTableOrders) {
            // Only a held order (isDelete -1) on exactly this desk counts; the first one found
            // wins.
            if (order.getIsDelete() == -1 && order.getTableId() != null && order.getTableId() == deskId) {
                return order;
            }
        }
        return null;
    }

    @Override
    public void addDeskOrderSuccess(DeskOrderModel data) {
        // Routes the single updated order into the same list-based hook used by makeDeskOrder.
        makeDeskOrderSuccess(Collections.singletonList(data));
    }

    @Override
    public void addDeskOrderFail(int code, String msg) {
        makeDeskOrderFail(code, msg);
    }

    /** 未下单的菜品(含加料) */
    public static List<CashierCommodityModel> getUnPlaceOrderCommodity(List<CashierCommodityModel> source) {
        return filter(source, 1);
    }

    /** 已下单的菜品(含加料) */
    public static List<CashierCommodityModel> getHasPlaceOrderCommodity(List<CashierCommodityModel> source) {
        return filter(source, 2);
    }

    /** 是否有新加的(未下单的)主菜 */
    public static boolean hasNewAddCommodity(List<CashierCommodityModel> source) {
        for (CashierCommodityModel model : getUnPlaceOrderCommodity(source)) {
            // Type 1 is a main dish, so unplaced chargings alone do not count as new.
            if (model.getCommodityExtraType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null source gives an empty list; the result is a new list holding the source's own models.
     */
    private static List<CashierCommodityModel> filter(List<CashierCommodityModel> source, int orderStatus) {
        List<CashierCommodityModel> result = new ArrayList<>();
        if (source != null) {
            for (CashierCommodityModel model : source) {
                if (model.getOrderStatus() == orderStatus) {
                    result.add(model);
                }
            }
        }
        return result;
    }
}
