package com.dravivia.common.network.bean;

/**
 * 仓库发出的一次结果: RxJava 不允许发出 null, 所以数据 (可为 null) 包在这里
 */
public class RxData<T> {

    private final T data;

    private RxData(T data) {
        this.data = data;
    }

    public static <T> RxData<T> build(T data) {
        return new RxData<>(data);
    }

    public T getData() {
        return data;
    }
}
