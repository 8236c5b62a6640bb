package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** A ticket paper width in mm. */
public class PaperWidthModel extends BaseSelectObject {

    public PaperWidthModel(int id, String showName) {
        super(id, showName);
    }
}
