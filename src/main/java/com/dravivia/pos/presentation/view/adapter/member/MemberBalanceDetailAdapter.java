package com.dravivia.pos.presentation.view.adapter.member;

/**
 * 会员余额明细列表的适配器. MemberConsumeDetaillDialog only declares a field of this type and never
 * builds one, so no rows are bound here.
 */
public class MemberBalanceDetailAdapter {
}
