package com.dravivia.adscreen;

/**
 * 广告服务进程的入口; 广告屏模块不在本工程中, App 只保留这个字段类型
 */
public class AdServiceApp {
}
