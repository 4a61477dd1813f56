package com.tencent.qqmusicpad.update;

/** A dialog of an update answer that also tells the update's details (what is new). */
public class DetailDialogInfo extends SimpleDialogInfo {

    private final String detail;

    public DetailDialogInfo(String title, String message, String detail, String okText, String cancelText) {
        super(title, message, okText, cancelText);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
