/*
 * Derives the default printer name from how many printer configurations are currently saved.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;

/**
 * 生成打印机配置的名称
 */
public class PrinterConfigurationMaker {

    /**
     * @return "打印机" 加上下一个配置序号, 如已有2个配置时为 "打印机3"
     */
    public static String createPrinterConfigurationName() {
        return "打印机" + (PrinterConfigDao.findAll().size() + 1);
    }
}
