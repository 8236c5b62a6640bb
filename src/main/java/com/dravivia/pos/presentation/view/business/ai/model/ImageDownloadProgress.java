/*
 * Progress snapshot for gallery picture downloads, filled by build; stage has no getter, so
 * readers see only total and current, for example build(0, 20, 7) for 7 of 20 done.
 */
package com.dravivia.pos.presentation.view.business.ai.model;

/** 图库图片下载进度: stage 0 下载中, 1 完成 */
public class ImageDownloadProgress {
    private int stage;
    private int total;
    private int current;

    public static ImageDownloadProgress build(int stage, int total, int current) {
        ImageDownloadProgress progress = new ImageDownloadProgress();
        progress.stage = stage;
        progress.total = total;
        progress.current = current;
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }
}
