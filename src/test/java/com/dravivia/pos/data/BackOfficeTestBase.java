package com.dravivia.pos.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.view.BaseView;
import com.dravivia.stub.backoffice.BackOfficeServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the back-office stand-in for each test, points the app at it (shop 1, cashier 11) and
 * records what presenters report to their views.
 */
public abstract class BackOfficeTestBase {

    protected BackOfficeServer server;

    @Before
    public void startBackOffice() {
        server = BackOfficeServer.start();
        System.setProperty("pos.baseUrl", server.baseUrl());
        System.setProperty("pos.macauUrl", server.baseUrl().replaceAll("/$", ""));
        WtContext.getInstance().setShopId(1);
        WtContext.getInstance().setCashierId(11);
    }

    @After
    public void stopBackOffice() {
        server.stop();
    }

    /** A param filled from JSON the way the screens fill it with setters. */
    protected static <T> T param(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view implementing the given View interfaces that keeps the last arguments of each callback. */
    protected static final class Views {
        final Map<String, Object[]> calls = new ConcurrentHashMap<>();
        public final BaseView view;

        public Views(Class<?>... views) {
            view = (BaseView) Proxy.newProxyInstance(views[0].getClassLoader(), views, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "view";
                calls.put(m.getName(), a == null ? new Object[0] : a);
                return null;
            });
        }

        /** The data of {@code <name>Success}, failing on {@code <name>Fail}. */
        @SuppressWarnings("unchecked")
        public <T> T ok(String name) {
            await(() -> calls.containsKey(name + "Success") || calls.containsKey(name + "Fail"));
            Object[] failure = calls.remove(name + "Fail");
            assertNull(name + " failed: " + (failure == null ? "" : Arrays.toString(failure)), failure);
            return (T) calls.remove(name + "Success")[0];
        }

        /** The (code, message) of {@code <name>Fail}, failing on success. */
        public Object[] fail(String name) {
            await(() -> calls.containsKey(name + "Success") || calls.containsKey(name + "Fail"));
            Object[] ok = calls.remove(name + "Success");
            if (ok != null) throw new AssertionError(name + " succeeded: " + Arrays.toString(ok));
            return calls.remove(name + "Fail");
        }
    }
}
