/*
 * Gson model of a song's action block. It maps JSON keys such as switch, switch2, icons and the
 * msg codes to int fields, and v_alerts to a VAlerts object.
 */
package com.tencent.qqmusic.business.song.gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.business.song.fields.SongActionFields;
import com.tencent.qqmusicplayerprocess.songinfo.definition.VAlerts;

public class SongActionGson implements SongActionFields {

    /**
     * The JSON key switch is a Java keyword, which is why the field is named switchValue.
     */
    @Expose
    @SerializedName("switch")
    public int switchValue;

    @Expose
    @SerializedName("switch2")
    public int switchValue2;

    @Expose
    @SerializedName("icon2")
    public int icon2;

    @Expose
    @SerializedName("icons")
    public int icons;

    @Expose
    @SerializedName("carIcons")
    public int carIcons;

    @Expose
    @SerializedName("alert")
    public int alert;

    @Expose
    @SerializedName("msgid")
    public int msgid;

    @Expose
    @SerializedName("msgdown")
    public int msgdown;

    @Expose
    @SerializedName("msgfav")
    public int msgfav;

    @Expose
    @SerializedName("msgshare")
    public int msgshare;

    @Expose
    @SerializedName("msgpay")
    public int msgpay;

    @Expose
    @SerializedName("v_alerts")
    public VAlerts vAlerts;

}
