package com.tencent.qqmusic.modular.framework.supersound;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f030223;

    public static final int fontProviderAuthority = 0x7f030225;

    public static final int fontProviderCerts = 0x7f030226;

    public static final int fontProviderFetchStrategy = 0x7f030227;

    public static final int fontProviderFetchTimeout = 0x7f030228;

    public static final int fontProviderPackage = 0x7f030229;

    public static final int fontProviderQuery = 0x7f03022a;

    public static final int fontStyle = 0x7f03022c;

    public static final int fontWeight = 0x7f03022e;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f050334;

    public static final int notification_icon_bg_color = 0x7f050335;

    public static final int notification_material_background_media_default_color = 0x7f050336;

    public static final int primary_text_default_material_dark = 0x7f05035e;

    public static final int ripple_material_light = 0x7f05036b;

    public static final int secondary_text_default_material_dark = 0x7f05036f;

    public static final int secondary_text_default_material_light = 0x7f050370;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f060085;

    public static final int compat_button_inset_vertical_material = 0x7f060086;

    public static final int compat_button_padding_horizontal_material = 0x7f060087;

    public static final int compat_button_padding_vertical_material = 0x7f060088;

    public static final int compat_control_corner_material = 0x7f060089;

    public static final int notification_action_icon_size = 0x7f0604a3;

    public static final int notification_action_text_size = 0x7f0604a4;

    public static final int notification_big_circle_margin = 0x7f0604a5;

    public static final int notification_content_margin_start = 0x7f0604a6;

    public static final int notification_large_icon_height = 0x7f0604a7;

    public static final int notification_large_icon_width = 0x7f0604a8;

    public static final int notification_main_column_padding_top = 0x7f0604a9;

    public static final int notification_media_narrow_margin = 0x7f0604aa;

    public static final int notification_right_icon_size = 0x7f0604ab;

    public static final int notification_right_side_padding_top = 0x7f0604ac;

    public static final int notification_small_icon_background_padding = 0x7f0604ad;

    public static final int notification_small_icon_size_as_large = 0x7f0604ae;

    public static final int notification_subtext_size = 0x7f0604af;

    public static final int notification_top_pad = 0x7f0604b0;

    public static final int notification_top_pad_large_text = 0x7f0604b1;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f0704de;

    public static final int notification_bg = 0x7f0704df;

    public static final int notification_bg_low = 0x7f0704e0;

    public static final int notification_bg_low_normal = 0x7f0704e1;

    public static final int notification_bg_low_pressed = 0x7f0704e2;

    public static final int notification_bg_normal = 0x7f0704e3;

    public static final int notification_bg_normal_pressed = 0x7f0704e4;

    public static final int notification_icon_background = 0x7f0704e6;

    public static final int notification_template_icon_bg = 0x7f0704ec;

    public static final int notification_template_icon_low_bg = 0x7f0704ed;

    public static final int notification_tile_bg = 0x7f0704ee;

    public static final int notify_panel_notification_icon_bg = 0x7f0704ef;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 0x7f080044;

    public static final int action_container = 0x7f08004f;

    public static final int action_divider = 0x7f080051;

    public static final int action_image = 0x7f080052;

    public static final int action_text = 0x7f080061;

    public static final int actions = 0x7f080062;

    public static final int async = 0x7f0800c2;

    public static final int blocking = 0x7f0800e6;

    public static final int cancel_action = 0x7f08010e;

    public static final int chronometer = 0x7f080126;

    public static final int end_padder = 0x7f080230;

    public static final int forever = 0x7f080263;

    public static final int icon = 0x7f0802ec;

    public static final int icon_group = 0x7f0802f1;

    public static final int info = 0x7f08030c;

    public static final int italic = 0x7f080314;

    public static final int line1 = 0x7f0803fd;

    public static final int line3 = 0x7f0803fe;

    public static final int media_actions = 0x7f08047d;

    public static final int normal = 0x7f080548;

    public static final int notification_background = 0x7f08054f;

    public static final int notification_main_column = 0x7f080550;

    public static final int notification_main_column_container = 0x7f080551;

    public static final int right_icon = 0x7f08064a;

    public static final int right_side = 0x7f08064c;

    public static final int status_bar_latest_event_content = 0x7f08076e;

    public static final int text = 0x7f0807c6;

    public static final int text2 = 0x7f0807c7;

    public static final int time = 0x7f0807e1;

    public static final int title = 0x7f0807e2;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 0x7f090004;

    public static final int status_bar_notification_info_maxnum = 0x7f090058;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0b0244;

    public static final int notification_action_tombstone = 0x7f0b0245;

    public static final int notification_media_action = 0x7f0b0246;

    public static final int notification_media_cancel_action = 0x7f0b0247;

    public static final int notification_template_big_media = 0x7f0b0248;

    public static final int notification_template_big_media_custom = 0x7f0b0249;

    public static final int notification_template_big_media_narrow = 0x7f0b024a;

    public static final int notification_template_big_media_narrow_custom = 0x7f0b024b;

    public static final int notification_template_custom_big = 0x7f0b024c;

    public static final int notification_template_icon_group = 0x7f0b024d;

    public static final int notification_template_lines_media = 0x7f0b024e;

    public static final int notification_template_media = 0x7f0b024f;

    public static final int notification_template_media_custom = 0x7f0b0250;

    public static final int notification_template_part_chronometer = 0x7f0b0251;

    public static final int notification_template_part_time = 0x7f0b0252;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f10002f;

    public static final int status_bar_notification_info_overflow = 0x7f100278;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f1101b1;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f1101b2;

    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f1101b3;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101b4;

    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f1101b5;

    public static final int TextAppearance_Compat_Notification_Media = 0x7f1101b6;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f1101b7;

    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f1101b8;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f1101b9;

    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f1101ba;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f110328;

    public static final int Widget_Compat_NotificationActionText = 0x7f110329;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = { 0x7f030225, 0x7f030226, 0x7f030227, 0x7f030228, 0x7f030229, 0x7f03022a, 0x7f03022b };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f030223, 0x7f03022c, 0x7f03022d, 0x7f03022e, 0x7f03060c };

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;
  }
}
