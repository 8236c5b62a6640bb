/*
 * Checks weighed-goods hot keys and stock-out against the back-office server through the setting,
 * cashier and stock presenters. Hot keys are read back as "key:name" strings, so one list
 * comparison covers both order and content. Stock is read by barcode search after each stock-out.
 * Stock-out goes through the same helper the app uses, fed with one item placed in the shared
 * SearchDirectManager list.
 */
package com.dravivia.pos.data;

import static org.junit.Assert.assertEquals;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.data.net.impl.StockNetRepositoryImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.setting.WeightGoodsHotkeyModel;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.domain.model.param.setting.QueryWeightGoodsHotKeyParam;
import com.dravivia.pos.domain.model.param.setting.UpdateWeightGoodsHotKeyParam;
import com.dravivia.pos.main.helper.commodity.ProvokeOutMangerNetHelper;
import com.dravivia.pos.main.utils.SearchDirectManager;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.SettingPresenter;
import com.dravivia.pos.presentation.presenter.StockPresenter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.presenter.impl.SettingPresenterImpl;
import com.dravivia.pos.presentation.presenter.impl.StockPresenterImpl;
import com.dravivia.pos.presentation.view.dialog.setting.DeleteEmployeeConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SettingStockDataTest extends BackOfficeTestBase {

    /**
     * One view object answers for all four view interfaces; results are then read by callback name
     * through ok or fail.
     */
    private final Views v = new Views(SettingPresenter.QueryWeightGoodsHotKeyListView.class, SettingPresenter.UpdateWeightGoodsHotKeyView.class,
            StockPresenter.OutBoundView.class, CashierDeskPreseter.QueryCommodityByBarCodeOrNameView.class);

    /**
     * Queries up to 20 hot keys of shop 1 and maps each to "hotKey:name", keeping the order the
     * server returned.
     */
    private List<String> hotKeys(SettingPresenter presenter) {
        presenter.queryWeightGoodsHotKeyList(param(QueryWeightGoodsHotKeyParam.class, "{shopId:1,size:20}"));
        return v.<List<WeightGoodsHotkeyModel>>ok("queryWeightGoodsHotKeyList").stream()
                .map(k -> k.getHotKey() + ":" + k.getName()).collect(Collectors.toList());
    }

    @Test
    public void hotKeysListedAndUpdated() {
        SettingPresenter presenter = new SettingPresenterImpl(RepositoryNetManagerImpl.getRepositoryManager().getSettingRepository(), v.view);
        assertEquals(List.of("1:Apple", "2:Banana"), hotKeys(presenter));

        presenter.updateWeightGoodsHotKey(param(UpdateWeightGoodsHotKeyParam.class, "{shopId:1,hotKey:'3',commodityId:106}"));
        v.ok("updateWeightGoodsHotKey");
        // Key 3 now points at commodity 106 and comes after the two existing keys.
        assertEquals(List.of("1:Apple", "2:Banana", "3:Pork Loin"), hotKeys(presenter));

        // only weighed goods take a hot key
        presenter.updateWeightGoodsHotKey(param(UpdateWeightGoodsHotKeyParam.class, "{shopId:1,hotKey:'4',commodityId:101}"));
        // Commodity 101 is refused, and the refusal's code is the first element fail returns.
        assertEquals(40001, v.fail("updateWeightGoodsHotKey")[0]);
    }

    /**
     * Searches shop 1 by barcode with a page size of 5 and takes the inventory of the first hit,
     * so the barcode must match at least one commodity or get(0) throws.
     */
    private double stockOf(String barcode) {
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), v.view)
                .queryCommodityByBarCodeOrName(param(QueryCommodityByBarCodeOrNameParam.class, "{shopId:'1',key:'" + barcode + "',page:'1',size:'5'}"));
        return v.<PageModel<CashierCommodityModel>>ok("queryCommodityByBarCodeOrName").getList().get(0).getInventoryNumber();
    }

    /**
     * Stock-out with supplier id 0.
     */
    private void stockOut(String id, String barcode, double count) {
        stockOut(id, barcode, count, 0);
    }

    private void stockOut(String id, String barcode, double count, long supplierId) {
        CashierCommodityModel goods = new CashierCommodityModel();
        goods.setSupplierId(supplierId);
        goods.setCommodityId(id);
        goods.setBarCode(barcode);
        goods.setCommodityNumber(count);
        goods.setCommoditySalesPrice(3.5);
        // The list is shared and outlives a call, so it is cleared first; otherwise items from
        // earlier calls would be sent again.
        SearchDirectManager.getInstance().modelsOut.clear();
        SearchDirectManager.getInstance().modelsOut.add(goods);
        // A new presenter on a new stock repository for each call; showLoading is overridden to do
        // nothing, so no loading view is shown.
        new ProvokeOutMangerNetHelper(new StockPresenterImpl(new StockNetRepositoryImpl(), v.view)) {
            @Override
            protected void showLoading() {
            }
        }.ShowSupplierOut(RuntimeEnvironment.getApplication(), 2, "CK-TEST");
    }

    @Test
    public void stockOutTakesFromStockAndRefusesMoreThanHeld() {
        stockOut("101", "6901234567892", 2);
        v.ok("OutBound");
        // Taking 2 from 100 units leaves 98.
        assertEquals(98, stockOf("6901234567892"), 0.001);

        stockOut("103", "6901234567915", 5);
        // Asking for 5 against 3 held is refused, and the 3 stay.
        assertEquals(40001, v.fail("OutBound")[0]);
        assertEquals(3, stockOf("6901234567915"), 0.001);
    }

    @Test
    public void stockOutOfAnotherSuppliersGoodsWaitsForConfirmation() {
        // The chosen supplier is 1 while the goods belong to supplier 2, and in that case the
        // helper shows a confirmation dialog before stocking out.
        SearchDirectManager.getInstance().supplierId = "1";
        stockOut("101", "6901234567892", 1, 2);
        DeleteEmployeeConfirmDialog dialog = (DeleteEmployeeConfirmDialog) ShadowDialog.getLatestDialog();
        // Nothing is taken while the dialog waits: stock is still 100.
        assertEquals(100, stockOf("6901234567892"), 0.001);
        // Confirming in the dialog sends the stock-out, so 1 is taken and 99 remain.
        dialog.deleteEmployee();
        v.ok("OutBound");
        assertEquals(99, stockOf("6901234567892"), 0.001);
        // Reset so later tests see no chosen supplier.
        SearchDirectManager.getInstance().supplierId = null;
    }
}
