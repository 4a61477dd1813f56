package com.tencent.qqmusic.qzdownloader.downloader.handler;

/**
 * @brief 自定义文件处理器<br/>
 */
public interface FileHandler {
    /**
     * @brief 处理单个文件
     * @param sourceFilePath 源文件路径
     * @param targetFilePath 目标文件路径
     */
    boolean handleFile(String sourceFilePath, String targetFilePath);
}
