package com.dravivia.pos.presentation.view.fragment.setting.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.KitchenCommodityDao;
import com.dravivia.pos.presentation.view.dialog.cashier.PrintSelCommodityCategoryDialog;
import com.dravivia.pos.presentation.view.dialog.setting.PrintSelectedCommodityDialog;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Kitchen printer goods: picked in the goods dialogs, then only those goods reach the kitchen ticket. */
@RunWith(RobolectricTestRunner.class)
public class KitchenPrintGoodsTest extends BackOfficeTestBase {

    private static final long CFG_ID = 7001;

    /** Lays a dialog's list out so its rows exist, then returns the row showing {@code name}. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private static Commodity goods(long id, String name) {
        Commodity commodity = new Commodity();
        commodity.setCommodityId(id);
        commodity.setName(name);
        return commodity;
    }

    @Test
    public void goodsPickedForKitchenPrinterAreTheOnlyOnesPrinted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintSelectedCommodityDialog selected = new PrintSelectedCommodityDialog(activity, CFG_ID);
        Object[] count = new Object[1];
        selected.setResultCallback2(result -> count[0] = result);
        selected.show();
        selected.findViewById(R.id.tv_add).performClick();
        Dialog append = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = append.findViewById(R.id.swipe_target);
        await(() -> row(goodsList, "Green Tea 500ml") != null);
        row(goodsList, "Green Tea 500ml").performClick();
        row(goodsList, "Cola 330ml").performClick();
        await(() -> KitchenCommodityDao.queryAllCount(CFG_ID, 1) == 2);
        append.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        selected.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count[0]);

        KitchenTicketParam ticket = new KitchenTicketParam();
        ticket.setCommodities(new ArrayList<>(Arrays.asList(goods(101, "Green Tea 500ml"), goods(102, "Orange Juice 1L"), goods(103, "Cola 330ml"))));
        KitchenPrintCommodityFilter.onFilter(ticket, CFG_ID, 1, 2);
        List<Commodity> printed = ticket.getCommodities();
        assertEquals(2, printed.size());
        assertEquals("Green Tea 500ml", printed.get(0).getName());
        assertEquals("Cola 330ml", printed.get(1).getName());
    }

    @Test
    public void goodsOfAPickedCategoryAndItsSubCategoriesArePrinted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrintSelCommodityCategoryDialog dialog = new PrintSelCommodityCategoryDialog(activity);
        dialog.setConfigurationId(CFG_ID);
        Object[] count = new Object[1];
        dialog.setResultCallback2(result -> count[0] = result);
        dialog.show();
        LinearLayout categories = dialog.findViewById(R.id.ll_items);
        await(() -> categories.getChildCount() > 0);
        for (int i = 0; i < categories.getChildCount(); i++) {
            if ("Drinks".equals(((TextView) categories.getChildAt(i)).getText().toString())) {
                categories.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, count[0]);

        Commodity tea = goods(101, "Green Tea 500ml");
        tea.setCategoryId(2); // Tea, under Drinks
        Commodity apple = goods(104, "Apple");
        apple.setCategoryId(5); // Fruit, under Fresh
        KitchenTicketParam ticket = new KitchenTicketParam();
        ticket.setCommodities(new ArrayList<>(Arrays.asList(tea, apple)));
        KitchenPrintCommodityFilter.onFilter(ticket, CFG_ID, 1, 1);
        assertEquals(1, ticket.getCommodities().size());
        assertEquals("Green Tea 500ml", ticket.getCommodities().get(0).getName());
    }
}
