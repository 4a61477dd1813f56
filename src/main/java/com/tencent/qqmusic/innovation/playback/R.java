package com.tencent.qqmusic.innovation.playback;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int colorAccent = 0x7f05007e;

    public static final int colorPrimary = 0x7f05007f;

    public static final int colorPrimaryDark = 0x7f050080;
  }

  public static final class drawable {
    private drawable() {}

    public static final int icon_notification = 0x7f070376;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int icon_notification = 0x7f0d0007;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f10002f;

    public static final int back_close_txt = 0x7f100037;

    public static final int repeat_all_notif = 0x7f100219;

    public static final int repeat_current_notif = 0x7f10021a;

    public static final int shuffle_off_notif = 0x7f100268;

    public static final int shuffle_on_notif = 0x7f100269;

    public static final int super_sound_effect_base_hint = 0x7f10027c;

    public static final int super_sound_effect_bass = 0x7f10027d;

    public static final int super_sound_effect_extra = 0x7f10027e;

    public static final int super_sound_effect_none = 0x7f10027f;

    public static final int super_sound_effect_none_hint = 0x7f100280;

    public static final int super_sound_effect_preset = 0x7f100281;

    public static final int super_sound_effect_retro = 0x7f100282;

    public static final int super_sound_effect_retro_hint = 0x7f100283;

    public static final int super_sound_effect_smart = 0x7f100284;

    public static final int super_sound_effect_studio = 0x7f100285;

    public static final int super_sound_effect_studio_hint = 0x7f100286;

    public static final int super_sound_effect_surround = 0x7f100287;

    public static final int super_sound_effect_surround_hint = 0x7f100288;

    public static final int super_sound_effect_vocal = 0x7f100289;

    public static final int super_sound_effect_vocal_hint = 0x7f10028a;

    public static final int super_sound_effect_warm = 0x7f10028b;

    public static final int super_sound_effect_warm_hint = 0x7f10028c;

    public static final int super_sound_effect_wide = 0x7f10028d;

    public static final int super_sound_effect_wide_hint = 0x7f10028e;

    public static final int super_sound_introduction_text = 0x7f10028f;

    public static final int toast_message_full_storage = 0x7f1002b4;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme = 0x7f110008;
  }
}
