// Stand-in for the Tinker hot-fix SDK's application delegate; the project's own
// CarApplicationLike already plays that part, so this is the same class under Tinker's name.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

import com.tencent.qqmusiccar.tinker.CarApplicationLike;

public abstract class ApplicationLike extends CarApplicationLike {
    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }
}
