package com.tencent.qqmusic.qplayer.logininfo;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int btn_refresh = 2131230980;
        public static final int iv_qrcode = 2131231644;
        public static final int tv_tips = 2131232919;
        public static final int web = 2131233056;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_openapisdk_qrcode = 2131427370;
        public static final int activity_openapisdk_web = 2131427371;

        private layout() {
        }
    }

    public static final class string {
        public static final int dialog_privacy_policy_msg_start_up = 2131755168;
        public static final int string_login_qrcode_tips = 2131755641;
        public static final int string_qrcode_refresh = 2131755642;

        private string() {
        }
    }
}
