package com.dravivia.pos.domain.model.model.cashier;

import java.io.Serializable;

public class NumberPlateStatusModel implements Serializable {
}
