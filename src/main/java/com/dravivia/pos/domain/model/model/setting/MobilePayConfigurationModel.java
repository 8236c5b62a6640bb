package com.dravivia.pos.domain.model.model.setting;

import java.io.Serializable;

public class MobilePayConfigurationModel implements Serializable {
}
