package com.dravivia.pos.domain.model.model.push;

import java.io.Serializable;

public class ScanCodeOrderInfoModel implements Serializable {
}
