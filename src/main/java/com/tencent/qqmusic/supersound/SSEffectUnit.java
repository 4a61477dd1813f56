/*
 * Serves as the base for single audio effects: each unit carries a nullable effect type and a
 * UUID, and each subclass supplies setParamDenorm to push its parameters into a given SSContext.
 * Identity rests on that pair, because equals and hashCode both use type and id. dissemble lets
 * one unit stand wherever a list of units is expected. Every non-abstract method other than the
 * constructors first checks a bit in SwordSwitches.switches5. When that bit is set and SwordProxy
 * marks the call as supported, the method returns the proxy's result instead of running its body.
 */
package com.tencent.qqmusic.supersound;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.exception.EffectParamNotFoundException;
import com.tencent.qqmusic.supersound.exception.FailedToCreateNativeRefException;
import com.tencent.qqmusic.supersound.exception.NativeRetErrorException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class SSEffectUnit implements SSEffect, java.io.Serializable {

    @Nullable
    private final SSEffectType type;
    @NonNull
    private final UUID id;

    /**
     * Draws a fresh id from EffectIdGenerator, so two units built this way with the same type
     * still compare unequal.
     */
    public SSEffectUnit(@Nullable SSEffectType type) {
        this.type = type;
        this.id = EffectIdGenerator.newId();
    }

    /**
     * Reuses an existing id, so a rebuilt unit compares equal to an earlier one when the class and
     * type also match.
     */
    public SSEffectUnit(@Nullable SSEffectType type, @NonNull UUID id) {
        this.type = type;
        this.id = id;
    }

    @NonNull
    public UUID getId() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[779] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51038);
            if (proxyResult.isSupported) {
                return (UUID) proxyResult.result;
            }
        }
        return id;
    }

    @Override
    @Nullable
    public SSEffectType getType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[779] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51039);
            if (proxyResult.isSupported) {
                return (SSEffectType) proxyResult.result;
            }
        }
        return type;
    }

    /**
     * Wraps this unit as a one-element list. Arrays.asList returns a fixed-size list, so callers
     * that try to add or remove elements get UnsupportedOperationException.
     */
    @Override
    @NonNull
    public List<SSEffectUnit> dissemble() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[779] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51040);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return Arrays.asList(this);
    }

    /**
     * 设置算法参数
     */
    @Override
    public abstract Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext ssContext) throws EffectParamNotFoundException, FailedToCreateNativeRefException, NativeRetErrorException;

    /**
     * Prints only the simple class name and the type, not the id, so distinct units of the same
     * type print identically.
     */
    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51042);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.getClass().getSimpleName() + "{" +
                "type=" + type +
                '}';
    }

    /**
     * Requires the exact same runtime class, so a unit of a subclass never equals a unit of its
     * parent class. The type is compared by reference and the id by value.
     */
    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 51047);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSEffectUnit unit = (SSEffectUnit) o;
        if (this.type != unit.type) {
            return false;
        }
        return this.id.equals(unit.id);
    }

    /**
     * Mirrors equals so that equal units hash alike. A null type contributes 0, so the result is
     * just id.hashCode(); otherwise it is type.hashCode() * 31 + id.hashCode().
     */
    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51048);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return (type != null ? type.hashCode() : 0) * 31 + id.hashCode();
    }

    /**
     * Falls back to Object.clone, a shallow copy that shares the same type and id, so the copy
     * equals the original and has the same hash.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[780] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51041);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return super.clone();
    }
}
