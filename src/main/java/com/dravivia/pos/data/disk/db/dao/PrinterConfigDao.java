/*
 * Keeps the whole list of ticket printer configs as one JSON array in a named SharedPreferences
 * file. Every write reads the full list, changes it in memory and writes all of it back. The
 * methods are synchronized, so overlapping read-modify-write cycles in this process do not lose
 * updates.
 */
package com.dravivia.pos.data.disk.db.dao;

import com.blankj.utilcode.util.SPUtils;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 小票打印机配置: 全部配置以JSON保存在SharedPreferences中，按cfgId区分
 */
public class PrinterConfigDao {

    private static final String SP_NAME = "printer_config";
    private static final String KEY_CONFIGS = "ticket_printer_configs";

    public static synchronized List<TicketPrinterCfgModel> findAll() {
        String json = SPUtils.getInstance(SP_NAME).getString(KEY_CONFIGS, "");
        // An absent or empty value, or JSON that Gson maps to null, yields a new empty mutable
        // list.
        List<TicketPrinterCfgModel> models = json.isEmpty() ? null
                : new Gson().<List<TicketPrinterCfgModel>>fromJson(json, new TypeToken<List<TicketPrinterCfgModel>>() {}.getType());
        return models == null ? new ArrayList<>() : models;
    }

    public static synchronized void insert(TicketPrinterCfgModel model) {
        List<TicketPrinterCfgModel> models = findAll();
        // cfgId is not checked here, so inserting an existing cfgId stores a second entry, and
        // update then replaces both.
        models.add(model);
        save(models);
    }

    /**
     * 替换cfgId相同的配置
     */
    public static synchronized void update(TicketPrinterCfgModel model) {
        List<TicketPrinterCfgModel> models = findAll();
        for (int i = 0; i < models.size(); i++) {
            // Replaces every entry with that cfgId; when none match, the list is saved unchanged
            // and the model is not added.
            if (models.get(i).getCfgId() == model.getCfgId()) {
                models.set(i, model);
            }
        }
        save(models);
    }

    /**
     * 删除cfgId的配置
     */
    public static synchronized void delete(long cfgId) {
        List<TicketPrinterCfgModel> models = findAll();
        // Walks backwards so that removing an entry does not shift entries not yet visited.
        for (int i = models.size() - 1; i >= 0; i--) {
            if (models.get(i).getCfgId() == cfgId) {
                models.remove(i);
            }
        }
        save(models);
    }

    private static void save(List<TicketPrinterCfgModel> models) {
        // The true flag writes with commit, so the call returns after the write.
        SPUtils.getInstance(SP_NAME).put(KEY_CONFIGS, new Gson().toJson(models), true);
    }
}
