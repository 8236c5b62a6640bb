/*
 * Fetches shop 1's category tree once from a BackOfficeServer through Http.get(), stops the
 * server, then runs CategoryHandler's asynchronous filter over the fetched list and waits for its
 * callback. A first handler checks the split levels. A second, built with isUseCache true, checks
 * that a first level saved by the first is read back.
 */
package com.dravivia.ai.self.cashier.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravivia.ai.self.cashier.model.BaseModel;
import com.dravivia.ai.self.cashier.model.CommodityCategoryModel;
import com.dravivia.network.http.Http;
import com.dravivia.network.http.Request;
import com.dravivia.stub.backoffice.BackOfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The shop's category tree from the back office, split into levels, with the chosen first level kept. */
@RunWith(RobolectricTestRunner.class)
public class CategoryHandlerTest {

    /** Runs the main looper until the condition holds; fails after 500 rounds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks before each round and, unlike the page tests' version, does no final idle after
        // the condition holds.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<String> names(List<CommodityCategoryModel> models) {
        List<String> out = new ArrayList<>();
        for (CommodityCategoryModel m : models) out.add(m.getCategoryName());
        return out;
    }

    private static CategoryHandler filtered(List<CommodityCategoryModel> tree, boolean useCache) throws InterruptedException {
        CategoryHandler handler = new CategoryHandler();
        // isUseCache and the callback are set before startFilter, so the filter sees the cache
        // setting and its completion is never missed.
        handler.isUseCache = useCache;
        handler.setMultiModels(tree);
        boolean[] done = new boolean[1];
        handler.setOnFilterCallback(() -> done[0] = true);
        handler.startFilter();
        await(() -> done[0]);
        return handler;
    }

    @Test
    public void treeIsSplitAndTheChosenFirstLevelIsRestored() throws Exception {
        BackOfficeServer server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        List<List<CommodityCategoryModel>> tree = new ArrayList<>();
        Http.get().get(Request.paramRequest("CommCategory/selectTree?").addParam("shopId", 1),
                new Http.Callback<BaseModel<List<CommodityCategoryModel>>>() {
                    @Override
                    public void onSuccess(BaseModel<List<CommodityCategoryModel>> model) {
                        // Only onSuccess is overridden, so a failed request leaves tree empty and
                        // the await below times out.
                        tree.add(model.data);
                    }
                });
        await(() -> !tree.isEmpty());
        server.stop();

        CategoryHandler handler = filtered(tree.get(0), false);
        assertEquals("[Drinks, Fresh]", names(handler.getFirst()).toString());
        assertEquals("[Fruit, Meat]", names(handler.getSecond(4, false)).toString());
        assertEquals("[Tea, Juice, Fruit, Meat]", names(handler.getAllSecond()).toString());
        // No first level is selected yet, so getFirst(true) is empty.
        assertEquals("[]", names(handler.getFirst(true)).toString());

        // Marks Fresh, index 1 of the first level, as selected and saves it; a new handler reading
        // the cache then returns only Fresh.
        handler.getFirst().get(1).setSelect(true);
        handler.saveSelectedToCache();
        assertEquals("[Fresh]", names(filtered(tree.get(0), true).getFirst(true)).toString());
    }
}
