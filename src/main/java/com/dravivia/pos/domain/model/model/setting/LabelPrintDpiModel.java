package com.dravivia.pos.domain.model.model.setting;

import com.dravivia.pos.domain.model.model.BaseSelectObject;

/** A label printer resolution in dpi. */
public class LabelPrintDpiModel extends BaseSelectObject {

    public LabelPrintDpiModel(int id, String showName) {
        super(id, showName);
    }
}
