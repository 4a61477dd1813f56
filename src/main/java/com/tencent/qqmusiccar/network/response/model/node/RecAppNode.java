/*
 * Carries a title and url pair between Android components as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same field order, title then url, and CREATOR is what the
 * platform calls to rebuild instances and arrays.
 */
package com.tencent.qqmusiccar.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "rec_app" node of the session response: a recommended app's title and url (both base64
 * text as sent by the server).
 */
public class RecAppNode implements Parcelable {

    private String title = "";

    private String url = "";

    public RecAppNode() {
    }

    /**
     * Reads in the same order writeToParcel writes. A string written as null comes back null,
     * replacing the empty default.
     */
    protected RecAppNode(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecAppNode> CREATOR = new Creator<RecAppNode>() {
        @Override
        public RecAppNode createFromParcel(Parcel in) {
            return new RecAppNode(in);
        }

        @Override
        public RecAppNode[] newArray(int size) {
            return new RecAppNode[size];
        }
    };
}
