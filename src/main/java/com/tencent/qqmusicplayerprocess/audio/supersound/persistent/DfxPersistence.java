/*
 * Holds six integer audio-effect settings that can be serialized and are compared by value. equals
 * checks every field, and hashCode combines the same fields in the same order, so equal objects
 * always hash equally.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.persistent;

import java.io.Serializable;

public class DfxPersistence implements Serializable, Cloneable {

    public int fidelity;//发烧天籁

    public int ambience;//优雅环绕

    public int surround;//宽广空间

    public int hyperbass;//超重低音

    public int dynamicboost;//动态增益

    public int b_headphone;//耳机音效


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DfxPersistence that = (DfxPersistence) o;

        if (fidelity != that.fidelity) return false;
        if (ambience != that.ambience) return false;
        if (surround != that.surround) return false;
        if (hyperbass != that.hyperbass) return false;
        if (dynamicboost != that.dynamicboost) return false;
        return b_headphone == that.b_headphone;
    }

    @Override
    public int hashCode() {
        // With fidelity=1 and every other field 0, the result is 31^5 = 28629151. Larger values
        // wrap silently on int overflow.
        int result = fidelity;
        result = 31 * result + ambience;
        result = 31 * result + surround;
        result = 31 * result + hyperbass;
        result = 31 * result + dynamicboost;
        result = 31 * result + b_headphone;
        return result;
    }

    @Override
    public String toString() {
        return "DfxPersistence{" +
                "fidelity=" + fidelity +
                ", ambience=" + ambience +
                ", surround=" + surround +
                ", hyperbass=" + hyperbass +
                ", dynamicboost=" + dynamicboost +
                ", b_headphone=" + b_headphone +
                '}';
    }
}
