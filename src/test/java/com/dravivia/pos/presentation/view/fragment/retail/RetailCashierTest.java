/*
 * Drives the retail cashier screen of MainActivity under Robolectric against the back office test
 * server from BackOfficeTestBase. Each test logs in cashier01 for shop 1, opens the activity and
 * waits for the goods grid to fill. It then acts through real views: grid taps, the scan box's
 * editor action, cart line buttons, the settle button and the member keypad. It reads back the
 * cart adapter and the bill's count and total text views. The helpers find views again on every
 * call by walking fragment managers: retail() finds RetailCashierMainFragment, child() looks
 * inside it, and grid(), cart() and text() are built on child().
 */
package com.dravivia.pos.presentation.view.fragment.retail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.pos.R;
import com.dravivia.pos.data.BackOfficeTestBase;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.SettleModel;
import com.dravivia.pos.main.utils.MemberCache;
import com.dravivia.pos.presentation.view.activity.CashierSettlementActivity;
import com.dravivia.pos.presentation.view.activity.CashierEntry;
import com.dravivia.pos.presentation.view.activity.MainActivity;
import com.dravivia.pos.presentation.view.adapter.cashier.CategoryCommodityListAdapter;
import com.dravivia.pos.presentation.view.dialog.cashier.AddCommodityDialog;
import com.dravivia.pos.presentation.view.dialog.member.MemberLoginDialog;
import com.dravivia.pos.presentation.view.fragment.restaurant.CommodityEditV2Fragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.RetailCommodityBillFragment;
import com.dravivia.pos.presentation.view.fragment.retail.left.handler.CommodityBillHelper;
import com.dravivia.pos.presentation.view.fragment.retail.right.CommodityListFragment;
import com.dravivia.pos.presentation.view.fragment.retail.root.RetailCashierMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


/** The retail cashier as the cashier uses it: goods grid, scan box, cart, totals. */
@RunWith(RobolectricTestRunner.class)
public class RetailCashierTest extends BackOfficeTestBase {

    /**
     * Kept so stop() can hand it back to CashierEntry.close.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openCashier() throws Exception {
        // server is inherited from BackOfficeTestBase; shop 1 is the shop whose goods, categories
        // and promotions the assertions below expect.
        CashierEntry.login(server, "cashier01", 1);
        controller = CashierEntry.open();
        activity = controller.get();
        // Tests read getDatas() and tap position 0 right away, so they need the grid adapter set
        // and holding at least one goods.
        await(() -> grid().getAdapter() != null && grid().getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() {
        // The member login dialog is reached through a static get(), so it outlives the activity;
        // it is torn down and the member cache signed out so a member login from one test does not
        // reprice the bill in the next.
        if (MemberLoginDialog.get() != null) {
            MemberLoginDialog.get().onDestory();
        }
        MemberCache.getInstance().signOut();
        CashierEntry.close(controller);
    }

    @Test
    public void tapGoodsAddsCartLineAndTotals() {
        // Read before tapping, so the expected total can be computed from this goods' own sales
        // price.
        CashierCommodityModel goods = ((CategoryCommodityListAdapter) grid().getAdapter()).getDatas().get(0);
        tapGrid(0);
        tapGrid(0);
        // Two taps on the same goods give one line with count 2, not two lines.
        assertEquals(1, cart().getAdapter().getItemCount());
        assertEquals("2", text(R.id.tv_goods_count));
        // Two decimals as the bill shows them; for a price of 3.50 this expects "7.00".
        assertEquals(String.format("%.2f", goods.getCommoditySalesPrice() * 2), text(R.id.tv_total_price));
    }

    @Test
    public void categoryTabsAndSecondLevelPopupFilterTheGrid() {
        RecyclerView tabs = child(CommodityListFragment.class).getView().findViewById(R.id.rcv_commodity_category_list);
        layout(tabs);
        // The tab at position 1 narrows the grid to its three goods; await is needed because the
        // list is reloaded, not filtered in place.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> names().equals("Apple,Banana,Pork Loin"));

        layout(tabs);
        // Tapping the already selected tab again opens its second-level popup instead of
        // reselecting it.
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The popup's content view is itself the RecyclerView of second-level categories, so it is
        // laid out like the tabs before its holders can be found.
        RecyclerView seconds = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(seconds);
        seconds.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> names().equals("Pork Loin"));
    }

    /**
     * Joins the grid's goods names in adapter order with a comma before each but the first, e.g.
     * "Apple,Banana,Pork Loin"; the waits compare the whole string, so order counts.
     */
    private String names() {
        StringBuilder names = new StringBuilder();
        for (CashierCommodityModel goods : ((CategoryCommodityListAdapter) grid().getAdapter()).getDatas()) {
            names.append(names.length() == 0 ? "" : ",").append(goods.getCommodityName());
        }
        return names.toString();
    }

    @Test
    public void scannedBarcodeAddsLineAndUnknownBarcodeIsAddedToTheShop() {
        scan("6901234567892");
        await(() -> cart().getAdapter().getItemCount() == 1);
        assertEquals("1", text(R.id.tv_goods_count));

        // A barcode the shop has no goods for opens AddCommodityDialog, whose message must carry
        // the scanned barcode.
        scan("6900000000000");
        await(() -> ShadowDialog.getLatestDialog() instanceof AddCommodityDialog);
        AddCommodityDialog dialog = shown(AddCommodityDialog.class);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString().contains("6900000000000"));
        ((EditText) dialog.findViewById(R.id.et_commodity_name)).setText("Rice Cake");
        ((EditText) dialog.findViewById(R.id.et_commodity_price)).setText("4.50");
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        // the new line comes from the shop's goods, looked up again by the barcode
        await(() -> cart().getAdapter().getItemCount() == 2);
        // 8.00 is the first scanned line plus the new 4.50 line, so the first barcode's line is
        // 3.50.
        assertEquals("8.00", text(R.id.tv_total_price));
    }

    @Test
    public void serverErrorOnLookupIsShownAndAddsNothing() {
        // Only the next call to that path fails with 500; the toast must show the server's own
        // message text.
        server.store().failNext("CommSpCommodity/appList", 500, "goods service down");
        scan("6901234567892");
        await(() -> ShadowToast.showedToast("goods service down"));
        // The failed lookup leaves the cart empty rather than adding a partial line.
        assertEquals(0, cart().getAdapter().getItemCount());
    }

    @Test
    public void deletingLineEmptiesTheCart() {
        tapGrid(0);
        tapLine(R.id.btnDelete);
        assertEquals(0, cart().getAdapter().getItemCount());
        // An empty cart shows the total as "0.00", not a blank.
        assertEquals("0.00", text(R.id.tv_total_price));
    }

    @Test
    public void editingLineChangesCountAndPrice() {
        tapGrid(0);
        // Tapping the line's body, not its delete button, opens the CommodityEditV2Fragment edit
        // page.
        tapLine(R.id.rl_item_view);
        View edit = editPage();
        // Two presses take the count from 1 to 3; with the unit price set to 2.00 the bill becomes
        // 3 × 2.00 = 6.00.
        edit.findViewById(R.id.iv_count_add).performClick();
        edit.findViewById(R.id.iv_count_add).performClick();
        ((TextView) edit.findViewById(R.id.tv_edit_price)).setText("2.00");
        edit.findViewById(R.id.tv_edit).performClick();
        // idle() runs the queued main-thread work so the bill's views are updated before they are
        // read.
        idle();
        assertEquals("3", text(R.id.tv_goods_count));
        assertEquals("6.00", text(R.id.tv_total_price));
    }

    @Test
    public void settleOpensSettlementWithCart() {
        tapGrid(0);
        retail().getView().findViewById(R.id.btn_settle).performClick();
        idle();
        // The settle button starts CashierSettlementActivity; Robolectric records the intent
        // instead of starting it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashierSettlementActivity.class.getName(), intent.getComponent().getClassName());
        // The cart travels as a serializable SettleModel under SETTLE_DATA; one cart line gives
        // one order detail.
        SettleModel model = (SettleModel) intent.getSerializableExtra(CashierSettlementActivity.SETTLE_DATA);
        assertEquals(1, model.getOrderDetails().size());
        // The promotion re-check started with the settle page ends (the settle page waits for it).
        await(() -> !CommodityBillHelper.getInstance().isActivityChecking());
    }

    @Test
    public void goodsPromotionComesOnTheBillAndItsTotal() {
        tapGoods("Orange Juice 1L");
        // The settle page opens while the promotions are checked; the shop's "Juice week" (80 %)
        // changes the line, so the cashier is told and the bill is settled again.
        retail().getView().findViewById(R.id.btn_settle).performClick();
        await(() -> ShadowToast.showedToast(activity.getString(R.string.cashier_text_activity_invalid_commodity, 1)));
        // 8.00 at 80 % is 6.40 for the single line, and the line shows the difference as -1.60
        // next to the original 8.00.
        assertEquals("6.40", text(R.id.tv_total_price));
        layout(cart());
        View line = cart().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("6.40", ((TextView) line.findViewById(R.id.tv_commodity_unit_price)).getText().toString());
        assertEquals("8.00", ((TextView) line.findViewById(R.id.tv_commodity_original_unit_price)).getText().toString());
        assertEquals("-1.60", ((TextView) line.findViewById(R.id.tv_commodity_member_discount)).getText().toString());

        // Drops the intent of the first settle, so the next read returns the intent of the second
        // one.
        shadowOf(activity).clearNextStartedActivities();
        retail().getView().findViewById(R.id.btn_settle).performClick();
        await(() -> !CommodityBillHelper.getInstance().isActivityChecking());
        SettleModel model = (SettleModel) shadowOf(activity).getNextStartedActivity().getSerializableExtra(CashierSettlementActivity.SETTLE_DATA);
        // The settle amount carries the promotion price; compared with a 0.001 tolerance since it
        // is a double.
        assertEquals(6.40, model.getCashierSettleDataModel().getSettleOrderAmount(), 0.001);
    }

    @Test
    public void aGoldMembersLoginRepricesTheBillAtTheLevelsPrices() {
        tapGoods("Green Tea 500ml");
        tapGoods("Green Tea 500ml");
        tapGoods("Cola 330ml");
        // Two Green Tea and one Cola before any member logs in.
        assertEquals("9.50", text(R.id.tv_total_price));
        // Li Lei (level 2, Gold) on the member keypad: Green Tea at its level 2 price, 3.00 (Cola has none)
        CashierEntry.tap(activity, R.id.tv_menu_member);
        // The key string is entered on the member login dialog reached through its static get().
        press(MemberLoginDialog.get(), "13800000001K");
        // With Green Tea at 3.00 the new 8.50 leaves 2.50 for Cola, so before the login each Green
        // Tea cost 3.50.
        await(() -> "8.50".equals(text(R.id.tv_total_price)));
    }

    @Test
    public void oneMoreAtTheMembersPriceStaysOnItsLine() {
        tapGoods("Green Tea 500ml");
        CashierEntry.tap(activity, R.id.tv_menu_member);
        press(MemberLoginDialog.get(), "13800000001K");
        await(() -> "3.00".equals(text(R.id.tv_total_price)));
        // Li Lei's level price, 3.00, was never edited: the count goes up on the same line
        tapLine(R.id.rl_item_view);
        View edit = editPage();
        edit.findViewById(R.id.iv_count_add).performClick();
        edit.findViewById(R.id.tv_edit).performClick();
        idle();
        // Still one line; count 2 at 3.00 gives 6.00.
        assertEquals(1, cart().getAdapter().getItemCount());
        assertEquals("6.00", text(R.id.tv_total_price));
    }

    /**
     * Taps the first grid position whose name matches exactly; a missing name fails with an
     * AssertionError naming the goods.
     */
    private void tapGoods(String name) {
        List<CashierCommodityModel> goods = ((CategoryCommodityListAdapter) grid().getAdapter()).getDatas();
        for (int i = 0; i < goods.size(); i++) {
            if (name.equals(goods.get(i).getCommodityName())) {
                tapGrid(i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the grid");
    }

    /**
     * Fills the bill's search box and sends IME_ACTION_DONE to it; the tests rely on that editor
     * action to start the barcode lookup.
     */
    private void scan(String barcode) {
        EditText box = child(RetailCommodityBillFragment.class).getView().findViewById(R.id.et_search);
        box.setText(barcode);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * The cart is laid out first so a view holder exists for position 0; only the first line can
     * be tapped.
     */
    private void tapLine(int viewId) {
        layout(cart());
        cart().findViewHolderForAdapterPosition(0).itemView.findViewById(viewId).performClick();
        idle();
    }

    /**
     * The edit page is looked for among the activity's top-level fragments, not inside the retail
     * fragment.
     */
    private View editPage() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityEditV2Fragment) return f.getView();
        }
        throw new AssertionError("edit page not open");
    }

    /**
     * The retail fragment sits one level down, in the child manager of one of the activity's top
     * fragments.
     */
    private RetailCashierMainFragment retail() {
        for (Fragment root : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : root.getChildFragmentManager().getFragments()) {
                if (f instanceof RetailCashierMainFragment) return (RetailCashierMainFragment) f;
            }
        }
        throw new AssertionError("no retail cashier");
    }

    private Fragment child(Class<? extends Fragment> type) {
        for (Fragment f : retail().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView grid() {
        // The grid is the RecyclerView with id swipe_target inside the goods list fragment.
        return child(CommodityListFragment.class).getView().findViewById(R.id.swipe_target);
    }

    private RecyclerView cart() {
        return child(RetailCommodityBillFragment.class).getView().findViewById(R.id.rcv_commodity_list);
    }

    /**
     * Reads text only from the bill fragment; the ids passed are the bill's count and total views.
     */
    private String text(int id) {
        return ((TextView) child(RetailCommodityBillFragment.class).getView().findViewById(id)).getText().toString();
    }

    private void tapGrid(int position) {
        tap(grid(), position);
    }
}
