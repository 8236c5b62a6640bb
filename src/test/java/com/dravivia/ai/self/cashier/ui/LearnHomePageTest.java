/*
 * Checks that tapping the first goods in the learning page's search grid makes it the goods to
 * learn, against a back-office server started for each test. setUp points the app at the server
 * and sets shop 1 in WtContext; the page is launched without an intent, and await() runs its
 * looper until the grid has items.
 */
package com.dravivia.ai.self.cashier.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivia.ai.self.cashier.R;
import com.dravivia.ai.self.cashier.ui.page.LearnHomePage;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.stub.backoffice.BackOfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The learning page: goods picked from its search grid become the goods to learn. */
@RunWith(RobolectricTestRunner.class)
public class LearnHomePageTest {
    private BackOfficeServer server;

    @Before
    public void setUp() {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        // The shop id is set directly, since this test opens the learning page without any login.
        WtContext.getInstance().setShopId(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets the page run (its clock too) until the condition holds; fails after 500 rounds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Same loop as the cashier page test's, but with 500 rounds, 25 s of page time.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // The real sleep lets the search request finish on its own thread.
            Thread.sleep(10);
        }
    }

    @Test
    public void goodsPickedFromTheSearchGridIsTheOneToLearn() throws Exception {
        ActivityController<LearnHomePage> controller = Robolectric.buildActivity(LearnHomePage.class).setup();
        LearnHomePage page = controller.get();
        RecyclerView grid = page.findViewById(R.id.search_list).findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        grid.measure(0, 0);
        // RecyclerView creates holders only during layout, so the grid is laid out before position
        // 0 is looked up.
        grid.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // The name is read from the clicked item itself, so the test holds whatever goods the
        // search returns first.
        String name = ((TextView) first.itemView.findViewById(R.id.goods_name)).getText().toString();
        assertEquals(name, ((TextView) page.findViewById(R.id.learn_name)).getText().toString());
        controller.pause().stop().destroy();
    }
}
