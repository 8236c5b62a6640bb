/*
 * A serializable parameter type that declares no fields, so it carries no data.
 */
package com.dravivia.pos.domain.model.param.setting;

import java.io.Serializable;

public class InvitationEmployeeParam implements Serializable {
}
