package com.dravivia.pos.domain.model;

import com.dravivia.pos.domain.model.dto.CommodityDto;

/**
 * The goods item of the category and keyword queries; the same fields as {@link CommodityDto},
 * whose {@code convert} methods it shares.
 */
public class CommodityModel extends CommodityDto {
}
