/*
 * Paper type option for label printing; id and showName go straight to the BaseSelectObject
 * constructor.
 */
package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** A label paper type. */
public class LabelPrintPaperTypeModel extends BaseSelectObject {

    public LabelPrintPaperTypeModel(int id, String showName) {
        super(id, showName);
    }
}
