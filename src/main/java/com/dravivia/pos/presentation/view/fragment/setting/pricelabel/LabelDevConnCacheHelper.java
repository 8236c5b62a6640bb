/*
 * Keeps the last label-printer connection as JSON under one SharedPreferences key. It also
 * rebuilds a printer config from that connection for price-label printing.
 */
package com.dravivia.pos.presentation.view.fragment.setting.pricelabel;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

/**
 * 价签(USB标签)打印机最近一次连接的设备，保存在SharedPreferences
 */
public class LabelDevConnCacheHelper {

    private static final String KEY = "label_printer_conn_feature";

    public static void saveConnFeature(DevConnFeature feature) {
        SPUtils.getInstance().put(KEY, new Gson().toJson(feature));
    }

    /**
     * @return 未连接过时为null
     */
    public static DevConnFeature getConnFeature() {
        String json = SPUtils.getInstance().getString(KEY, "");
        // An empty stored string means nothing was ever saved, so callers get null instead of a
        // parse of empty text.
        return json.isEmpty() ? null : new Gson().fromJson(json, DevConnFeature.class);
    }

    /**
     * 价签打印的打印配置: 标签打印机(type 4)，启用
     */
    public static TicketPrinterCfgModel getPrinterCfgModel() {
        DevConnFeature feature = getConnFeature();
        // When no device has been saved, a fresh feature of type 4 is used. This way the returned
        // config always carries a connection feature.
        if (feature == null) {
            feature = new DevConnFeature();
            feature.setType(4);
        }
        TicketPrinterCfgModel model = new TicketPrinterCfgModel();
        model.setDevConnFeature(feature);
        return model;
    }
}
