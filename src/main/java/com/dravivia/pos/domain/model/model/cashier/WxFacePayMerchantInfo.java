/*
 * Serializable class with no fields or methods; its instances hold no data.
 */
package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class WxFacePayMerchantInfo implements Serializable {
}
