/*
 * A serializable parameter type that declares no fields, so it carries no data.
 */
package com.dravivia.pos.domain.model.param.supplier;

import java.io.Serializable;

public class ModifySupplierParam implements Serializable {
}
