/*
 * Converts cart lines to ticket commodities with convert and checks the printed strings for count,
 * price, total and taste text.
 */
package com.dravivia.pos.domain.model.model.cashier;

import static org.junit.Assert.assertEquals;

import com.dravivia.pos.presentation.view.business.common.TasteCacheHelper;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A cart line as the ticket prints it: quantity, unit price, line total and taste remark. */
public class CashierCommodityModelTest {

    /**
     * Builds a line for commodity 101 with the given price, quantity, type and merge count; the
     * tests use type 1 for a counted line and 2 for the weighed one.
     */
    private static CashierCommodityModel line(double price, double number, int type, int mergeCount) {
        CashierCommodityModel model = new CashierCommodityModel();
        model.setCommodityId("101");
        model.setCommodityName("Green Tea");
        model.setCommoditySalesPrice(price);
        model.setCommodityNumber(number);
        model.setCommodityType(type);
        model.setMergeCount(mergeCount);
        return model;
    }

    @Test
    public void unmergedLineTotalsOnceAndMergedLineTimesItsCount() {
        Commodity single = CashierCommodityModel.convert(line(12.5, 3, 1, 0));
        assertEquals("3", single.getCount());
        assertEquals("12.50", single.getPrice());
        // With merge count 0 the total is price times quantity: 12.5 x 3 = 37.50.
        assertEquals("37.50", single.getTotalPrice());

        Commodity merged = CashierCommodityModel.convert(line(12.5, 3, 1, 2));
        // A merge count of 2 multiplies the line: count 3 x 2 = 6, total 12.5 x 6 = 75.00.
        assertEquals("6", merged.getCount());
        assertEquals("75.00", merged.getTotalPrice());
    }

    @Test
    public void weighedLineKeepsThreeDecimalsAndTastesPrintBeforeTheRemark() {
        List<TasteModel> tastes = new Gson().fromJson("[{\"id\":1,\"name\":\"mild\"},{\"id\":2,\"name\":\"no onion\"}]",
                new TypeToken<List<TasteModel>>() { }.getType());
        // Taste names are looked up by id in this cache, so it must be filled before convert.
        TasteCacheHelper.getInstance().setTastes(tastes);
        CashierCommodityModel model = line(39.8, 2.5, 2, 0);
        model.setTastes(Arrays.asList(2L, 1L));
        model.setReMark("takeaway");

        Commodity commodity = CashierCommodityModel.convert(model);
        assertEquals("2.500", commodity.getCount());
        // 39.8 x 2.5 = 99.50, while the weighed count keeps three decimals.
        assertEquals("99.50", commodity.getTotalPrice());
        // Ids 2 then 1 resolve to their names in list order, then the remark follows, all joined
        // with commas.
        assertEquals("no onion,mild,takeaway", commodity.getTaste());
    }
}
