package com.dravivia.printer.universal.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextAutoChangeLineHandlerTest {

    @Test
    public void emptyTextGivesNoLines() {
        assertTrue(TextAutoChangeLineHandler.changeLine("", 1, 40, 0, 200).isEmpty());
        assertTrue(TextAutoChangeLineHandler.changeLine(null, 1, 40, 0, 200).isEmpty());
    }

    @Test
    public void wrapsByHalfWidthSlots() {
        // 40 mm at 200 dpi, 1X font, from x 16: 22 half-width slots a line.
        assertEquals(Arrays.asList("品名：进口有机纯牛奶特", "浓型高钙营养早餐奶"),
                TextAutoChangeLineHandler.changeLine("品名：进口有机纯牛奶特浓型高钙营养早餐奶", 1, 40, 16, 200));
        // ASCII takes one slot: 22 letters fill a line.
        assertEquals(Arrays.asList("abcdefghijklmnopqrstuv", "wxyz"),
                TextAutoChangeLineHandler.changeLine("abcdefghijklmnopqrstuvwxyz", 1, 40, 16, 200));
    }

    @Test
    public void fullWidthCharacterIsNotSplitAcrossTheLineEnd() {
        // One slot left and a Chinese character next: the line ends one slot early.
        assertEquals(Arrays.asList("a一二三四五六七八九十", "甲乙丙"),
                TextAutoChangeLineHandler.changeLine("a一二三四五六七八九十甲乙丙", 1, 40, 16, 200));
    }

    @Test
    public void biggerFontAndDpiChangeLineLengthAndOffset() {
        // 2X font: 6.6 mm a character, 10 slots a line at 40 mm.
        assertEquals(Arrays.asList("一二三四五", "六七"),
                TextAutoChangeLineHandler.changeLine("一二三四五六七", 2, 40, 0, 200));
        assertEquals(52, TextAutoChangeLineHandler.getChangeLineOffsetY(200, 2));
        assertEquals(39, TextAutoChangeLineHandler.getChangeLineOffsetY(300, 1));
        // 0 dpi counts as 200.
        assertEquals(26, TextAutoChangeLineHandler.getChangeLineOffsetY(0, 1));
    }
}
