/*
 * A Serializable type with no fields or methods, so instances carry no data.
 */
package com.dravivia.pos.domain.model.model;

import java.io.Serializable;

public class CashierAccountDetailModel implements Serializable {
}
