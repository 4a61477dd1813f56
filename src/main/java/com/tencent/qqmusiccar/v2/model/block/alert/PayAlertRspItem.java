/*
 * Holds one alert configuration record, moved through Jce streams under tags 0 to 29: an int id,
 * two nested structs and 27 further int values. readFrom and writeTo walk the tags in ascending
 * order and assign each field by name. The nested structs are read against shared static
 * prototypes. Near the end, the all-argument constructor lists its parameters in an order that
 * differs from the tag order, so positional calls need care.
 */
package com.tencent.qqmusiccar.v2.model.block.alert;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PayAlertRspItem extends JceStruct {
    /**
     * Tag 0. Like every int field here, it defaults to 0 and is always written, even when it is 0.
     */
    public int id;
    /**
     * Tag 1. It is null by default and in the no-argument constructor, and it is left out of the
     * output while null.
     */
    public SUnipayConfigItem unipay;
    public int fav;
    public int share;
    public int mobile_download;
    public int mobile_download_hq;
    public int mobile_download_sq;
    public int mobile_play_unaudition;
    public int mobile_play_unaudition_hq;
    public int mobile_play_unaudition_sq;
    public int mobile_pay_cache;
    /**
     * Tag 11, handled like unipay: null by default and not written while null.
     */
    public SWebViewConfig web_view;
    public int cell_ringtone;
    public int cell_p;
    public int cell_minibar;
    public int cell_skip;
    public int cell_p_minibarsz;
    /**
     * The fields from here down take tags 17 to 29 in declaration order, matching both readFrom
     * and writeTo.
     */
    public int mobile_download_hires;
    public int mobile_play_unaudition_hires;
    public int mobile_play_playpage;
    public int cell_p_singerradio_skip;
    public int cell_p_singerradio_progressbar;
    public int cell_d_360AR;
    public int cell_p_u_360AR;
    public int cell_p_myfavourite;
    public int cell_d_dolby;
    public int cell_p_u_dolby;
    public int cell_d_flac_51;
    public int cell_p_u_flac_51;
    /**
     * Highest tag, 29. In the all-argument constructor its parameter comes before the two flac
     * values, not after them.
     */
    public int cell_p_musicgame;
    /**
     * Prototype instances shared by all PayAlertRspItem objects and passed to the stream with tags
     * 1 and 11 in readFrom. They are created once, when the class loads.
     */
    static SUnipayConfigItem cacheUnipay = new SUnipayConfigItem();
    static SWebViewConfig cacheWebView = new SWebViewConfig();

    /**
     * Sets every field explicitly to the value Java would give it anyway: 0 for each int and null
     * for both structs.
     */
    public PayAlertRspItem() {
        this.id = 0;
        this.unipay = null;
        this.fav = 0;
        this.share = 0;
        this.mobile_download = 0;
        this.mobile_download_hq = 0;
        this.mobile_download_sq = 0;
        this.mobile_play_unaudition = 0;
        this.mobile_play_unaudition_hq = 0;
        this.mobile_play_unaudition_sq = 0;
        this.mobile_pay_cache = 0;
        this.web_view = null;
        this.cell_ringtone = 0;
        this.cell_p = 0;
        this.cell_minibar = 0;
        this.cell_skip = 0;
        this.cell_p_minibarsz = 0;
        this.mobile_download_hires = 0;
        this.mobile_play_unaudition_hires = 0;
        this.mobile_play_playpage = 0;
        this.cell_p_singerradio_skip = 0;
        this.cell_p_singerradio_progressbar = 0;
        this.cell_d_360AR = 0;
        this.cell_p_u_360AR = 0;
        this.cell_p_myfavourite = 0;
        this.cell_d_dolby = 0;
        this.cell_p_u_dolby = 0;
        this.cell_d_flac_51 = 0;
        this.cell_p_u_flac_51 = 0;
        this.cell_p_musicgame = 0;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // When switches4 exists and bit 3 of entry 496 is set, SwordProxy is called first. If it
        // reports isSupported, readFrom returns without touching any field, so every field keeps
        // its earlier value.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[496] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(jceInputStream, this, 37572).isSupported) {
            return;
        }
        // Each int read passes the field's current value along with its tag, so whatever was set
        // before readFrom, usually the constructor's zeros, goes into every call.
        this.id = jceInputStream.e(this.id, 0, false);
        // Nested structs are read with the static prototype rather than the field, and the
        // returned object is cast and stored. Tag 11 below does the same with cacheWebView.
        this.unipay = (SUnipayConfigItem) jceInputStream.g(cacheUnipay, 1, false);
        this.fav = jceInputStream.e(this.fav, 2, false);
        this.share = jceInputStream.e(this.share, 3, false);
        this.mobile_download = jceInputStream.e(this.mobile_download, 4, false);
        this.mobile_download_hq = jceInputStream.e(this.mobile_download_hq, 5, false);
        this.mobile_download_sq = jceInputStream.e(this.mobile_download_sq, 6, false);
        this.mobile_play_unaudition = jceInputStream.e(this.mobile_play_unaudition, 7, false);
        this.mobile_play_unaudition_hq = jceInputStream.e(this.mobile_play_unaudition_hq, 8, false);
        this.mobile_play_unaudition_sq = jceInputStream.e(this.mobile_play_unaudition_sq, 9, false);
        this.mobile_pay_cache = jceInputStream.e(this.mobile_pay_cache, 10, false);
        this.web_view = (SWebViewConfig) jceInputStream.g(cacheWebView, 11, false);
        this.cell_ringtone = jceInputStream.e(this.cell_ringtone, 12, false);
        this.cell_p = jceInputStream.e(this.cell_p, 13, false);
        this.cell_minibar = jceInputStream.e(this.cell_minibar, 14, false);
        this.cell_skip = jceInputStream.e(this.cell_skip, 15, false);
        this.cell_p_minibarsz = jceInputStream.e(this.cell_p_minibarsz, 16, false);
        this.mobile_download_hires = jceInputStream.e(this.mobile_download_hires, 17, false);
        this.mobile_play_unaudition_hires = jceInputStream.e(this.mobile_play_unaudition_hires, 18, false);
        this.mobile_play_playpage = jceInputStream.e(this.mobile_play_playpage, 19, false);
        this.cell_p_singerradio_skip = jceInputStream.e(this.cell_p_singerradio_skip, 20, false);
        this.cell_p_singerradio_progressbar = jceInputStream.e(this.cell_p_singerradio_progressbar, 21, false);
        this.cell_d_360AR = jceInputStream.e(this.cell_d_360AR, 22, false);
        this.cell_p_u_360AR = jceInputStream.e(this.cell_p_u_360AR, 23, false);
        this.cell_p_myfavourite = jceInputStream.e(this.cell_p_myfavourite, 24, false);
        this.cell_d_dolby = jceInputStream.e(this.cell_d_dolby, 25, false);
        this.cell_p_u_dolby = jceInputStream.e(this.cell_p_u_dolby, 26, false);
        this.cell_d_flac_51 = jceInputStream.e(this.cell_d_flac_51, 27, false);
        this.cell_p_u_flac_51 = jceInputStream.e(this.cell_p_u_flac_51, 28, false);
        this.cell_p_musicgame = jceInputStream.e(this.cell_p_musicgame, 29, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Write-side gate on bit 2 of entry 496; a supported SwordProxy result means nothing is
        // written here.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[496] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(jceOutputStream, this, 37571).isSupported) {
            return;
        }
        // Tags are written in ascending order from 0 to 29, mirroring readFrom. The two struct
        // fields are copied into locals so the null check and the write see the same reference.
        jceOutputStream.i(this.id, 0);
        SUnipayConfigItem unipay = this.unipay;
        if (unipay != null) {
            jceOutputStream.k(unipay, 1);
        }
        // Every int is written without a check, so a record built by the no-argument constructor
        // still emits 28 int tags, each carrying 0.
        jceOutputStream.i(this.fav, 2);
        jceOutputStream.i(this.share, 3);
        jceOutputStream.i(this.mobile_download, 4);
        jceOutputStream.i(this.mobile_download_hq, 5);
        jceOutputStream.i(this.mobile_download_sq, 6);
        jceOutputStream.i(this.mobile_play_unaudition, 7);
        jceOutputStream.i(this.mobile_play_unaudition_hq, 8);
        jceOutputStream.i(this.mobile_play_unaudition_sq, 9);
        jceOutputStream.i(this.mobile_pay_cache, 10);
        SWebViewConfig webView = this.web_view;
        if (webView != null) {
            jceOutputStream.k(webView, 11);
        }
        jceOutputStream.i(this.cell_ringtone, 12);
        jceOutputStream.i(this.cell_p, 13);
        jceOutputStream.i(this.cell_minibar, 14);
        jceOutputStream.i(this.cell_skip, 15);
        jceOutputStream.i(this.cell_p_minibarsz, 16);
        jceOutputStream.i(this.mobile_download_hires, 17);
        jceOutputStream.i(this.mobile_play_unaudition_hires, 18);
        jceOutputStream.i(this.mobile_play_playpage, 19);
        jceOutputStream.i(this.cell_p_singerradio_skip, 20);
        jceOutputStream.i(this.cell_p_singerradio_progressbar, 21);
        jceOutputStream.i(this.cell_d_360AR, 22);
        jceOutputStream.i(this.cell_p_u_360AR, 23);
        jceOutputStream.i(this.cell_p_myfavourite, 24);
        jceOutputStream.i(this.cell_d_dolby, 25);
        jceOutputStream.i(this.cell_p_u_dolby, 26);
        jceOutputStream.i(this.cell_d_flac_51, 27);
        jceOutputStream.i(this.cell_p_u_flac_51, 28);
        jceOutputStream.i(this.cell_p_musicgame, 29);
    }

    /**
     * Every field is assigned by name, so tags are unaffected, but the parameter list puts
     * cell_p_musicgame before cell_d_flac_51 and cell_p_u_flac_51. A caller passing those three
     * values in tag order 27, 28, 29 would store the cell_d_flac_51 value in cell_p_musicgame, the
     * cell_p_u_flac_51 value in cell_d_flac_51 and the musicgame value in cell_p_u_flac_51.
     */
    public PayAlertRspItem(int id, SUnipayConfigItem unipay, int fav, int share, int mobile_download, int mobile_download_hq, int mobile_download_sq, int mobile_play_unaudition, int mobile_play_unaudition_hq, int mobile_play_unaudition_sq, int mobile_pay_cache, SWebViewConfig web_view, int cell_ringtone, int cell_p, int cell_minibar, int cell_skip, int cell_p_minibarsz, int mobile_download_hires, int mobile_play_unaudition_hires, int mobile_play_playpage, int cell_p_singerradio_skip, int cell_p_singerradio_progressbar, int cell_d_360AR, int cell_p_u_360AR, int cell_p_myfavourite, int cell_d_dolby, int cell_p_u_dolby, int cell_p_musicgame, int cell_d_flac_51, int cell_p_u_flac_51) {
        this.id = id;
        this.unipay = unipay;
        this.fav = fav;
        this.share = share;
        this.mobile_download = mobile_download;
        this.mobile_download_hq = mobile_download_hq;
        this.mobile_download_sq = mobile_download_sq;
        this.mobile_play_unaudition = mobile_play_unaudition;
        this.mobile_play_unaudition_hq = mobile_play_unaudition_hq;
        this.mobile_play_unaudition_sq = mobile_play_unaudition_sq;
        this.mobile_pay_cache = mobile_pay_cache;
        this.web_view = web_view;
        this.cell_ringtone = cell_ringtone;
        this.cell_p = cell_p;
        this.cell_minibar = cell_minibar;
        this.cell_skip = cell_skip;
        this.cell_p_minibarsz = cell_p_minibarsz;
        this.mobile_download_hires = mobile_download_hires;
        this.mobile_play_unaudition_hires = mobile_play_unaudition_hires;
        this.mobile_play_playpage = mobile_play_playpage;
        this.cell_p_singerradio_skip = cell_p_singerradio_skip;
        this.cell_p_singerradio_progressbar = cell_p_singerradio_progressbar;
        this.cell_d_360AR = cell_d_360AR;
        this.cell_p_u_360AR = cell_p_u_360AR;
        this.cell_p_myfavourite = cell_p_myfavourite;
        this.cell_d_dolby = cell_d_dolby;
        this.cell_p_u_dolby = cell_p_u_dolby;
        this.cell_d_flac_51 = cell_d_flac_51;
        this.cell_p_u_flac_51 = cell_p_u_flac_51;
        this.cell_p_musicgame = cell_p_musicgame;
    }
}
