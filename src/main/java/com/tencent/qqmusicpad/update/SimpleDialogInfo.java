/*
 * Holds an update dialog's four texts, fixed at construction; DetailDialogInfo adds a detail text,
 * and UpdateResponse builds both from its parsed results.
 */
package com.tencent.qqmusicpad.update;

/** A dialog of an update answer: its title, message and the two buttons' texts. */
public class SimpleDialogInfo {

    private final String title;
    private final String message;
    private final String okText;
    private final String cancelText;

    /**
     * No argument is checked, so a null text comes back as null from its getter.
     */
    public SimpleDialogInfo(String title, String message, String okText, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getOkText() {
        return okText;
    }

    public String getCancelText() {
        return cancelText;
    }
}
