/*
 * A serializable parameter type that declares no fields, so it carries no data.
 */
package com.dravivia.pos.domain.model.param.member;

import java.io.Serializable;

public class UpdateMemberRulesParam implements Serializable {
}
