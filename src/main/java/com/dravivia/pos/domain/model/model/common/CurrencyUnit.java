/*
 * Serializable class with no fields or methods, so instances hold no state.
 */
package com.dravivia.pos.domain.model.model.common;

import java.io.Serializable;

public class CurrencyUnit implements Serializable {
}
