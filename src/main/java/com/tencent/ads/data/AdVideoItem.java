/*
 * Describes the video behind an ad. It is built either from a vid and definition or as a streaming
 * item from a URL list and duration. Codec format, code rate, file size, save path and the cached
 * flag are added later through setters.
 */
package com.tencent.ads.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AdVideoItem implements Serializable{
    
    private static final long serialVersionUID = 7126910261789624068L;
    
    private boolean streaming = false;
    private String vid;
    private String definition;
    private int codeFormat;
    private int codeRate;
    /**
     * urlList and cached are transient, so after deserialization the URL list is null and cached
     * is false, while savePath, vid and the numeric fields survive.
     */
    private transient ArrayList<String> urlList;
    private long fileSize;
    private int duration;
    private String savePath;
    private transient boolean cached;
    
    /**
     * Leaves streaming false, urlList and savePath null, and codec, rate, size and duration at 0
     * until setters fill them.
     */
    public AdVideoItem(String vid, String definition) {
        this.vid = vid;
        this.definition = definition;
    }
    
    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show
     * through getUrlList; vid and definition stay null.
     */
    public AdVideoItem(boolean isStreaming, ArrayList<String> urlList,
            int duration) {
        this.streaming = isStreaming;
        this.urlList = urlList;
        this.duration = duration;
    }

    public int getCodeFormat() {
        return codeFormat;
    }

    public int getCodeRate() {
        return codeRate;
    }

    public String getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getSavePath(){
        return this.savePath;
    }
    
    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Reads the cached field written by setIsCache.
     */
    public boolean isCache(){
        return this.cached;
    }
    
    public boolean isStreaming() {
        return streaming;
    }
    
    public void setCodeFormat(int codeFormat) {
        this.codeFormat = codeFormat;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }
    
    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsCache(boolean cached){
        this.cached = cached;
    }
    
    public void setIsStreaming(boolean isStreaming) {
        this.streaming = isStreaming;
    }
    
    public void setSavePath(String savePath){
        this.savePath = savePath;
    }
    
    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
    }
    
    public void setVid(String vid) {
        this.vid = vid;
    }
}
