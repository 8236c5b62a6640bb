/*
 * One page of results; content has no setter here and is null until filled.
 */
package com.dravivia.common.network2;

import java.util.List;

/** 分页应答: 本页数据 content */
public class PageModel<T> {
    private List<T> content;

    public List<T> getContent() {
        return content;
    }
}
