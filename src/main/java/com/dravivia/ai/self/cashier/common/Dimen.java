/*
 * Converts dp to whole pixels using the system screen density, rounding to the nearest pixel; for
 * example, 10 dp at density 1.5 gives 15.
 */
package com.dravivia.ai.self.cashier.common;

import android.content.res.Resources;

public class Dimen {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
