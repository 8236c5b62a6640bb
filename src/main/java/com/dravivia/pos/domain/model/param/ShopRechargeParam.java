/*
 * Serializable shop recharge parameter type that declares no fields or methods.
 */
package com.dravivia.pos.domain.model.param;

import java.io.Serializable;

public class ShopRechargeParam implements Serializable {
}
