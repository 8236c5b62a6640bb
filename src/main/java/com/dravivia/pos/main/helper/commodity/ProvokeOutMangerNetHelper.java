/*
 * Submits stock-out and stock-in records. Each submission builds an OutBoundParam from shop and
 * cashier data in WtContext, the supplier id and totals in SearchDirectManager, and one detail
 * entry per commodity, then passes it to StockPresenter. ShowSupplierIn and ShowSupplierOut come
 * first in the flow: they copy the shared list and look for items whose supplier differs from the
 * chosen one. If any are found, they store those items and show a confirm dialog whose callback
 * submits with count 1; otherwise they submit at once with count 0. A subclass supplies
 * showLoading, which runs just before each request is built.
 */
package com.dravivia.pos.main.helper.commodity;

import android.content.Context;
import android.util.Log;

import com.dravivia.common.android.common.utils.SafeUtil;
import com.dravivia.pos.R;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.param.commodity.OutBoundParam;
import com.dravivia.pos.domain.model.param.commodity.archives.InventoryRecordDetailModelParam;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.main.utils.ArithmeticUtils;
import com.dravivia.pos.main.utils.SearchDirectManager;
import com.dravivia.pos.presentation.presenter.StockPresenter;
import com.dravivia.pos.presentation.view.dialog.setting.DeleteEmployeeConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class ProvokeOutMangerNetHelper {
    private StockPresenter stockpresenter;
    String Tag = "ProvokeOutMangerNetHelper";

    public ProvokeOutMangerNetHelper(StockPresenter stockpresenter) {
        this.stockpresenter = stockpresenter;
    }

    /**
     * Builds and sends a stock-out request for OutModelList; count is stored as given, 1 from the
     * mismatch dialog path and 0 otherwise.
     */
    public void Outbound(int count, int type, String OrderNumber2, List<CashierCommodityModel> OutModelList) {
        List<CashierCommodityModel> list = SearchDirectManager.getInstance().modelsOut;
        // The emptiness check reads the shared modelsOut list rather than the argument; when it is
        // empty, nothing is shown or sent.
        if (list.size() <= 0) {
            return;
        }
        showLoading();

        OutBoundParam outBoundParam = new OutBoundParam();
        outBoundParam.setShopId(WtContext.getInstance().getShopId());
        outBoundParam.setShopName(WtContext.getInstance().getShopName());
        outBoundParam.setType(type);
        outBoundParam.setSupplierId(SearchDirectManager.getInstance().supplierId);
        // The cashier id is cast to int and boxed before SafeUtil.toInt receives it.
        outBoundParam.setUserId(SafeUtil.toInt(Integer.valueOf((int) WtContext.getInstance().getCashierId())));
        outBoundParam.setUserName(WtContext.getInstance().getCashierName());

        List<InventoryRecordDetailModelParam> Details = new ArrayList<>();
        CashierCommodityModel cashierCommodityModel;
        InventoryRecordDetailModelParam modelParam;
        // Each commodity becomes one detail entry carrying barcode, name, id, quantity, buy and
        // sell prices, line total, specification and unit.
        for (int i = 0; i < OutModelList.size(); i++) {
            cashierCommodityModel = OutModelList.get(i);
            modelParam = new InventoryRecordDetailModelParam();
            modelParam.setBarcode(cashierCommodityModel.getBarCode());
            modelParam.setCommodityName(cashierCommodityModel.getCommodityName());
            modelParam.setId(cashierCommodityModel.getCommodityId());
            modelParam.setQty(cashierCommodityModel.getCommodityNumber());
            modelParam.setBuyPrice(cashierCommodityModel.getCommodityBuyingPrice());
            modelParam.setSellPrice(cashierCommodityModel.getCommoditySalesPrice());
            modelParam.setTotalPrice(calculationSingleCommodityTotalSalesPrice(cashierCommodityModel));
            modelParam.setSpecification(cashierCommodityModel.getCommoditySpecifications());
            modelParam.setUnit(cashierCommodityModel.getCommodityUnit());
            Details.add(modelParam);
        }

        outBoundParam.setInventoryRecordDetailModelParams(Details);
        outBoundParam.setStatus(2);
        outBoundParam.setOrderNumber2(OrderNumber2);
        // The request total comes from the shared OutTotalPrice, not from a sum of the detail line
        // totals.
        outBoundParam.setTotalPrice(SearchDirectManager.getInstance().OutTotalPrice);
        outBoundParam.setCount(count);
        Log.e(Tag, outBoundParam.toString());
        // Only the presenter call is made here; any handling of the result happens outside this
        // class.
        stockpresenter.OutBound(outBoundParam);
    }

    /**
     * Line total for one commodity: the sales price times the quantity.
     */
    public String calculationSingleCommodityTotalSalesPrice(CashierCommodityModel commodityModel) {
        // Concatenating with "" turns the price into text for BigDecimal, which throws
        // NumberFormatException if that text is not numeric.
        BigDecimal bigDecimalCommodityPrice = new BigDecimal("" + commodityModel.getCommoditySalesPrice() + "");
        double double_sales_result = bigDecimalCommodityPrice.doubleValue();
        // Passes price and quantity to ArithmeticUtils.mul as strings, with 2 as the third
        // argument.
        return ArithmeticUtils.mul(String.valueOf(double_sales_result), String.valueOf(commodityModel.getCommodityNumber()), 2);
    }

    /**
     * Works like Outbound but for stock-in: it checks the shared modelsIn list, takes its total
     * from InTotalPrice, calls InBound and does not log.
     */
    public void Inbound(int count, int type, String OrderNumber2, List<CashierCommodityModel> InModelList) {
        List<CashierCommodityModel> list = SearchDirectManager.getInstance().modelsIn;
        if (list.size() <= 0) {
            return;
        }
        showLoading();

        OutBoundParam outBoundParam = new OutBoundParam();
        outBoundParam.setShopId(WtContext.getInstance().getShopId());
        outBoundParam.setShopName(WtContext.getInstance().getShopName());
        outBoundParam.setType(type);
        outBoundParam.setSupplierId(SearchDirectManager.getInstance().supplierId);
        outBoundParam.setUserId(SafeUtil.toInt(Integer.valueOf((int) WtContext.getInstance().getCashierId())));
        outBoundParam.setUserName(WtContext.getInstance().getCashierName());

        List<InventoryRecordDetailModelParam> Details = new ArrayList<>();
        CashierCommodityModel cashierCommodityModel;
        InventoryRecordDetailModelParam modelParam;
        for (int i = 0; i < InModelList.size(); i++) {
            cashierCommodityModel = InModelList.get(i);
            modelParam = new InventoryRecordDetailModelParam();
            modelParam.setBarcode(cashierCommodityModel.getBarCode());
            modelParam.setCommodityName(cashierCommodityModel.getCommodityName());
            modelParam.setId(cashierCommodityModel.getCommodityId());
            modelParam.setQty(cashierCommodityModel.getCommodityNumber());
            modelParam.setBuyPrice(cashierCommodityModel.getCommodityBuyingPrice());
            modelParam.setSellPrice(cashierCommodityModel.getCommoditySalesPrice());
            modelParam.setTotalPrice(calculationSingleCommodityTotalSalesPrice(cashierCommodityModel));
            modelParam.setSpecification(cashierCommodityModel.getCommoditySpecifications());
            modelParam.setUnit(cashierCommodityModel.getCommodityUnit());
            Details.add(modelParam);
        }

        outBoundParam.setInventoryRecordDetailModelParams(Details);
        outBoundParam.setStatus(2);
        outBoundParam.setOrderNumber2(OrderNumber2);
        outBoundParam.setTotalPrice(SearchDirectManager.getInstance().InTotalPrice);
        outBoundParam.setCount(count);
        stockpresenter.InBound(outBoundParam);
    }

    /**
     * Returns the models whose supplier id, as text, is neither "0" nor equal to supplierId. For
     * example, with supplierId "12" and items having 0, 12 and 7, only the item with 7 is
     * returned. An empty input gives a new empty list.
     */
    public List<CashierCommodityModel> verificationSupplierId(List<CashierCommodityModel> list, String supplierId) {
        List<CashierCommodityModel> list_se = new ArrayList<CashierCommodityModel>();
        if (list.size() <= 0) {
            return list_se;
        }
        CashierCommodityModel model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            // A supplier id of 0 is skipped, so such items never count as mismatches.
            if (String.valueOf(model.getSupplierId()).equals("0")) {
                continue;
            }
            if (!String.valueOf(model.getSupplierId()).equals(supplierId)) {
                list_se.add(model);
            }
        }
        return list_se;
    }

    /**
     * 入库核对供货商
     */
    public void ShowSupplierIn(Context context, int type, String OrderNumber2) {
        // Copies the shared modelsIn into a new list, so the list the dialog callback submits
        // cannot change if modelsIn is later modified.
        final List<CashierCommodityModel> InModelList = new ArrayList<>();
        InModelList.addAll(SearchDirectManager.getInstance().modelsIn);
        // The mismatch filter runs once here to get the count and again below to store the
        // mismatched items.
        int size = verificationSupplierId(InModelList, SearchDirectManager.getInstance().supplierId).size();
        if (size > 0) {
            SearchDirectManager.getInstance().setErrorIn(verificationSupplierId(InModelList, SearchDirectManager.getInstance().supplierId));
            // If any item's supplier differs, stock-in waits for the dialog's deleteEmployee
            // callback, which submits with count 1.
            DeleteEmployeeConfirmDialog dialog = new DeleteEmployeeConfirmDialog(context) {
                @Override
                public void deleteEmployee() {
                    Inbound(1, type, OrderNumber2, InModelList);
                }
            };
            dialog.show();
            // The message puts the mismatch count between two string resources.
            dialog.setText(context.getString(R.string.txt_tv_in_stock_goods_01) + size + context.getString(R.string.txt_tv_out_stock_goods_02), context.getString(R.string.txt_tv_out_stock_goods_03));
            dialog.setTitle(context.getString(R.string.txt_tv_supplier_is_not_match));
        } else {
            // With no mismatches, stock-in goes ahead immediately with count 0.
            Inbound(0, type, OrderNumber2, InModelList);
        }

    }

    /**
     * 出库核对供货商
     */
    public void ShowSupplierOut(Context context, int type, String OrderNumber2) {
        // The stock-out twin of ShowSupplierIn: it copies modelsOut, stores any mismatches with
        // setErrorOut and submits through Outbound.
        final List<CashierCommodityModel> OutModelList = new ArrayList<>();
        OutModelList.addAll(SearchDirectManager.getInstance().modelsOut);
        int size = verificationSupplierId(OutModelList, SearchDirectManager.getInstance().supplierId).size();
        if (size > 0) {
            SearchDirectManager.getInstance().setErrorOut(verificationSupplierId(OutModelList, SearchDirectManager.getInstance().supplierId));
            DeleteEmployeeConfirmDialog dialog = new DeleteEmployeeConfirmDialog(context) {
                @Override
                public void deleteEmployee() {
                    Outbound(1, type, OrderNumber2, OutModelList);
                }
            };
            dialog.show();
            dialog.setText(context.getString(R.string.txt_tv_out_stock_goods_01) + size + context.getString(R.string.txt_tv_out_stock_goods_02), context.getString(R.string.txt_tv_out_stock_goods_03));
            dialog.setTitle(context.getString(R.string.txt_tv_supplier_is_not_match));
        } else {
            Outbound(0, type, OrderNumber2, OutModelList);
        }

    }

    /**
     * 显示加载
     */
    protected abstract void showLoading();
}
