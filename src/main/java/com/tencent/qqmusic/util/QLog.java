package com.tencent.qqmusic.util;

/**
 * The logger the app hands the video proxy (VideoManager.setLogger).
 */
public interface QLog {
}
