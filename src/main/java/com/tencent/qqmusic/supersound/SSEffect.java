package com.tencent.qqmusic.supersound;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.supersound.exception.EffectParamNotFoundException;
import com.tencent.qqmusic.supersound.exception.FailedToCreateNativeRefException;
import com.tencent.qqmusic.supersound.exception.NativeRetErrorException;

import java.util.List;

/**
 * A sound effect: a single unit or a chain of units.
 */
public interface SSEffect extends Cloneable {

    /** The type of the effect, or null for a chain. */
    @Nullable
    SSEffectType getType();

    /** The units this effect is made of, in order. */
    @NonNull
    List<SSEffectUnit> dissemble();

    /**
     * Sends the effect's parameters to the engine through the context.
     *
     * @return whether anything was sent, and whether the sent parameters changed the effect
     */
    Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context)
            throws EffectParamNotFoundException, FailedToCreateNativeRefException, NativeRetErrorException;

    Object clone() throws CloneNotSupportedException;
}
