/*
 * Serializable class with no fields or methods; its instances carry no data.
 */
package com.dravivia.pos.domain.model.model.commodity;

import java.io.Serializable;

public class InventoryListItemModel implements Serializable {
}
