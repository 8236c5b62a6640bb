/*
 * Serializable class with no fields or methods, so instances carry no state.
 */
package com.dravivia.pos.domain.model.model.commodity.archives;

import java.io.Serializable;

public class CommodityWarnningInfoModel implements Serializable {
}
