/*
 * Holds three string settings and passes them between components as a Parcelable. Each field
 * starts as an empty string, so a node built with the no-arg constructor returns null from a
 * getter only if a setter stored null. writeToParcel and the private Parcel constructor, reached
 * through CREATOR, handle the fields in the same order. A node rebuilt from a Parcel takes
 * whatever was written, null included.
 */
package com.tencent.qqmusicpad.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileStuckNode implements Parcelable {
    private String stuck_monitor = "";
    private String stuck_stack = "";
    private String stuck_threshold = "";

    public MobileStuckNode() {

    }

    /**
     * The order matches writeToParcel: monitor, stack, threshold. Because all three are strings,
     * swapping two lines would silently exchange their values, and no type check would catch it.
     */
    private MobileStuckNode(Parcel in) {
        stuck_monitor = in.readString();
        stuck_stack = in.readString();
        stuck_threshold = in.readString();
    }

    public String getStuck_monitor() {
        return stuck_monitor;
    }

    public void setStuck_monitor(String stuck_monitor) {
        this.stuck_monitor = stuck_monitor;
    }

    public String getStuck_stack() {
        return stuck_stack;
    }

    public void setStuck_stack(String stuck_stack) {
        this.stuck_stack = stuck_stack;
    }

    public String getStuck_threshold() {
        return stuck_threshold;
    }

    public void setStuck_threshold(String stuck_threshold) {
        this.stuck_threshold = stuck_threshold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stuck_monitor);
        dest.writeString(stuck_stack);
        dest.writeString(stuck_threshold);

    }

    @Override
    public String toString() {
        return "MobileStuckNode{" +
                "stuck_monitor='" + stuck_monitor + '\'' +
                ", stuck_stack='" + stuck_stack + '\'' +
                ", stuck_threshold='" + stuck_threshold + '\'' +
                '}';
    }
    public static final Parcelable.Creator<MobileStuckNode> CREATOR = new Creator<MobileStuckNode>() {
        @Override
        public MobileStuckNode[] newArray(int size) {
            return new MobileStuckNode[size];
        }

        @Override
        public MobileStuckNode createFromParcel(Parcel source) {
            return new MobileStuckNode(source);
        }
    };
}
