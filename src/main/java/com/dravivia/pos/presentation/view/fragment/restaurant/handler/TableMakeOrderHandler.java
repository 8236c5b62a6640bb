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
import java.util.List;

/**
 * 桌台下单: 把清单中未下单的菜品存为桌台的预订单(下单 isDelete 0, 暂存 isDelete -1);
 * 桌台已有暂存的预订单时更新它, 否则新建
 */
public class TableMakeOrderHandler implements CashierDeskPreseter.MakeDeskOrderView, CashierDeskPreseter.AddDeskOrderView {

    private List<DeskModel> mCurDesks;
    private WaiterModel mCurWaiter;
    private List<CashierCommodityModel> mSource;
    private boolean isRelationTableMode;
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

    public void makeDeskOrderSuccess(List<DeskOrderModel> result) {
    }

    public void makeDeskOrderFail(int code, String msg) {
    }

    /** 下单: 未下单的菜品 */
    public void makeOrder() {
        save(0);
    }

    /** 暂存未下单的菜品(离开桌台时), 没有则什么也不做 */
    public void makeUnOrder(List<DeskOrderModel> tableOrders) {
        mTableOrders = tableOrders;
        if (CollectionUtil.isEmpty(getUnPlaceOrderCommodity(mSource))) {
            return;
        }
        save(-1);
    }

    private void save(int isDelete) {
        List<CashierCommodityModel> lines = getUnPlaceOrderCommodity(mSource);
        if (CollectionUtil.isEmpty(mCurDesks) || CollectionUtil.isEmpty(lines)) {
            makeDeskOrderFail(-1, "没有需要下单的商品");
            return;
        }
        DeskModel desk = mCurDesks.get(0);
        List<MakeDeskOrderParam.Detail> details = new ArrayList<>();
        for (CashierCommodityModel line : lines) {
            if (isRelationTableMode && line.getTableId() != null && line.getTableId() != desk.getId()) {
                continue;
            }
            details.add(MakeDeskOrderParam.Detail.from(line));
        }
        MakeDeskOrderParam param = new MakeDeskOrderParam();
        param.setShopId(WtContext.getInstance().getShopId());
        param.setTableId(desk.getId());
        param.setDeskName(desk.getDeskName());
        param.setAreaName(desk.getAreaName());
        param.setIsDelete(isDelete);
        param.setSalesmanId(mCurWaiter == null ? null : mCurWaiter.getId());
        param.setSalesman(mCurWaiter == null ? null : mCurWaiter.getName());
        param.setDetails(details);
        CashierDeskPreseter presenter = new CashierDeskPreseterImpl(
                RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this);
        DeskOrderModel held = findHeldOrder(desk.getId());
        if (held != null) {
            param.setId(held.getId());
            presenter.addDeskOrder(param);
        } else {
            presenter.makeDeskOrder(Collections.singletonList(param));
        }
    }

    private DeskOrderModel findHeldOrder(long deskId) {
        if (mTableOrders == null) {
            return null;
        }
        for (DeskOrderModel order : mTableOrders) {
            if (order.getIsDelete() == -1 && order.getTableId() != null && order.getTableId() == deskId) {
                return order;
            }
        }
        return null;
    }

    @Override
    public void addDeskOrderSuccess(DeskOrderModel data) {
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
            if (model.getCommodityExtraType() == 1) {
                return true;
            }
        }
        return false;
    }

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
