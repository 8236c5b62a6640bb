package com.dravivia.pos.domain.model.param.commodity.archives;

import java.io.Serializable;

public class QueryWarnningCommdityListInfoParam implements Serializable {
}
