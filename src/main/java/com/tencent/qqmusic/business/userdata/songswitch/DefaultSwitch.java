package com.tencent.qqmusic.business.userdata.songswitch;

/**
 * The default song switch the song query server sends with its replies ("default": inner and
 * outer switch values), kept process-wide; each reply that carries it replaces the values held.
 */
public class DefaultSwitch {

    private static volatile DefaultSwitch instance;

    private volatile int inner;
    private volatile int outer;

    public static DefaultSwitch getInstance() {
        if (instance == null) {
            synchronized (DefaultSwitch.class) {
                if (instance == null) {
                    instance = new DefaultSwitch();
                }
            }
        }
        return instance;
    }

    private DefaultSwitch() {
    }

    public void updateInnerAndOuter(int inner, int outer) {
        this.inner = inner;
        this.outer = outer;
    }
}
