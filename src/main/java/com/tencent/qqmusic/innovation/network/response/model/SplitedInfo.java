package com.tencent.qqmusic.innovation.network.response.model;

/**
 * One piece of an answer that came in pieces: its id and its content.
 */
public class SplitedInfo {
    public String id;
    public String content;
}
