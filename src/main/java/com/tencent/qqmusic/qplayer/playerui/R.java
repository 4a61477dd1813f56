package com.tencent.qqmusic.qplayer.playerui;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int qqmusic_default_album = 2131166571;

        private drawable() {
        }
    }

    public static final class raw {
        public static final int default_player_light_effect_gradient = 2131689472;
        public static final int default_player_spectrum_bar_gradient = 2131689473;
        public static final int default_player_spectrum_peak = 2131689474;
        public static final int defined_player_spectrum_round_disc = 2131689475;
        public static final int light_effect_bg_with_mix = 2131689479;
        public static final int light_effect_bg_without_mix = 2131689480;
        public static final int player_spectrum_bar = 2131689488;
        public static final int player_spectrum_line = 2131689489;

        private raw() {
        }
    }

    public static final class xml {
        public static final int wallpaper = 2132017159;

        private xml() {
        }
    }
}
