/*
 * Checks `PrintConfigurationHelper`'s decisions against printer configs stored through
 * `PrinterConfigDao`. With nothing stored no ticket type prints. Two configs are then stored, one
 * with point type 0 and one with point type 1. The first is updated in place with a hand-over
 * count and the money-box flag, and the helper's lookups, print decision and counts are read back.
 */
package com.dravivia.pos.presentation.view.fragment.setting.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravivia.pos.data.disk.db.dao.PrinterConfigDao;
import com.dravivia.pos.domain.model.model.setting.TicketPrintCountModel;
import com.dravivia.pos.domain.model.model.setting.TicketPrinterCfgModel;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintConfigurationHelperTest {

    /**
     * Builds a config whose feature, count model and config all share `id`, with type 3 at
     * 127.0.0.1. The offline-order count is fixed at 1 and the hand-over count comes from the
     * caller. `pointType` becomes the ticket point type.
     */
    private static TicketPrinterCfgModel config(long id, int pointType, int handoverCount) {
        DevConnFeature feature = new DevConnFeature();
        feature.setId(id);
        feature.setType(3);
        feature.setFeatrue("127.0.0.1");
        TicketPrintCountModel counts = new TicketPrintCountModel();
        counts.setId(id);
        counts.setOfflineOrderCount(1);
        counts.setHandoverCount(handoverCount);
        TicketPrinterCfgModel model = new TicketPrinterCfgModel();
        model.setCfgId(id);
        model.setDevConnFeature(feature);
        model.setPrintCountModel(counts);
        model.setTicketPointType(pointType);
        return model;
    }

    @Test
    public void savedConfigurationsDecideWhatIsPrinted() {
        // Holds only when no printer configuration is stored when the test starts.
        assertFalse(PrintConfigurationHelper.isPrint(TicketType.OFFLINE_ORDER));

        // Config 1 is point type 0; config 2 is point type 1, the type a kitchen printer gets in
        // `PrinterSettingsTest`.
        PrinterConfigDao.insert(config(1, 0, 0));
        PrinterConfigDao.insert(config(2, 1, 0));
        // Both configs carry an offline-order count of 1, so that ticket type now prints.
        assertTrue(PrintConfigurationHelper.isPrint(TicketType.OFFLINE_ORDER));
        // Both hand-over counts are 0, so hand-over tickets still do not print.
        assertFalse(PrintConfigurationHelper.isPrint(TicketType.HAND_OVER));

        // Saving again under the same id replaces that printer's settings.
        TicketPrinterCfgModel updated = config(1, 0, 2);
        updated.setRelationMoneyBox(true);
        PrinterConfigDao.update(updated);

        // Only config 1 has point type 0, so exactly one config is returned.
        List<TicketPrinterCfgModel> cashierPoints = PrintConfigurationHelper.findAllCashierPointConfiguration();
        assertEquals(1, cashierPoints.size());
        // The count comes from the replaced count model: `config(1, 0, 2)` set the hand-over count
        // to 2.
        assertEquals(2, PrintConfigurationHelper.getTicketPrintCount(TicketType.HAND_OVER, cashierPoints.get(0).getPrintCountModel()));
        assertEquals("127.0.0.1", cashierPoints.get(0).getDevConnFeature().getFeatrue());
        // A hand-over count of 2 on config 1 now turns hand-over printing on.
        assertTrue(PrintConfigurationHelper.isPrint(TicketType.HAND_OVER));
        // The check is given every stored config; config 1 now has its money-box relation set.
        assertTrue(PrintConfigurationHelper.isConfigRelaMoneyBox(PrintConfigurationHelper.findAllConfiguration()));
        assertEquals(2, PrintConfigurationHelper.findAllConfiguration().size());
    }
}
