// Stand-in for the TVK video player's definition item for its controller (uicontroller.DefinitionItem): a definition's key, name and whether it is for members (not 0).
package com.tencent.qqlive.mediaplayer.uicontroller;

public class DefinitionItem {
    private String defn;
    private String defnName;
    private int vip;

    public String getDefn() {
        return defn;
    }

    public void setDefn(String defn) {
        this.defn = defn;
    }

    public String getDefnName() {
        return defnName;
    }

    public void setDefnName(String defnName) {
        this.defnName = defnName;
    }

    public int isVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
