package com.dravivia.pos.main;

/**
 * 主线程 Handler, 与 com.dravivia.base.thread.MainHandler 相同
 */
public class MainHandler extends com.dravivia.base.thread.MainHandler {
}
