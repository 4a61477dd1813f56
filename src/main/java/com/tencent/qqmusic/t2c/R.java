package com.tencent.qqmusic.t2c;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int t2c_rootview_width = 2131232654;
        public static final int t2c_rootview_height = 2131232653;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755055;
    }
}
