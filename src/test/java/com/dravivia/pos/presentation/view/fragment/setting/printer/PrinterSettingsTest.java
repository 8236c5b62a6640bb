/*
 * Drives the ticket-printer settings page over a logged-in cashier. Setup taps through the
 * settings menu and clears the "printer_config" `SPUtils` store, which teardown clears again. The
 * tests cover the form's refusals and a failed connection, a test page sent to a loopback printer,
 * and saving, editing and deleting a network printer. A kitchen printer limited to one category is
 * also checked, with its product filter run on a hand-built ticket. The public static helpers open
 * the page, add a printer and fill fields; `KitchenSplitTest` reuses them.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.data.LoopbackPrinter;
import com.dravivia.printer.universal.driver.net.NetPrinter;
import com.dravivia.printer.universal.ticket.param.Commodity;
import com.dravivia.printer.universal.ticket.param.KitchenTicketParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ticket printer settings page, opened over the cashier as the settings menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingsTest extends BackOfficeTestBase {

    /**
     * Kept so teardown can close the activity that `cashier` belongs to.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity cashier;

    @Before
    public void openCashier() throws Exception {
        // Cleared with an immediate commit, so no printer from an earlier test is listed or found
        // by `PrinterConfigDao`.
        SPUtils.getInstance("printer_config").clear(true);
        CashierEntry.login(server, "cashier01", 1);
        controller = CashierEntry.open();
        cashier = controller.get();
        openPrinterPage(cashier);
    }

    @After
    public void closeCashier() {
        CashierEntry.close(controller);
        // the saved printers outlive the test in SPUtils' cache
        SPUtils.getInstance("printer_config").clear(true);
    }

    /** Opens the ticket printer page from the cashier's settings menu. */
    public static void openPrinterPage(MainActivity cashier) {
        CashierEntry.tap(cashier, R.id.tv_menu_setting);
        CashierEntry.tap(cashier, R.id.tv_setting_ticket_printer);
    }

    @Test
    public void formRefusesNoCopiesAndABadAddressAndReportsAnUnreachablePrinter() throws Exception {
        // Every copy count is left as the form shows it, which the toast checked below refuses.
        View form = addNetworkPrinter(cashier, "前台", "127.0.0.1");
        form.findViewById(R.id.bt_save).performClick();
        await(() -> "请至少设置一项打印份数大于0的小票".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save stores nothing.
        assertTrue(PrinterConfigDao.findAll().isEmpty());

        setCount(form, 0, "1");
        // A host name instead of a numeric address is refused with the "IP地址格式不正确" toast.
        typeAddress(form, "printer.local");
        form.findViewById(R.id.bt_save).performClick();
        await(() -> "IP地址格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PrinterConfigDao.findAll().isEmpty());

        // The address is valid again, so the test-print button below gets as far as trying to
        // connect.
        typeAddress(form, "127.0.0.1");
        int closedPort;
        // The loopback printer is opened only to learn a free port and closed at once, so nothing
        // listens on `closedPort` when the test page is sent.
        try (LoopbackPrinter gone = new LoopbackPrinter()) {
            closedPort = gone.port();
        }
        // `NetPrinter.get()` is shared, so this port stays set until another test sets its own.
        NetPrinter.get().setPort(closedPort);
        form.findViewById(R.id.bt_printer_test).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("打印机连接失败"));
    }

    @Test
    public void networkPrinterPrintsItsTestPageAndIsSavedEditedAndDeleted() throws Exception {
        View form = addNetworkPrinter(cashier, "前台", "127.0.0.1");
        setCount(form, 0, "1");
        try (LoopbackPrinter printer = new LoopbackPrinter()) {
            // The test page goes to this loopback printer's port at 127.0.0.1.
            NetPrinter.get().setPort(printer.port());
            form.findViewById(R.id.bt_printer_test).performClick();
            // The test page's bytes, read as GBK, must contain the sample product "测试商品".
            assertTrue(printer.receivedGbk().contains("测试商品"));
        }
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One config is saved, carrying the typed address as its feature, type 3, open status 0
        // and an offline-order count of 1.
        List<TicketPrinterCfgModel> saved = PrinterConfigDao.findAll();
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).getDevConnFeature().getFeatrue());
        assertEquals(3, saved.get(0).getDevConnFeature().getType());
        assertEquals(0, saved.get(0).getOpenStatus());
        assertEquals(1, saved.get(0).getPrintCountModel().getOfflineOrderCount());

        // the page lists it; a tap opens it filled in
        LinearLayout printers = page(cashier, SettingTicketPrinterFragment.class).findViewById(R.id.ll_printer_list);
        // The printer list holds one row, whose text starts with the printer's name.
        assertEquals(1, printers.getChildCount());
        assertTrue(((TextView) printers.getChildAt(0)).getText().toString().startsWith("前台"));
        // Tapping the row reopens the config form filled with the saved printer.
        printers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened form shows the saved address in its device field.
        form = page(cashier, SettingPrinterConfigFragment.class);
        assertEquals("127.0.0.1", ((TextView) form.findViewById(R.id.tv_device_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_printer_name)).setText("吧台");
        // Saving the renamed form replaces the stored config instead of adding one: the count
        // stays 1, the name changes and the copy count is kept.
        form.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PrinterConfigDao.findAll().size());
        assertEquals("吧台", PrinterConfigDao.findAll().get(0).getDevConnFeature().getName());
        assertEquals(1, PrinterConfigDao.findAll().get(0).getPrintCountModel().getOfflineOrderCount());

        // `printers` is still the list the page showed before editing, so its row is tapped again
        // to reopen the form for deletion.
        printers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion asks for confirmation, and the dialog's positive button is tapped.
        page(cashier, SettingPrinterConfigFragment.class).findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the store and the page's list are empty after the delete.
        assertTrue(PrinterConfigDao.findAll().isEmpty());
        assertEquals(0, printers.getChildCount());
    }

    @Test
    public void kitchenPrinterOfAPickedCategoryPrintsItsGoodsAndThoseOfItsSubCategories() {
        View form = addNetworkPrinter(cashier, "后厨", "127.0.0.1");
        form.findViewById(R.id.rl_ticket_type_setup).performClick();
        choose(1); // 后厨打印
        setCount(form, 0, "1");
        form.findViewById(R.id.bt_select_commodity_category_check_box).performClick();
        form.findViewById(R.id.bt_select_commodity_category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout categories = dialog.findViewById(R.id.ll_items);
        // The category dialog fills its list after a load, so it is polled until rows exist.
        await(() -> categories.getChildCount() > 0);
        // Taps every row whose text is exactly "Drinks"; with one such row the count reads "已选分类:
        // 1".
        for (int i = 0; i < categories.getChildCount(); i++) {
            if ("Drinks".equals(((TextView) categories.getChildAt(i)).getText().toString())) {
                categories.getChildAt(i).performClick();
            }
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("已选分类: 1", ((TextView) form.findViewById(R.id.tv_has_select_category)).getText().toString());
        // The config is read back right after this tap, with no idle in between.
        form.findViewById(R.id.bt_save).performClick();
        TicketPrinterCfgModel kitchen = PrinterConfigDao.findAll().get(0);
        assertEquals(1, kitchen.getTicketPointType());
        assertEquals(1, kitchen.getPrintCommodityType());

        Commodity tea = new Commodity();
        tea.setName("Green Tea 500ml");
        // Category ids 2 and 5 and their parents come from the back-office test data, as the
        // comments state.
        tea.setCategoryId(2); // Tea, under Drinks
        Commodity apple = new Commodity();
        apple.setName("Apple");
        apple.setCategoryId(5); // Fruit, under Fresh
        KitchenTicketParam ticket = new KitchenTicketParam();
        ticket.setCommodities(new ArrayList<>(Arrays.asList(tea, apple)));
        // Runs the filter for this config's id with its print-commodity type. Only the tea line,
        // in a child of the picked category, is left.
        KitchenPrintCommodityFilter.onFilter(ticket, kitchen.getCfgId(), 1, kitchen.getPrintCommodityType());
        assertEquals(1, ticket.getCommodities().size());
        assertEquals("Green Tea 500ml", ticket.getCommodities().get(0).getName());
    }

    /** Taps "add network printer" on the open printer page and fills in the name and the address; returns the form. */
    public static View addNetworkPrinter(FragmentActivity cashier, String name, String address) {
        page(cashier, SettingTicketPrinterFragment.class).findViewById(R.id.tv_add_network_printer).performClick();
        // Runs the pending fragment work so the config form is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View form = page(cashier, SettingPrinterConfigFragment.class);
        ((EditText) form.findViewById(R.id.et_printer_name)).setText(name);
        typeAddress(form, address);
        return form;
    }

    private static void typeAddress(View form, String address) {
        // The device row opens an input dialog; the address is typed there and confirmed.
        form.findViewById(R.id.rl_select_device).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText(address);
        input.findViewById(R.id.tv_dialog_positive).performClick();
    }

    /** Types the copies of a ticket kind (its row on the form: 0 receipt of a sale ...). */
    public static void setCount(View form, int row, String copies) {
        // Each row holds its copy count in an `EditText` as its second child.
        ViewGroup rows = form.findViewById(R.id.ll_ticket_print_count);
        ((EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).setText(copies);
    }

    /** Taps the option at this position of the selection dialog that is open. */
    public static void choose(int position) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(position).performClick();
    }

    /** The view of the page of this type that is open over the cashier. */
    public static View page(FragmentActivity cashier, Class<? extends Fragment> type) {
        // Returns the fragment's view, as `CashierEntry.page` finds it on the activity.
        return CashierEntry.page(cashier, type).getView();
    }
}
