/*
 * Holds one QRC line filled in by setters: start time, duration, display text and per-word
 * timings, with type 4097. setWords copies the given entries into the line's own list, so the
 * caller may clear its list afterwards.
 */
package com.tencent.qqmusicpad.business.lyric.data;

import java.util.ArrayList;

public class LineLyricByQrc extends LineLyric {
    private ArrayList<WordLyricByQrc> words;

    public LineLyricByQrc() {
        this.type = 4097;
    }

    public void setWords(ArrayList<WordLyricByQrc> wordlyrics) {
        if (this.words != null) {
            this.words.clear();
        } else {
            this.words = new ArrayList();
        }
        this.words.addAll(wordlyrics);
    }

    @Override
    public Long getTime() {
        return Long.valueOf(this.time);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
