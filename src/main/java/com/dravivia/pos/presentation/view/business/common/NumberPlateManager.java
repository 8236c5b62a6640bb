/*
 * Singleton tracking whether the shop auto-generates pickup numbers, and requesting new numbers
 * from the server. isAutoGen lazily starts one status query and returns the cached flag, which
 * stays false until the reply arrives. queryNumberPlateStatus refreshes the flag for a given shop
 * and also notifies the tagged observers. A failed status query clears the queried mark so a later
 * isAutoGen tries again.
 */
package com.dravivia.pos.presentation.view.business.common;

import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.model.cashier.NumberPlateStatusModel;
import com.dravivia.pos.main.config.WtContext;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 取餐号: 门店开启自动生成时, 每单下单前向服务端取一个号
 */
public class NumberPlateManager implements CashierDeskPreseter.QueryNumberPlateStatusView {

    private static final NumberPlateManager INSTANCE = new NumberPlateManager();

    /**
     * Volatile so values written by the query callbacks are seen by other threads that read them.
     */
    private volatile boolean autoGen;
    private volatile boolean statusQueried;
    /**
     * Keyed by tag, so a screen that registers again replaces its old observer instead of adding a
     * second one.
     */
    private final Map<String, IStatusObserver> observers = new ConcurrentHashMap<>();

    public static NumberPlateManager getInstance() {
        return INSTANCE;
    }

    /**
     * 门店是否自动生成取餐号. 第一次调用时向服务端读取设置, 读到之前为 false
     */
    public boolean isAutoGen() {
        // Marked before the request so calls made while it is in flight do not start another; the
        // first call itself still returns the old value.
        if (!statusQueried) {
            statusQueried = true;
            new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), this)
                    .queryNumberPlateStatus(WtContext.getInstance().getShopId());
        }
        return autoGen;
    }

    /** The observer under {@code tag} gets each queried setting (null when the query fails). */
    public void setObserver(String tag, IStatusObserver observer) {
        observers.put(tag, observer);
    }

    /** Reads the shop's setting again and tells the observers (null when the query fails). */
    public void queryNumberPlateStatus(long shopId) {
        // Marking queried here keeps isAutoGen from starting a query of its own as well.
        statusQueried = true;
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.QueryNumberPlateStatusView() {
                    @Override
                    public void queryNumberPlateStatusSuccess(NumberPlateStatusModel data) {
                        // The manager's own handler runs first, so an observer that reads
                        // isAutoGen inside onStatus sees the new flag.
                        NumberPlateManager.this.queryNumberPlateStatusSuccess(data);
                        for (IStatusObserver observer : observers.values()) {
                            observer.onStatus(data);
                        }
                    }

                    @Override
                    public void queryNumberPlateStatusFail(int code, String msg) {
                        NumberPlateManager.this.queryNumberPlateStatusFail(code, msg);
                        for (IStatusObserver observer : observers.values()) {
                            observer.onStatus(null);
                        }
                    }
                }).queryNumberPlateStatus(shopId);
    }

    /**
     * 生成一个取餐号; 失败时回调 null
     */
    public void generate(long shopId, IGenerateResult callback) {
        // Each call uses a fresh presenter and view; the callback gets the server's string, or
        // null on any failure, and the code and message are dropped.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(),
                new CashierDeskPreseter.GenerateNumberPlateView() {
                    @Override
                    public void generateNumberPlateSuccess(String data) {
                        callback.result(data);
                    }

                    @Override
                    public void generateNumberPlateFail(int code, String msg) {
                        callback.result(null);
                    }
                }).generateNumberPlate(shopId);
    }

    @Override
    public void queryNumberPlateStatusSuccess(NumberPlateStatusModel data) {
        // Auto generation counts as on only for status 1; a null reply means off.
        autoGen = data != null && data.getStatus() == 1;
    }

    @Override
    public void queryNumberPlateStatusFail(int code, String msg) {
        autoGen = false;
        // Clearing the mark lets the next isAutoGen call query again.
        statusQueried = false;
    }

    public interface IStatusObserver {
        void onStatus(NumberPlateStatusModel model);
    }

    public interface IGenerateResult {
        void result(String numberPlate);
    }
}
