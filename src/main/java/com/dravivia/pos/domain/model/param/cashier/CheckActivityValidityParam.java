/*
 * Empty serializable parameter type with an empty nested serializable result type.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class CheckActivityValidityParam implements Serializable {

    public static class CheckActivityValidityResult implements Serializable {
    }
}
