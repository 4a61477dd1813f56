/*
 * Carries one radio's id, type, name, description and cover as plain mutable fields, each with its
 * own getter and setter, with no checks or derived values.
 */
package com.tencent.qqmusicpad.common.radio;

/** A radio the music hall opens: its id, kind, name, description and cover. */
public class RadioInfo {
    /**
     * Unset fields keep Java's defaults, so a fresh instance reads id 0, type 0 and null strings.
     */
    private long radioId;
    private int radioType;
    private String radioName;
    private String radioDescription;
    private String radioCover;

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public int getRadioType() {
        return radioType;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRadioDescription() {
        return radioDescription;
    }

    public String getRadioCover() {
        return radioCover;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public void setRadioDescription(String radioDescription) {
        this.radioDescription = radioDescription;
    }

    public void setRadioCover(String radioCover) {
        this.radioCover = radioCover;
    }
}
