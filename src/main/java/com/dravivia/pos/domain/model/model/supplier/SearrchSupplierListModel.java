/*
 * Serializable placeholder with no fields; instances carry no supplier search data.
 */
package com.dravivia.pos.domain.model.model.supplier;

import java.io.Serializable;

public class SearrchSupplierListModel implements Serializable {
}
