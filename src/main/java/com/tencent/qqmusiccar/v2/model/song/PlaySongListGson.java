/*
 * Gson-mapped data model for a song list to play. Each public field binds to the JSON key named in
 * its @SerializedName. The nested Source, Sound and Page objects carry grouped attributes, and the
 * "song" array maps to a list of PlaySongListSongInfoGson entries. The class holds data only, and
 * Gson reads and writes its fields by reflection.
 */
package com.tencent.qqmusiccar.v2.model.song;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaySongListGson {

    /**
     * Initialised to 0. Gson builds the object through the implicit no-arg constructor, so this
     * stays 0 when the JSON lacks the key.
     */
    @SerializedName("clientType")
    public int clientType = 0;
    @SerializedName("playQuality")
    public int playQuality;
    @SerializedName("from")
    public int from;
    @SerializedName("fromScene")
    public int fromScene;

    @SerializedName("mode")
    public int mode;
    @SerializedName("contentid")
    public String contentid;
    @SerializedName("index")
    public String index;
    @SerializedName("forbiddenAutoPlay")
    public int forbiddenAutoPlay = 0;

    @SerializedName("insertMode")
    public String insertMode;

    @SerializedName("source")
    public Source source;
    @SerializedName("actfrom")
    public int actfrom;
    @SerializedName("sound")
    public Sound sound;
    @SerializedName("page")
    public Page page;
    @SerializedName("jumpActivityType")
    public int jumpActivityType = 0;
    @SerializedName("tjreport")
    public String tjreport;
    /**
     * Kept as a raw JsonElement, so an object, array or primitive value is held without a fixed
     * schema.
     */
    @SerializedName("ext")
    public JsonElement ext;
    @SerializedName("abt")
    public String abt;
    @SerializedName("download")
    public String download;
    @SerializedName("action")
    public String action;
    @SerializedName("personalAssets")
    public String personalAssets;

    /**
     * The JSON key is "song" even though the field is songList, so binding depends on the
     * annotation and not on the field name.
     */
    @SerializedName("song")
    public List<PlaySongListSongInfoGson> songList;


    public static class Source {
        @SerializedName("id")
        public long id;
        @SerializedName("type")
        public int type;
        @SerializedName("title")
        public String title;
    }

    public static class Sound {

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }

    public static class Page {

        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
    }

}
