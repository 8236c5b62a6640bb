package com.dravivia.pos.domain.model.param.marketing;

import java.io.Serializable;

public class RequestMarktingListRuleParam implements Serializable {
}
