package com.tencent.qqmusic.business.skin;

/**
 * One skin of the theme page: its id, name, size and preview picture, and how its use button
 * looks (its text, icon and background), which the page changes once the skin is in use.
 */
public class SkinInfo {

    private final String id;
    private final String name;
    private final String size;
    private final int previewResId;
    private String useText;
    private int useIconRes;
    private int useBackgroundRes;

    public SkinInfo(String id, String name, String size, int previewResId) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.previewResId = previewResId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public void setUseText(String useText) {
        this.useText = useText;
    }

    public void setUseIconRes(int useIconRes) {
        this.useIconRes = useIconRes;
    }

    public void setUseBackgroundRes(int useBackgroundRes) {
        this.useBackgroundRes = useBackgroundRes;
    }
}
