/*
 * Carries a ReductionAmountService alongside a commodity edit. Because the class is Serializable,
 * Java serialization of an instance also requires the held service to be serializable or null.
 */
package com.dravivia.pos.domain.model.model.cashier;

import com.dravivia.pos.presentation.view.fragment.common.cashier.reduction.ReductionAmountService;
import java.io.Serializable;

public class CommodityEditExtraParam implements Serializable {

    private ReductionAmountService reductionAmountService;

    public ReductionAmountService getReductionAmountService() {
        return reductionAmountService;
    }

    public void setReductionAmountService(ReductionAmountService reductionAmountService) {
        this.reductionAmountService = reductionAmountService;
    }
}
