package com.lordaren.statistic;

public final class R {

    public static final class string {

        public static final int app_name = 2131755055;

        private string() {
        }
    }

    private R() {
    }
}
