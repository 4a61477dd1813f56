/*
 * A Sentence subclass that adds an index field, with a copy method that carries the index over
 * along with the base timing, text and UI data.
 */
package com.bribetro.fakelyric;

import com.bribetro.base.Sentence;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class FakeLyricSentence extends Sentence {
    public int index = 0;

    @Override
    public Sentence copy() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[694] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 72760);
            if (proxyOneArg.isSupported) {
                return (Sentence) proxyOneArg.result;
            }
        }
        FakeLyricSentence fakeLyricSentence = new FakeLyricSentence();
        fakeLyricSentence.text = this.text;
        fakeLyricSentence.duration = this.duration;
        fakeLyricSentence.startTime = this.startTime;
        fakeLyricSentence.index = this.index;
        // The characters list is copied only when present, into a new ArrayList whose elements are
        // shared with the original sentence.
        if (this.characters != null) {
            ArrayList arrayList = new ArrayList();
            fakeLyricSentence.characters = arrayList;
            arrayList.addAll(this.characters);
        }
        // The same SentenceUI objects are added to the copy's sentenceUIs list, so drawing state
        // held in them is shared by both sentences.
        fakeLyricSentence.sentenceUIs.addAll(this.sentenceUIs);
        return fakeLyricSentence;
    }
}
