package com.tencent.qqmusic.playerinsight;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int audio_effect_toast_bg = 2131165337;

        private drawable() {
        }
    }

    public static final class id {
        public static final int toast_text;

        static {
            toast_text = 2131232757;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_audio_effect_toast;

        static {
            layout_audio_effect_toast = 2131427731;
        }

        private layout() {
        }
    }
}
