package com.tencent.qqmusicpad.common.model;

/**
 * A music hall category as its page opens it: id, how the page shows it, name, description,
 * picture and statistics id.
 */
public class CategoryInfo {

    private long id;
    private int showType;
    private String name;
    private String description;
    private String picUrl;
    private long statId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getStatId() {
        return statId;
    }

    public void setStatId(long statId) {
        this.statId = statId;
    }

    /** The key the category's page is known by: its id. */
    public String getKey() {
        return String.valueOf(id);
    }
}
