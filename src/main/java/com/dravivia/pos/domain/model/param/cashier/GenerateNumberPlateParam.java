/*
 * Empty serializable parameter type that declares no fields or methods, so it carries no data.
 */
package com.dravivia.pos.domain.model.param.cashier;

import java.io.Serializable;

public class GenerateNumberPlateParam implements Serializable {
}
