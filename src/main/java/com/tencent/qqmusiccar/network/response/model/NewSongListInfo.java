/*
 * Models a song list with paging and description fields, cover image data and the songs
 * themselves, built on BaseJsonInfo, and moves it across Android Parcels. Each getter and setter
 * first tests one bit of SwordSwitches.switches4. When the array exists and that bit is set,
 * SwordProxy receives the call with a fixed id, and a result marked isSupported replaces the
 * normal read or write. Parceling writes BaseJsonInfo's part first and then this class's fields in
 * one fixed order. The private Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.tencent.qqmusiccar.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.network.response.model.item.SongItem;
import com.tencent.qqmusiccar.network.response.model.submodel.PicInfo;

import java.util.ArrayList;

public class NewSongListInfo extends BaseJsonInfo implements Parcelable {

    /**
     * Starts at 0 for an instance built with the no-argument constructor; the Parcel path
     * overwrites it with whatever value was written.
     */
    private int totalnum = 0;
    /**
     * picUrl, smallPicUrl and nexturl start as empty strings rather than null only until they are
     * set; the setters and the Parcel constructor can still store null here.
     */
    private String picUrl = "";
    private String smallPicUrl = "";
    /**
     * Parceled as a nested Parcelable and restored with PicInfo's class loader; it has no default,
     * so it stays null until set.
     */
    private PicInfo picinfo;
    private String title;
    private String type;
    private String id;
    //列表副标题
    private String subtitle;
    //列表简介
    private String introduction;
    //简介url
    private String introurl;
    private String ordertype;
    private String orderid;
    private String nexturl = "";
    /**
     * Holds SongItem entries, and the list object is shared with callers, because the getter
     * returns this reference and the setter stores the caller's reference.
     */
    private ArrayList<SongItem> songlist;

    public String getId() {
        byte[] switches4 = SwordSwitches.switches4;
        // When switches4 is null or this bit is clear, the proxy is skipped and id is returned;
        // otherwise the proxy's result is used only if it reports isSupported.
        if (switches4 != null && (switches4[706] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39251);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return id;
    }

    public String getIntroduction() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[706] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39255);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return introduction;
    }

    public String getIntrourl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[707] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39257);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return introurl;
    }

    public String getNexturl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[707] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39263);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // On a fresh instance this is "" rather than null; after setNexturl or unparceling it can
        // be any value, null included.
        return nexturl;
    }

    public String getOrderid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[707] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39261);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return orderid;
    }

    public String getOrdertype() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[707] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39259);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return ordertype;
    }

    public String getPicUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[705] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39241);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return picUrl;
    }

    public PicInfo getPicinfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[705] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39245);
            if (result.isSupported) {
                return (PicInfo)result.result;
            }
        }
        // Can return null, since no default is assigned to picinfo.
        return picinfo;
    }

    public String getSmallPicUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[705] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39243);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return smallPicUrl;
    }

    public ArrayList<SongItem> getSonglist() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39265);
            if (result.isSupported) {
                return (ArrayList<SongItem>)result.result;
            }
        }
        // Returns the stored list itself, so changes a caller makes show up in this object and in
        // a later writeToParcel; it returns null when no list was set.
        return songlist;
    }

    public String getSubtitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[706] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39253);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return subtitle;
    }

    public String getTitle() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[705] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39247);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return title;
    }

    public int getTotalnum() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[704] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39239);
            if (result.isSupported) {
                return (int)result.result;
            }
        }
        // Returns the count exactly as set, independent of songlist's size; nothing here keeps the
        // two in step.
        return totalnum;
    }

    public String getType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[706] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39249);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return type;
    }

    public void setId(String id) {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy result ends the call before the assignment, so id keeps its old value.
        if(switches4 != null && (switches4[706] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(id,this,39252).isSupported){return;}
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[706] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(introduction,this,39256).isSupported){return;}
        this.introduction = introduction;
    }

    public void setIntrourl(String introurl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[707] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(introurl,this,39258).isSupported){return;}
        this.introurl = introurl;
    }

    public void setNexturl(String nexturl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[707] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(nexturl,this,39264).isSupported){return;}
        this.nexturl = nexturl;
    }

    public void setOrderid(String orderid) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[707] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(orderid,this,39262).isSupported){return;}
        this.orderid = orderid;
    }

    public void setOrdertype(String ordertype) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[707] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(ordertype,this,39260).isSupported){return;}
        this.ordertype = ordertype;
    }

    public void setPicUrl(String picUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[705] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(picUrl,this,39242).isSupported){return;}
        this.picUrl = picUrl;
    }

    public void setPicinfo(PicInfo picinfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[705] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(picinfo,this,39246).isSupported){return;}
        this.picinfo = picinfo;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[705] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(smallPicUrl,this,39244).isSupported){return;}
        this.smallPicUrl = smallPicUrl;
    }

    public void setSonglist(ArrayList<SongItem> songlist) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[708] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(songlist,this,39266).isSupported){return;}
        // Stores the caller's list without copying, so later edits by the caller change this
        // object's list.
        this.songlist = songlist;
    }

    public void setSubtitle(String subtitle) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[706] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(subtitle,this,39254).isSupported){return;}
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[705] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(title,this,39248).isSupported){return;}
        this.title = title;
    }

    public void setTotalnum(int totalnum) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[704] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(totalnum,this,39240).isSupported){return;}
        // Accepts any int, negative ones included, with no check against the list.
        this.totalnum = totalnum;
    }

    public void setType(String type) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[706] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(type,this,39250).isSupported){return;}
        this.type = type;
    }

    @Override
    public int describeContents() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[708] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null,this,39267);
            if (result.isSupported) {
                return (int)result.result;
            }
        }
        // Zero declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches4 = SwordSwitches.switches4;
        if(switches4 != null && (switches4[708] >> 3 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{dest,flags},this,39268).isSupported){return;}
        // The parent's fields go first because the private constructor calls super(in) first;
        // moving either call would shift every read that follows.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.totalnum);
        dest.writeString(this.picUrl);
        dest.writeString(this.smallPicUrl);
        // Flag 0 writes picinfo as a plain nested value; a null picinfo is written as null and
        // read back as null.
        dest.writeParcelable(this.picinfo, 0);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.subtitle);
        dest.writeString(this.introduction);
        dest.writeString(this.introurl);
        dest.writeString(this.ordertype);
        dest.writeString(this.orderid);
        dest.writeString(this.nexturl);
        // writeList records each element with its type, so readArrayList can rebuild the SongItem
        // objects using SongItem's class loader.
        dest.writeList(this.songlist);
    }

    /**
     * Keeps the field initialiser defaults; the other reference fields stay null.
     */
    public NewSongListInfo() {
    }

    /**
     * Being private, it is reached only through CREATOR; each of its fourteen reads after the
     * parent's part mirrors one write in writeToParcel, in the same order.
     */
    private NewSongListInfo(Parcel in) {
        super(in);
        this.totalnum = in.readInt();
        this.picUrl = in.readString();
        this.smallPicUrl = in.readString();
        // readParcelable needs PicInfo's class loader to find the class named in the parcel.
        this.picinfo = in.readParcelable(PicInfo.class.getClassLoader());
        this.title = in.readString();
        this.type = in.readString();
        this.id = in.readString();
        this.subtitle = in.readString();
        this.introduction = in.readString();
        this.introurl = in.readString();
        this.ordertype = in.readString();
        this.orderid = in.readString();
        this.nexturl = in.readString();
        // readArrayList builds a new ArrayList from the written elements, or gives null if null
        // was written.
        this.songlist = in.readArrayList(SongItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewSongListInfo> CREATOR = new Parcelable.Creator<NewSongListInfo>() {
        @Override
        public NewSongListInfo createFromParcel(Parcel source) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[732] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(source,this,39460);
                if (result.isSupported) {
                    return (NewSongListInfo)result.result;
                }
            }
            // Hands the whole parcel to the private constructor, which reads the parent's part
            // first.
            return new NewSongListInfo(source);
        }

        @Override
        public NewSongListInfo[] newArray(int size) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[732] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size,this,39461);
                if (result.isSupported) {
                    return (NewSongListInfo[])result.result;
                }
            }
            // Every slot starts as null.
            return new NewSongListInfo[size];
        }
    };
}
