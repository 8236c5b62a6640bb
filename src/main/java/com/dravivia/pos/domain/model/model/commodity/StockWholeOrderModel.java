/*
 * Serializable class with no fields or methods, so instances hold no state.
 */
package com.dravivia.pos.domain.model.model.commodity;

import java.io.Serializable;

public class StockWholeOrderModel implements Serializable {
}
