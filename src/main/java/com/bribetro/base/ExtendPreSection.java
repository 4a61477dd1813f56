package com.bribetro.base;

/**
 * Extra content shown above a sentence before it is sung (for example an intro card), drawn by
 * the host through LFAnimationLyricExtendsDrawCallback. The lyric view snaps startTime to the
 * sentence it belongs to and collapses the section once the play time passes time.
 */
public class ExtendPreSection {

    /** Value of remaining while the section has not started collapsing. */
    public static final float REMAINING_UNSET = (float) Integer.MIN_VALUE;

    /** Waiting to be shown. */
    public static final int STATE_IDLE = 0;
    /** Shown above its sentence. */
    public static final int STATE_SHOWING = 1;
    /** Collapsing or collapsed. */
    public static final int STATE_FINISHED = 2;

    /** Time the section asks to appear at; snapped to the start of the sentence containing it. */
    public long startTime;

    /** Start time of the sentence the section is anchored to. */
    public long anchorTime;

    /** Start time of the first line drawn under the section. */
    public long endTime;

    /** Play time after which the section collapses. */
    public long time;

    /** How long before endTime the section holds the highlighted line (mode 0). */
    public long leadTime;

    /** Length of the section's fade. */
    public long fadeDuration;

    /** Display mode: 1 and 2 always hold the line; 0 holds it only within leadTime of endTime. */
    public int mode;

    /** One of STATE_IDLE, STATE_SHOWING, STATE_FINISHED. */
    public int state = STATE_IDLE;

    /** Size of the section's content in pixels. */
    public float width;
    public float height;

    /** Horizontal offset from the view's start edge. */
    public float startX;

    /** Extra gap between the section's bottom and its sentence. */
    public float offsetY;

    /** Height still taken while collapsing, REMAINING_UNSET until the collapse begins. */
    public float remaining = REMAINING_UNSET;
}
