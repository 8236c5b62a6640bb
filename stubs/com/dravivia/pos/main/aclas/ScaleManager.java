/*
 * Stand-in for the Aclas electronic scale (vendor SDK and serial device, not available here).
 * No scale is attached: init() finds none and no reading arrives by itself. report() is where the
 * device's driver would deliver a gross reading; zero and tare work on the last reading.
 */
package com.dravivia.pos.main.aclas;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScaleManager {
    private static final ScaleManager INSTANCE = new ScaleManager();
    private final List<IWeightInfoListener> listeners = new CopyOnWriteArrayList<>();
    private double gross;
    private double zero;
    private double tare;
    private boolean stable;

    public static ScaleManager getInstance() {
        return INSTANCE;
    }

    public void addWeightInfoListener(IWeightInfoListener listener) {
        listeners.add(listener);
    }

    public void init() {
    }

    /** A gross reading (kg) from the scale. */
    public void report(boolean isStable, double grossKg) {
        gross = grossKg;
        stable = isStable;
        String net = BigDecimal.valueOf(gross - zero - tare).setScale(3, RoundingMode.HALF_UP).toPlainString();
        for (IWeightInfoListener l : listeners) {
            l.onWeightInfoChanged(stable, net);
        }
    }

    public void zero() {
        zero = gross;
        tare = 0;
        report(stable, gross);
    }

    public void tare() {
        tare = gross - zero;
        report(stable, gross);
    }
}
