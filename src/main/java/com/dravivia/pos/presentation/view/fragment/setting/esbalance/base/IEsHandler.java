/*
 * Contract for sending hot keys (type H) and weighed-item PLUs (type W) to a scale. Configure the
 * address, data and callbacks with the setters, then call invoke.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.base;

import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IConnCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IHotKeyUpCallback;
import com.dravivia.pos.presentation.view.fragment.setting.esbalance.callback.IPluUpCallback;

import java.util.List;

/**
 * 电子秤数据下发: 热键(H)与称重商品PLU(W)
 */
public interface IEsHandler<H, W> {

    void setIpAddress(String ipAddress);

    void setHotKeys(List<H> hotKeys);

    void setWeights(List<W> weights);

    void setConnCallback(IConnCallback callback);

    void setHotKeyUpCallback(IHotKeyUpCallback callback);

    void setPluUpCallback(IPluUpCallback callback);

    /**
     * 在子线程连接电子秤并下发
     */
    void invoke();
}
