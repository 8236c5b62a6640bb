package com.dravivia.pos.presentation.view.activity;

import com.dravivia.pos.presentation.view.activity.base.BaseActivity;

/**
 * 经典收银主页 (零售 / 餐饮). Only its type is used so far: the member login dialog keeps one
 * instance per main page (MemberLoginDialog.get(MainActivity)).
 */
public class MainActivity extends BaseActivity {
}
