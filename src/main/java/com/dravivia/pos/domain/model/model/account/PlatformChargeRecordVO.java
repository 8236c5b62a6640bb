package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class PlatformChargeRecordVO implements Serializable {
}
