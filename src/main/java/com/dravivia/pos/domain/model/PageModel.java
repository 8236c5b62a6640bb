package com.dravivia.pos.domain.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list reply. The rows come as {@code list} or {@code content} depending on the
 * endpoint; both names are the same field. The page count and the row count are public fields
 * too ({@code totalPages}, {@code totalSizes}), read directly by some callers.
 */
public class PageModel<T> implements Serializable {

    @SerializedName(value = "list", alternate = {"content"})
    private List<T> list;
    private int pageNum;
    @SerializedName(value = "pages", alternate = {"totalPages"})
    public int totalPages;
    private int pageSize;
    @SerializedName(value = "total", alternate = {"totalSizes"})
    public int totalSizes;

    /** A new page with the paging fields of {@code source} and no rows (callers set them). */
    public static <T> PageModel<T> convert(PageModel<?> source) {
        PageModel<T> page = new PageModel<>();
        if (source != null) {
            page.pageNum = source.pageNum;
            page.totalPages = source.totalPages;
            page.pageSize = source.pageSize;
            page.totalSizes = source.totalSizes;
        }
        return page;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getContent() {
        return list;
    }

    public void setContent(List<T> content) {
        this.list = content;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return totalPages;
    }

    public void setPages(int pages) {
        this.totalPages = pages;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return totalSizes;
    }

    public void setTotal(int total) {
        this.totalSizes = total;
    }
}
