/*
 * Lets a mapper written as call(T) serve as an RxJava Function, because apply simply forwards to
 * call.
 */
package com.dravivia.pos.data.functions;

import io.reactivex.rxjava3.functions.Function;

/**
 * 仓库里把接口返回转换成 RxData 的映射 (传给 Observable.map)
 */
public abstract class Func1<T, R> implements Function<T, R> {

    public abstract R call(T t);

    @Override
    public R apply(T t) {
        return call(t);
    }
}
