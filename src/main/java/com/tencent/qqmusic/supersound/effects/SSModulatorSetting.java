/*
 * Holds seven integer modulator parameters as a serializable value object with field-wise copy,
 * equality, hashing, text and cloning. Each method first tests one bit of SwordSwitches.switches5,
 * and when the array exists, the bit is set and SwordProxy reports the call as supported, the
 * proxy's outcome replaces the Java body. clone fills a new instance through copyFrom, so a new
 * field must be added to copyFrom, equals, hashCode and toString together.
 */
package com.tencent.qqmusic.supersound.effects;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class SSModulatorSetting implements Serializable {

    /**
     * Shared instance built by the no-argument constructor, so every field is zero.
     */
    public static final SSModulatorSetting DEFAULT = new SSModulatorSetting();

    public int songGenre;
    public int phonoType;
    public int gear;
    public int gearPrice;
    public int speed;
    public int bpm;
    public int pitch;

    /**
     * Overwrites all seven fields of this instance with those of from; on the plain path from must
     * be non-null, or the first field read throws NullPointerException.
     */
    public void copyFrom(SSModulatorSetting from) {
        byte[] switches5 = SwordSwitches.switches5;
        // Because the method is void, a supported proxy result is ignored and the early return
        // simply skips the whole copy.
        if (switches5 != null && (switches5[804] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(from, this, 51239).isSupported) {
            return;
        }
        songGenre = from.songGenre;
        phonoType = from.phonoType;
        gear = from.gear;
        gearPrice = from.gearPrice;
        speed = from.speed;
        bpm = from.bpm;
        pitch = from.pitch;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[801] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 51216);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Two settings are equal only when they have the same runtime class and all seven fields
        // match; a subclass instance never equals a plain one.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SSModulatorSetting that = (SSModulatorSetting) o;
        if (songGenre != that.songGenre) return false;
        if (phonoType != that.phonoType) return false;
        if (gear != that.gear) return false;
        if (gearPrice != that.gearPrice) return false;
        if (speed != that.speed) return false;
        if (bpm != that.bpm) return false;
        return pitch == that.pitch;
    }

    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[802] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51217);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Folds the fields in declaration order with multiplier 31, wrapping on int overflow; for
        // example songGenre 1 with all else 0 gives 31^6 = 887503681.
        int result = songGenre;
        result = 31 * result + phonoType;
        result = 31 * result + gear;
        result = 31 * result + gearPrice;
        result = 31 * result + speed;
        result = 31 * result + bpm;
        result = 31 * result + pitch;
        return result;
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[802] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51218);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SSModulatorSetting{" + "songGenre=" + songGenre + ", phonoType=" + phonoType + ", gear=" + gear + ", gearPrice=" + gearPrice + ", speed=" + speed + ", bpm=" + bpm + ", pitch=" + pitch + '}';
    }

    @Override
    public SSModulatorSetting clone() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[804] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51236);
            if (result.isSupported) {
                return (SSModulatorSetting) result.result;
            }
        }
        // Copying goes through copyFrom, so if copyFrom's own proxy check returns early, the clone
        // keeps all-zero fields.
        SSModulatorSetting clone = new SSModulatorSetting();
        clone.copyFrom(this);
        return clone;
    }
}
