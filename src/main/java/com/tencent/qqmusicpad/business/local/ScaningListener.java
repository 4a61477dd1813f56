/*
 * Contract for reporting a media scan's progress and stopping it; the constants name three states,
 * scanning files, syncing results to the database and finished, with values 1 to 3.
 */
package com.tencent.qqmusicpad.business.local;

public interface ScaningListener {
    /**
     * 扫描中
     */
    public final static int SCAN_NING_FILE = 1;
    /**
     * 扫描结果同步数据库中
     */
    public final static int SYN_DATABASE = 2;
    /**
     * 扫描完成
     */
    public final static int SCAN_FINISH = 3;

    /**
     * 得到扫描到的文件夹数
     */
    abstract public int getScanDir();

    /**
     * 得到扫描得到的歌曲
     */
    abstract public int getScanFile();

    /**
     * 得到当前扫描进度
     */
    abstract public int getScanPercent();

    /**
     * 当前所在的状态
     */
    abstract public int getScanState();

    /**
     * 是否正在扫描
     */
    abstract public boolean isScanning();

    /**
     * 停止扫描
     */
    abstract public void stopScan();
}
