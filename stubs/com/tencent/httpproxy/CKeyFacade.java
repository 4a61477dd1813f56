// Stand-in for the video proxy's ckey facade (native in the SDK): the repack and treg flags of the last ckey, none until one is made.
package com.tencent.httpproxy;

public class CKeyFacade {
    private static volatile String flagRepack;
    private static volatile String flagTreg;

    public static String getflag_repack() {
        return flagRepack;
    }

    public static String getflag_treg() {
        return flagTreg;
    }
}
