/*
 * Holds seven string settings whose names end in 2g, 3g, 2g3g or wifi, with a getter and setter
 * for each, and passes them between components as a Parcelable. Every field starts as an empty
 * string. writeToParcel and the private Parcel constructor, reached through CREATOR, process the
 * fields in declaration order, and toString prints all of them in quotes. Values are stored as
 * given and never parsed, so callers pick the network variant and interpret the text themselves.
 */
package com.tencent.qqmusicpad.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RacingconfNode implements Parcelable {
    /**
     * The empty-string defaults keep getters from returning null on nodes built with the no-arg
     * constructor. The Parcel constructor replaces these defaults, so a null written to a Parcel
     * comes back as null.
     */
    private String firstpiecebuf_2g = "";
    private String firstpiecebuf_3g = "";
    private String firstpiecebuf_wifi = "";
    /**
     * The firstpiecebuf fields have separate 2g and 3g values. The four disable fields instead
     * have one 2g3g value alongside the wifi one.
     */
    private String disableRacing_2g3g = "";
    private String disableRacing_wifi = "";
    private String disablekeepalive_2g3g = "";
    private String disablekeepalive_wifi = "";

    public RacingconfNode() {

    }

    /**
     * Reads in the same order writeToParcel writes. Because all seven values are strings, a
     * reordering would not throw; it would put each value into the wrong field.
     */
    private RacingconfNode(Parcel in) {
        firstpiecebuf_2g = in.readString();
        firstpiecebuf_3g = in.readString();
        firstpiecebuf_wifi = in.readString();
        disableRacing_2g3g = in.readString();
        disableRacing_wifi = in.readString();
        disablekeepalive_2g3g = in.readString();
        disablekeepalive_wifi = in.readString();
    }

    public String getFirstpiecebuf_2g() {
        return firstpiecebuf_2g;
    }

    public void setFirstpiecebuf_2g(String firstpiecebuf_2g) {
        this.firstpiecebuf_2g = firstpiecebuf_2g;
    }

    public String getFirstpiecebuf_3g() {
        return firstpiecebuf_3g;
    }

    public void setFirstpiecebuf_3g(String firstpiecebuf_3g) {
        this.firstpiecebuf_3g = firstpiecebuf_3g;
    }

    public String getFirstpiecebuf_wifi() {
        return firstpiecebuf_wifi;
    }

    public void setFirstpiecebuf_wifi(String firstpiecebuf_wifi) {
        this.firstpiecebuf_wifi = firstpiecebuf_wifi;
    }

    public String getDisableRacing_2g3g() {
        return disableRacing_2g3g;
    }

    public void setDisableRacing_2g3g(String disableRacing_2g3g) {
        this.disableRacing_2g3g = disableRacing_2g3g;
    }

    public String getDisableRacing_wifi() {
        return disableRacing_wifi;
    }

    public void setDisableRacing_wifi(String disableRacing_wifi) {
        this.disableRacing_wifi = disableRacing_wifi;
    }

    public String getDisablekeepalive_2g3g() {
        return disablekeepalive_2g3g;
    }

    public void setDisablekeepalive_2g3g(String disablekeepalive_2g3g) {
        this.disablekeepalive_2g3g = disablekeepalive_2g3g;
    }

    public String getDisablekeepalive_wifi() {
        return disablekeepalive_wifi;
    }

    public void setDisablekeepalive_wifi(String disablekeepalive_wifi) {
        this.disablekeepalive_wifi = disablekeepalive_wifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used. The seven strings are written in declaration order, and the
     * Parcel constructor depends on that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstpiecebuf_2g);
        dest.writeString(firstpiecebuf_3g);
        dest.writeString(firstpiecebuf_wifi);
        dest.writeString(disableRacing_2g3g);
        dest.writeString(disableRacing_wifi);
        dest.writeString(disablekeepalive_2g3g);
        dest.writeString(disablekeepalive_wifi);

    }

    @Override
    public String toString() {
        return "RacingconfNode{" +
                "firstpiecebuf_2g='" + firstpiecebuf_2g + '\'' +
                ", firstpiecebuf_3g='" + firstpiecebuf_3g + '\'' +
                ", firstpiecebuf_wifi='" + firstpiecebuf_wifi + '\'' +
                ", disableRacing_2g3g='" + disableRacing_2g3g + '\'' +
                ", disableRacing_wifi='" + disableRacing_wifi + '\'' +
                ", disablekeepalive_2g3g='" + disablekeepalive_2g3g + '\'' +
                ", disablekeepalive_wifi='" + disablekeepalive_wifi + '\'' +
                '}';
    }

    public static final Parcelable.Creator<RacingconfNode> CREATOR = new Creator<RacingconfNode>() {
        @Override
        public RacingconfNode[] newArray(int size) {
            return new RacingconfNode[size];
        }

        @Override
        public RacingconfNode createFromParcel(Parcel source) {
            return new RacingconfNode(source);
        }
    };
}
