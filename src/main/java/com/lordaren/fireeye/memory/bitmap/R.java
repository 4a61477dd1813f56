package com.lordaren.fireeye.memory.bitmap;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int bg_bitmap=0x7f0700aa;

    public static final int bg_bitmap_died=0x7f0700ab;

    public static final int bg_float_window=0x7f0700b9;

    public static final int switch_off=0x7f0706bc;

    public static final int switch_on=0x7f0706bd;

    private drawable() {}
  }

  public static final class id {
    public static final int bitmap_info=0x7f0800e4;

    public static final int bitmap_iv_switch=0x7f0800e5;

    public static final int btn_bitmap_open=0x7f0800f8;

    public static final int close_btn=0x7f080139;

    public static final int flContent=0x7f080256;

    public static final int imageView=0x7f0802fd;

    public static final int imageView_bg=0x7f0802fe;

    public static final int iv_close=0x7f080384;

    public static final int lifetime=0x7f0803fc;

    public static final int page=0x7f08056c;

    public static final int rvBitmap=0x7f08065c;

    public static final int size=0x7f0806f3;

    public static final int spinnerSort=0x7f08074b;

    public static final int thread=0x7f0807e0;

    public static final int time=0x7f0807e1;

    public static final int title_layout=0x7f0807f0;

    public static final int trace_detail=0x7f08080c;

    public static final int tvBitmapCount=0x7f08081b;

    public static final int tvBitmapSize=0x7f08081c;

    public static final int tv_bitmap_count=0x7f08082c;

    public static final int tv_bitmap_memory_usage=0x7f08082d;

    public static final int view_container=0x7f0808fc;

    private id() {}
  }

  public static final class layout {
    public static final int activity_bitmap_list=0x7f0b001d;

    public static final int fragment_bitmap_trace_detail=0x7f0b008b;

    public static final int fragment_bitmap_trace_preview=0x7f0b008c;

    public static final int layout_bitmap_float_window=0x7f0b0194;

    public static final int list_item_bitmap_trace=0x7f0b01f9;

    private layout() {}
  }

  public static final class mipmap {
    public static final int icon_close=0x7f0d0004;

    public static final int switch_off_clicked=0x7f0d0009;

    public static final int switch_on_clicked=0x7f0d000a;

    public static final int switch_on_normal=0x7f0d000b;

    public static final int switching_off=0x7f0d000c;

    private mipmap() {}
  }
}
