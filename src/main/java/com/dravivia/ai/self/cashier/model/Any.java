/*
 * Both build methods give a fresh holder. The no-argument form leaves value null until a caller,
 * such as PriceTool's total, fills it.
 */
package com.dravivia.ai.self.cashier.model;

/**
 * 可变的值容器: 供 lambda/匿名类内外传值
 */
public class Any<T> {
    public T value;

    public static <T> Any<T> build() {
        return new Any<>();
    }

    public static <T> Any<T> build(T value) {
        Any<T> any = new Any<>();
        any.value = value;
        return any;
    }
}
