/*
 * Null-safe emptiness test for strings, used by the screen-adaptation tools.
 */
package com.dravivia.base.screen_adaptation;

public class Util {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

}
