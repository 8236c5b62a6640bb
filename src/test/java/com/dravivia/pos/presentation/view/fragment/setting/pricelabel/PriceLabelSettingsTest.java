/*
 * Checks the price-label settings page end to end under Robolectric, with a USB printer-class
 * device registered on the shadow USB manager. The setup clears stored preferences, initialises
 * the printer SDK, registers the device, closes the shared `UsbLabelLink` and opens the cashier on
 * the price-label page. The first test edits and saves the default template, connects the listed
 * USB device through the connect dialog, picks one product and prints its label. The second test
 * adds the supplier line to the template and inserts a label printer config by hand. It then turns
 * the settle-page label flag on, sells a product in cash and reads the supplier name from the
 * bytes written to `UsbLabelLink`.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.pos.main.utils.SPGlobalUtils;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;
import com.dravivia.printer.universal.WtPrinterSdk;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.view.LabelAttr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.Duration;

import standin.printer.link.UsbLabelLink;

/** Price label templates listed and edited, a label printer connected and a goods label printed. */
@RunWith(RobolectricTestRunner.class)
public class PriceLabelSettingsTest extends BackOfficeTestBase {

    /**
     * Created in `openScreen` and closed in `closeCashier`, so each test gets its own cashier
     * activity.
     */
    private ActivityController<MainActivity> cashier;
    private View root;

    @Before
    public void openScreen() throws Exception {
        // Passing `true` commits the clear at once, so nothing an earlier test wrote to the
        // default `SPUtils` store is seen by the page.
        SPUtils.getInstance().clear(true);
        // The SDK gets the application context before the device is registered and before the
        // cashier opens.
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        UsbDevice printer = new UsbDevice.Builder("/dev/bus/usb/001/004", 0x1203, 0x0230, UsbConstants.USB_CLASS_PRINTER, 0, 0,
                null, null, "1.0", new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The second argument marks the device as having USB permission, so no permission request
        // stands between the dialog and the device.
        shadowOf(usb).addOrUpdateUsbDevice(printer, true);
        // `UsbLabelLink` is shared by all tests, so a connection left open by an earlier test is
        // closed before this one starts.
        UsbLabelLink.get().close();
        CashierEntry.login(server, "cashier01", 1);
        cashier = CashierEntry.open();
        CashierEntry.tap(cashier.get(), R.id.tv_menu_setting);
        CashierEntry.tap(cashier.get(), R.id.tv_setting_price_label);
        // `getRootView` returns the top of the whole window, so later `findViewById` calls on
        // `root` search every view of the activity, not just the fragment.
        root = CashierEntry.page(cashier.get(), SettingPriceLabelMianV2Fragment.class).getRootView();
    }

    @After
    public void closeCashier() {
        CashierEntry.close(cashier);
    }

    /**
     * Robolectric runs no layout pass by itself, so the list is measured and laid out at 1000×2000
     * px to make it create its row views. Only rows that fit in that area are searched. Returns
     * null when no row's `textId` view shows `text`.
     */
    private static View childWithText(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Each child is expected to hold a `TextView` under `textId`; a child without one makes
        // the cast or the `getText` call fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void templateEditedAndGoodsLabelPrinted() {
        RecyclerView templates = root.findViewById(R.id.rcv_label_template_list);
        // Picks the template row named "默认价签" in the template list.
        View defaultTemplate = childWithText(templates, R.id.tv_label_name, "默认价签");

        // the editor: the shop name goes onto the label and the template is saved
        defaultTemplate.findViewById(R.id.tv_edit_label).performClick();
        // Runs the posted main-looper tasks so the editor opened by the click is in the window
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's views are reached from the window root, found through `ctLabelView`.
        View editor = cashier.get().findViewById(R.id.ctLabelView).getRootView();
        ((LinearLayout) editor.findViewById(R.id.ll_label_items)).getChildAt(0).performClick();
        // Saving needs the idle on the next line before the template cache is read.
        editor.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the saved template now carries the shop name (attribute 1)
        assertEquals(1, PriceLabelTemplateCacheHelper.getInstance().getTemplate(cashier.get()).get(0).getLabelData().get(3).getId());

        // the label printer: the USB device listed is connected
        root.findViewById(R.id.rl_printer_connect).performClick();
        // Taken right after the click, so this is the connect dialog the click opened.
        Dialog connect = ShadowDialog.getLatestDialog();
        // Advances the main looper clock by 600 ms, so tasks the dialog posted with a delay up to
        // that long run before its device list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView devices = connect.findViewById(R.id.rcv_printer_list);
        // Taps the row of the USB device registered in setup.
        childWithText(devices, R.id.tv_device_name, "/dev/bus/usb/001/004").performClick();
        // The condition holds once the page's status text reads "已连接".
        await(() -> "已连接".equals(((TextView) root.findViewById(R.id.tv_printer_connect_status)).getText().toString()));

        // goods chosen, then the label printed
        root.findViewById(R.id.rl_select_print_commodity).performClick();
        Dialog goods = ShadowDialog.getLatestDialog();
        RecyclerView goodsList = goods.findViewById(R.id.swipe_target);
        // The goods dialog fills its list after a load, so the row is polled for before it is
        // tapped.
        await(() -> childWithText(goodsList, R.id.tv_name, "Cola 330ml") != null);
        childWithText(goodsList, R.id.tv_name, "Cola 330ml").findViewById(R.id.item_content).performClick();
        // The tap is taken as done once the row's select icon is in the selected state.
        await(() -> childWithText(goodsList, R.id.tv_name, "Cola 330ml").findViewById(R.id.iv_select).isSelected());
        goods.findViewById(R.id.tv_back).performClick();
        // Closing the dialog must carry the choice back to the page: its count text must read
        // "已选商品: 1".
        await(() -> "已选商品: 1".equals(((TextView) root.findViewById(R.id.tv_selected_commodity_count)).getText().toString()));
        // The result is dropped, so bytes already on the link are not read into `printed`.
        UsbLabelLink.get().takeWritten();
        root.findViewById(R.id.tv_print_label).performClick();
        StringBuilder printed = new StringBuilder();
        await(() -> printed.append(new String(UsbLabelLink.get().takeWritten(), Charset.forName("GBK"))).indexOf("PRINT 1,1") >= 0);
        // The product name and its price "2.50" are looked for in all output collected up to the
        // "PRINT 1,1" marker.
        assertTrue(printed.toString(), printed.indexOf("Cola 330ml") >= 0);
        assertTrue(printed.toString(), printed.indexOf("2.50") >= 0);
    }

    @Test
    public void labelsOfASaleNameTheGoodsSupplier() {
        // the selected (default) template gets the supplier line
        RecyclerView templates = root.findViewById(R.id.rcv_label_template_list);
        childWithText(templates, R.id.tv_label_name, "默认价签").findViewById(R.id.tv_edit_label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View editor = cashier.get().findViewById(R.id.ctLabelView).getRootView();
        ((LinearLayout) editor.findViewById(R.id.ll_label_items)).getChildAt(LabelAttr.GOOD_SUPPLIER.getValue() - 1).performClick();
        editor.findViewById(R.id.bt_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the shop's USB label printer, and the settle page's label switch left on
        DevConnFeature labelPrinter = new DevConnFeature();
        // `cfgId` 2 and feature id 2 are kept equal, as the config helper in
        // `PrintConfigurationHelperTest` does for its configs.
        labelPrinter.setId(2);
        labelPrinter.setType(4);
        // The feature string equals the path of the device registered in setup, which ties this
        // config to that USB device.
        labelPrinter.setFeatrue("/dev/bus/usb/001/004");
        TicketPrinterCfgModel config = new TicketPrinterCfgModel();
        config.setCfgId(2);
        config.setDevConnFeature(labelPrinter);
        PrinterConfigDao.insert(config);
        // The flag is written before going back to the cashier, so the settle flow reads it set.
        SPGlobalUtils.put("LABEL_PRINT_CASHIER_SETTLE", true);

        // back at the cashier: Cola (supplied by Fresh Farm Supply) sold in cash
        cashier.get().onBackPressed();
        cashier.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = CashierEntry.page(cashier.get(), CommodityListFragment.class).getView().findViewById(R.id.swipe_target);
        // The grid loads its goods after the page shows, so the Cola row is polled for before
        // tapping it.
        await(() -> childWithText(grid, R.id.tv_commodity_name, "Cola 330ml") != null);
        childWithText(grid, R.id.tv_commodity_name, "Cola 330ml").performClick();
        // Bytes written before settling are dropped, so only the sale's label output is collected
        // below.
        UsbLabelLink.get().takeWritten();
        CashierEntry.page(cashier.get(), RetailCashierMainFragment.class).getView().findViewById(R.id.btn_settle).performClick();
        // Cash payment waits until `CommodityBillHelper` no longer reports an activity check
        // running.
        await(() -> !CommodityBillHelper.getInstance().isActivityChecking());
        payInCash(cashier.get(), "10");
        StringBuilder printed = new StringBuilder();
        await(() -> printed.append(new String(UsbLabelLink.get().takeWritten(), Charset.forName("GBK"))).indexOf("\"Fresh Farm Supply\"") >= 0);
    }
}
