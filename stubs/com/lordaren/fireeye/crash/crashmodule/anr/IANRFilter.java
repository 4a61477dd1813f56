// Stand-in for the crash SDK's ANR filter (crashmodule.anr.IANRFilter): the type of the app's filter the crash module holds.
package com.lordaren.fireeye.crash.crashmodule.anr;

public interface IANRFilter {
}
