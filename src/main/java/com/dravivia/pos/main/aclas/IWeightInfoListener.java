package com.dravivia.pos.main.aclas;

/** 电子秤重量变化: isStable 读数稳定, weight 净重 (kg) 文本 */
public interface IWeightInfoListener {
    void onWeightInfoChanged(boolean isStable, String weight);
}
