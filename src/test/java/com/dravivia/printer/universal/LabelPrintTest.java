/*
 * Prints one goods label through the printer SDK to a USB label link and compares every command,
 * decoded as GBK, with the expected text. A template parsed from JSON and a commodity are turned
 * into a LabelParam. Connecting the device calls onConnSuccess, which prints. The bytes are read
 * right after connectDevice returns, so the test needs connecting and printing to finish inside
 * that call.
 */
package com.dravivia.printer.universal;

import static org.junit.Assert.assertEquals;


import com.dravivia.printer.universal.driver.conn.AutoConnController.ConnType;
import com.dravivia.printer.universal.driver.conn.ConnectCallback;
import com.dravivia.printer.universal.driver.conn.DevConnFeature;
import com.dravivia.printer.universal.ticket.param.CommodityParam;
import com.dravivia.printer.universal.ticket.param.LabelParam;
import com.dravivia.printer.universal.view.SubLabelItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.util.List;

import standin.printer.link.UsbLabelLink;

@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {

    @Test
    public void labelFromTemplatePrintsWrappedTextAndBarcode() {
        WtPrinterSdk.getDefault().initialise(RuntimeEnvironment.getApplication());
        // A saved template: goods name, barcode, sell price in 2X (it fills its line exactly) and a
        // custom text.
        List<SubLabelItem> items = new Gson().fromJson("[{id:2,x:16,y:16,fontSize:1},{id:7,x:16,y:80},"
                + "{id:8,x:16,y:150,fontSize:2},{id:100,name:'当日有效',x:200,y:150}]",
                new TypeToken<List<SubLabelItem>>() {}.getType());
        CommodityParam commodity = new CommodityParam();
        commodity.setCommodityName("进口有机纯牛奶特浓型高钙营养早餐奶");
        commodity.setBarcode("6901234567892");
        commodity.setSellPrice("9.90");
        // 40 and 30 come out as the SIZE line in millimetres and 2 as the GAP; the other arguments
        // are passed as they stand.
        LabelParam label = LabelParam.make(commodity, items, 40, 30, 2, true, 0, false, 200, 0);
        // Three copies appear as the PRINT 1,3 line.
        label.setPrintCount(3);

        DevConnFeature feature = new DevConnFeature();
        feature.setType(4);
        feature.setFeatrue("usb-label-1");
        // Drains whatever the link holds from earlier use, so the later takeWritten returns only
        // this label's bytes.
        UsbLabelLink.get().takeWritten();
        WtPrinterSdk.getDefault().connectDevice(ConnType.TYPE_USB_LABEL, feature, new ConnectCallback() {
            @Override
            public void onConnSuccess() {
                WtPrinterSdk.getDefault().print(feature, label);
            }

            @Override
            public void onConnError(int code, String message) {
                // A connect error fails the test with the SDK's message.
                throw new AssertionError(message);
            }
        });

        // The name wraps at 22 half-width slots: 品名： plus eight characters is eleven full-width
        // characters, or 22 slots. The second line's y of 42 is 16 plus 26, the 1X line step
        // TextAutoChangeLineHandlerTest expects at 200 dpi. Item 100 prints its own name text.
        assertEquals("SIZE 40 mm,30 mm\r\n"
                        + "GAP 2 mm,0 mm\r\n"
                        + "DIRECTION 0\r\n"
                        + "CLS\r\n"
                        + "TEXT 16,16,\"TSS24.BF2\",0,1,1,\"品名：进口有机纯牛奶特\"\r\n"
                        + "TEXT 16,42,\"TSS24.BF2\",0,1,1,\"浓型高钙营养早餐奶\"\r\n"
                        + "BARCODE 16,80,\"128\",30,1,0,2,2,\"6901234567892\"\r\n"
                        + "TEXT 16,150,\"TSS24.BF2\",0,2,2,\"售价：9.90\"\r\n"
                        + "TEXT 200,150,\"TSS24.BF2\",0,1,1,\"当日有效\"\r\n"
                        + "PRINT 1,3\r\n",
                new String(UsbLabelLink.get().takeWritten(), Charset.forName("GBK")));
    }
}
