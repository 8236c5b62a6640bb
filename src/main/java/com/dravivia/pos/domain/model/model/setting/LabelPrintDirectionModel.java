package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** A label print direction (rotation in degrees). */
public class LabelPrintDirectionModel extends BaseSelectObject {

    public LabelPrintDirectionModel(int id, String showName) {
        super(id, showName);
    }
}
