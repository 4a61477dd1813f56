/*
 * Draws a karaoke sentence line by line on a Canvas, highlighting the character being sung and
 * asking the host view to scroll horizontally when the sung text runs past the visible width.
 * drawKaraokeSentence walks the sentence's display lines and picks the one whose time range holds
 * the playback time. For that line it finds the active character, measures the text before it and
 * the character itself, and hands those widths to the line's drawHighlight. Lines still ahead are
 * drawn in the unplayed paint and finished lines in the highlight paint. setHighlightEnabled
 * stores a flag that each active line receives through setPrefixHidden.
 */
package com.bribetro.qrc;

import android.graphics.Canvas;

import com.bribetro.base.Character;
import com.bribetro.base.LyricUIInterface;
import com.bribetro.base.Sentence;
import com.bribetro.base.SentenceUI;
import com.bribetro.lrc.LrcLyricUI;
import com.bribetro.widget.LyricViewParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class QrcLyricUI extends LrcLyricUI {
    /**
     * Set only by setHighlightEnabled and starts false; read once per active line in
     * drawKaraokeSentence.
     */
    private boolean playerContainsSwordLyricView;

    public QrcLyricUI(LyricUIInterface lyricUIInterface) {
        super(lyricUIInterface);
        this.playerContainsSwordLyricView = false;
    }

    public void drawKaraokeSentence(Sentence sentence, Canvas canvas, LyricViewParams.LyricPaints lyricPaints, int x, int y, int width, long time, boolean effectEnabled, boolean scrollEnabled) {
        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and SwordProxy reports the call as supported, the method
        // returns without drawing anything.
        if (switches7 != null && ((switches7[720] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{sentence, canvas, lyricPaints, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Long.valueOf(time), Boolean.valueOf(effectEnabled), Boolean.valueOf(scrollEnabled)}, this, 72968).isSupported) {
            return;
        }
        ArrayList<SentenceUI> legacyUILines = sentence.getLegacyUILines();
        // y grows by this after each drawn line; a line with null characters hits continue and
        // skips the increment, so it takes no vertical space.
        int lineStep = lyricPaints.lineHeight + lyricPaints.lineSpacing;
        for (SentenceUI next : legacyUILines) {
            if (next.characters == null) {
                continue;
            }
            // Both ends are inclusive, so at time equal to a line's end time that line is still
            // the active one.
            if (next.getStartTime() <= time && next.getEndTime() >= time) {
                Character character = null;
                int index = 0;
                int lastIndex = 0;
                float progress;
                float gradientStop;
                // Scans for the sung character: one that has not started is skipped, and one whose
                // end is before time is skipped only if it is the last or the next has already
                // started, so a pause before the next character keeps the earlier one active.
                // Example: characters at 0 for 300 ms and at 500; at time 400 the first is kept
                // with progress 400/300, about 1.33.
                while (true) {
                    if (index < next.characters.size()) {
                        character = next.characters.get(index);
                        // null for the last character, which makes the end-time check below apply
                        // to it.
                        Character nextCharacter = index < next.characters.size() - 1 ? next.characters.get(index + 1) : null;
                        long startTime = character.startTime;
                        // Unless the following character has not started yet, the character must lie within its own duration
                        if (startTime > time || nextCharacter == null || nextCharacter.startTime <= time) {
                            if (startTime > time) {
                                lastIndex = index;
                                index++;
                                continue;
                            }
                            if (startTime + character.duration < time) {
                                lastIndex = index;
                                index++;
                                continue;
                            }
                        }
                        // Float division, so a character duration of 0 yields infinity, or NaN
                        // when time equals its start.
                        progress = ((float) (time - startTime)) / ((float) character.duration);
                        gradientStop = progress;
                    } else {
                        // No character matched, for example when time is before the first start:
                        // lastIndex then holds the last index visited, so the last character is
                        // used with zero progress.
                        progress = 0.0f;
                        index = lastIndex;
                        gradientStop = 0.0f;
                    }
                    break;
                }
                // character stays null only when the line's character list is empty.
                if (character != null) {
                    float offsetX = (float) x;
                    if (index != 0) {
                        float measureText;
                        // Width in highlightPaint of the text up to the end of the previous
                        // character; an end beyond the text length, or any exception, falls back
                        // to measuring the whole text.
                        try {
                            int length = next.text.length();
                            int previousIndex = index - 1;
                            if (length >= next.characters.get(previousIndex).end) {
                                measureText = lyricPaints.highlightPaint.measureText(next.text.substring(0, next.characters.get(previousIndex).end));
                            } else {
                                measureText = lyricPaints.highlightPaint.measureText(next.text.substring(0, next.text.length()));
                            }
                        } catch (Exception e) {
                            measureText = lyricPaints.highlightPaint.measureText(next.text);
                        }
                        offsetX += measureText;
                    }
                    float measureText;
                    // Width in currentPaint of the active character; for the last character it
                    // runs to the end of the text so trailing text is included, and any exception
                    // measures the whole text instead.
                    try {
                        if (index == next.characters.size() - 1) {
                            measureText = lyricPaints.currentPaint.measureText(next.text.substring(character.start, next.text.length()));
                        } else if (next.text.length() >= character.end) {
                            measureText = lyricPaints.currentPaint.measureText(next.text.substring(character.start, character.end));
                        } else {
                            measureText = lyricPaints.currentPaint.measureText(next.text.substring(character.start, next.text.length()));
                        }
                    } catch (Exception e) {
                        measureText = lyricPaints.currentPaint.measureText(next.text);
                    }
                    // Colors and stops are passed as two parallel arrays; both stops hold the same
                    // value on every path above.
                    int[] iArr = new int[]{lyricPaints.highlightPaint.getColor(), lyricPaints.unplayedPaint.getColor()};
                    float[] fArr = new float[]{progress, gradientStop};
                    next.setPrefixHidden(this.playerContainsSwordLyricView);
                    next.drawHighlight(canvas, x, y, lyricPaints.unplayedPaint, lyricPaints.highlightPaint, lyricPaints.currentPaint, index, measureText, offsetX, iArr, fArr, effectEnabled);
                    // setXScrolling(true) is called before scrolling, so later frames skip this
                    // block while that flag stays set.
                    if (offsetX + measureText > ((float) width) && scrollEnabled && !this.uiInterface.isXScrolling()) {
                        this.uiInterface.setXScrolling(true);
                        float remainingWidth;
                        try {
                            remainingWidth = lyricPaints.currentPaint.measureText(next.text.substring(character.start, next.text.length()));
                        } catch (Exception e) {
                            remainingWidth = lyricPaints.currentPaint.measureText(next.text);
                        }
                        // Target x puts the end of the text from the active character at the right
                        // edge, over half the time left in the sentence. Example: offsetX 500,
                        // width 400, remaining 150 gives 500 - 250 = 250; sentence 1000..5000 with
                        // the character at 3000 gives (5000 - 3000) / 2 = 1000.
                        this.uiInterface.scrollToXPos(((int) offsetX) - (width - ((int) remainingWidth)), ((int) (sentence.duration + sentence.startTime - character.startTime)) / 2);
                    }
                }
            } else if (next.getStartTime() > time) {
                // The line has not been reached yet.
                next.drawSentence(canvas, x, y, lyricPaints.unplayedPaint, true, effectEnabled);
            } else {
                // The line is finished; if its full width overflows, the view is moved to x -
                // (width - textWidth) and that value is stored as the final x position.
                next.drawSentence(canvas, x, y, lyricPaints.highlightPaint, true, effectEnabled);
                float measureText2 = lyricPaints.highlightPaint.measureText(next.text);
                if (((float) x) + measureText2 > ((float) width) && scrollEnabled) {
                    int scrollX = x - (width - ((int) measureText2));
                    this.uiInterface.scrollToXYPos(scrollX, 0);
                    this.uiInterface.setFinalXPos(scrollX);
                }
            }
            y += lineStep;
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[720] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(enabled), this, 72967).isSupported) {
            return;
        }
        this.playerContainsSwordLyricView = enabled;
    }
}
