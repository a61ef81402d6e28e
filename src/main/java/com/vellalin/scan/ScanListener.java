/*
 * Callbacks through which a scan reports its progress. Each carries the scan session so calls from
 * older scans can be told apart, and category values are the scanner's display ids.
 */
package com.vellalin.scan;

public interface ScanListener {
    /**
     * <p>扫描开始时的回调函数</p>
     */
    void onScanStarted(int scanSession);

    /**
     * <p>扫描过程中，项目大小更新时的回调</p>
     */
    void onCategoryUpdated(int scanSession, int category);

    /**
     * <p>扫描进度改变时触发的回调</p>
     * @param title 扫描类型的标题
     */
    void onCategoryTitleChanged(int scanSession, String title);

    /**
     * <p>扫描过程中，每个分类已经扫描完毕时的回调</p>
     */
    void onCategoryCompleted(int scanSession, int category);

    /**
     * <p>扫描开始前重置时的回调函数</p>
     */
    void onScanReset(int scanSession);
    /**
     * <p>扫描任务完全结束时的回调函数</p>
     */
    void onScanEnded(int scanSession);
}
