/*
 * Holds an album lookup reply that Gson fills from the JSON keys code, cid and item, where item is
 * a list of per-song entries. The derived getters read only the first entry of that list, so
 * album, singer and song details all come from item[0]. Each of them returns 0 or an empty string
 * when isEmptyItem finds the list null or empty. Every method first tests its own bit of the
 * shared byte array SwordSwitches.switches4. When that bit is set and SwordProxy reports the call
 * supported, the getter returns the proxy's result, or the setter skips its assignment, instead of
 * running the normal body.
 */
package com.tencent.qqmusiccar.network.response.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 单个专辑的内容响应信息
 */
public class AlbumJsonResponse {

    /**
     * Status value from the key code; Gson leaves it at 0 when the key is absent, and nothing in
     * this class branches on it.
     */
    @SerializedName("code")
    private int code;
    /**
     * Integer from the key cid, stored and printed by toString but read by none of the derived
     * getters.
     */
    @SerializedName("cid")
    private int cid;
    /**
     * Entries from the key item; this stays null when the key is missing, and isEmptyItem treats
     * that the same as an empty list.
     */
    @SerializedName("item")
    private List<ItemEntity> item;

    public int getCode() {
        // The array reference is read once into a local, so a null array skips the proxy entirely
        // and the stored field is returned.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[679] >> 2 & 1) > 0) {
            // Passes no argument and this instance; the proxy's answer is used only when
            // isSupported is true, otherwise control falls through to the field.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39035);
            if (result.isSupported) {
                // The proxy returns an Object, so it is unboxed here as an Integer to match the
                // int return type.
                return (Integer) result.result;
            }
        }
        return this.code;
    }

    public void setCode(int code) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && chain short-circuits: the proxy is called only when the array exists and the bit
        // is set, and a supported result means the new value is never stored.
        if (switches4 != null && (switches4[679] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 39036).isSupported) {
            return;
        }
        this.code = code;
    }

    public int getCid() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[679] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39037);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return this.cid;
    }

    public void setCid(int cid) {
        byte[] switches4 = SwordSwitches.switches4;
        // Same gate as setCode but on its own bit, so each accessor can be proxied independently
        // of the others.
        if (switches4 != null && (switches4[679] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(cid, this, 39038).isSupported) {
            return;
        }
        this.cid = cid;
    }

    public List<ItemEntity> getItem() {
        byte[] switches4 = SwordSwitches.switches4;
        // getItem is the read path that isEmptyItem and every item[0]-based getter go through, so
        // a proxied list returned here changes what all of them report.
        if (switches4 != null && (switches4[679] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39039);
            if (result.isSupported) {
                return (List<ItemEntity>) result.result;
            }
        }
        return this.item;
    }

    public void setItem(List<ItemEntity> item) {
        byte[] switches4 = SwordSwitches.switches4;
        // A supported proxy result leaves the old list in place; otherwise the reference is stored
        // as given, so later changes to the caller's list show through getItem.
        if (switches4 != null && (switches4[679] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(item, this, 39040).isSupported) {
            return;
        }
        this.item = item;
    }

    public boolean isEmptyItem() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39041);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null list short-circuits before size() is reached. getItem is called up to twice here,
        // and again by the caller afterwards, so with its bit set each call may consult the proxy
        // separately.
        return getItem() == null || getItem().size() == 0;
    }

    public long getSongId() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39042);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Example: item = [{songid: 1234}] yields 1234L, while item = [] or item = null yields 0L.
        if (isEmptyItem()) {
            return 0L;
        }
        // The int from getSongid is widened to long; entries after the first are ignored.
        return getItem().get(0).getSongid();
    }

    public String getAlbumUrlHD() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39043);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty list gives "", but a first entry whose albumbigpic key was absent gives null,
        // so callers may see either value.
        return isEmptyItem() ? "" : getItem().get(0).getAlbumbigpic();
    }

    public String getAlbumUrlMini() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39044);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same first-entry rule as getAlbumUrlHD, reading albumsmallpic; null is possible when the
        // entry lacks that key.
        return isEmptyItem() ? "" : getItem().get(0).getAlbumsmallpic();
    }

    public String getSingerUrlHD() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39045);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads singerbigpic from item[0]; "" for an empty or null list, the raw field (possibly
        // null) otherwise.
        return isEmptyItem() ? "" : getItem().get(0).getSingerbigpic();
    }

    public String getSingerUrlMini() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39046);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads singersmallpic from item[0] with the same empty-list and null behaviour as the
        // other URL getters.
        return isEmptyItem() ? "" : getItem().get(0).getSingersmallpic();
    }

    public String getSingerID() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39048);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // String.valueOf turns the int id into text, e.g. singerid 5678 becomes "5678"; an entry
        // that lacked the key gives "0", not "", because the int field defaults to 0.
        return isEmptyItem() ? "" : String.valueOf(getItem().get(0).getSingerid());
    }

    public String getAlbumID() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[680] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39047);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same conversion as getSingerID: albumid 42 becomes "42", a missing key gives "0", and
        // only an empty or null list gives "".
        return isEmptyItem() ? "" : String.valueOf(getItem().get(0).getAlbumid());
    }

    public String getAlbumName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[681] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39049);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns item[0]'s album name, or "" when there are no entries; a present entry without
        // the key yields null.
        return isEmptyItem() ? "" : getItem().get(0).getAlbumname();
    }

    public String getSingerName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[681] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39050);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns item[0]'s singer name with the same "" versus null distinction as getAlbumName.
        return isEmptyItem() ? "" : getItem().get(0).getSingername();
    }

    /**
     * One song record inside item; Gson fills it by the listed keys, leaving ints at 0 and Strings
     * null when a key is missing. Its accessors use the same switch-and-proxy gate as the outer
     * class, on bits of elements 688 to 692 of the shared array.
     */
    public static class ItemEntity {

        /**
         * Kept from the key songname; no getter of the outer class reads it.
         */
        @SerializedName("songname")
        private String songname;
        /**
         * Raw text from the key gt, stored as received and not interpreted anywhere here.
         */
        @SerializedName("gt")
        private String gt;
        /**
         * Read by the outer getSongId, which widens it to long.
         */
        @SerializedName("songid")
        private int songid;
        /**
         * From the key songpicurl; the outer URL getters use the album and singer pictures, not
         * this one.
         */
        @SerializedName("songpicurl")
        private String songpicurl;
        /**
         * Read by the outer getSingerID, which turns it into a decimal string.
         */
        @SerializedName("singerid")
        private int singerid;
        /**
         * Integer from the key singertype; stored and printed only.
         */
        @SerializedName("singertype")
        private int singertype;
        /**
         * Integer from the key singeruin; stored and printed only.
         */
        @SerializedName("singeruin")
        private int singeruin;
        @SerializedName("singerbigpic")
        private String singerbigpic;
        @SerializedName("singersmallpic")
        private String singersmallpic;
        @SerializedName("singername")
        private String singername;
        /**
         * Read by the outer getAlbumID, which turns it into a decimal string.
         */
        @SerializedName("albumid")
        private int albumid;
        @SerializedName("albumbigpic")
        private String albumbigpic;
        @SerializedName("albumsmallpic")
        private String albumsmallpic;
        @SerializedName("albumname")
        private String albumname;

        public String getSongname() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[688] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39109);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Returns the raw field; unlike the outer getters there is no "" substitute for null.
            return this.songname;
        }

        public void setSongname(String songname) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[688] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(songname, this, 39110).isSupported) {
                return;
            }
            this.songname = songname;
        }

        public String getGt() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[688] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39111);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.gt;
        }

        public void setGt(String gt) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[688] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(gt, this, 39112).isSupported) {
                return;
            }
            this.gt = gt;
        }

        /**
         * The outer getSongId calls this getter rather than the field, so a proxied result here
         * also reaches it.
         */
        public int getSongid() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39113);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            // Stays 0 when the JSON entry had no songid key.
            return this.songid;
        }

        public void setSongid(int songid) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(songid, this, 39114).isSupported) {
                return;
            }
            this.songid = songid;
        }

        public String getSongpicurl() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39115);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.songpicurl;
        }

        public void setSongpicurl(String songpicurl) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(songpicurl, this, 39116).isSupported) {
                return;
            }
            this.songpicurl = songpicurl;
        }

        /**
         * Called by the outer getSingerID, so a proxied value here flows into that string.
         */
        public int getSingerid() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39117);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.singerid;
        }

        public void setSingerid(int singerid) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(singerid, this, 39118).isSupported) {
                return;
            }
            this.singerid = singerid;
        }

        public int getSingertype() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39119);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.singertype;
        }

        public void setSingertype(int singertype) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[689] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(singertype, this, 39120).isSupported) {
                return;
            }
            this.singertype = singertype;
        }

        public int getSingeruin() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39121);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.singeruin;
        }

        public void setSingeruin(int singeruin) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(singeruin, this, 39122).isSupported) {
                return;
            }
            this.singeruin = singeruin;
        }

        public String getSingerbigpic() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39123);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.singerbigpic;
        }

        public void setSingerbigpic(String singerbigpic) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(singerbigpic, this, 39124).isSupported) {
                return;
            }
            this.singerbigpic = singerbigpic;
        }

        public String getSingersmallpic() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39125);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.singersmallpic;
        }

        public void setSingersmallpic(String singersmallpic) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(singersmallpic, this, 39126).isSupported) {
                return;
            }
            this.singersmallpic = singersmallpic;
        }

        public String getSingername() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39127);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.singername;
        }

        public void setSingername(String singername) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[690] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(singername, this, 39128).isSupported) {
                return;
            }
            this.singername = singername;
        }

        /**
         * Called by the outer getAlbumID; a missing key leaves 0, which that getter prints as "0".
         */
        public int getAlbumid() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39129);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return this.albumid;
        }

        public void setAlbumid(int albumid) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(albumid, this, 39130).isSupported) {
                return;
            }
            this.albumid = albumid;
        }

        /**
         * Called by the outer getAlbumUrlHD, so its null for a missing key passes straight
         * through.
         */
        public String getAlbumbigpic() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39131);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.albumbigpic;
        }

        public void setAlbumbigpic(String albumbigpic) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(albumbigpic, this, 39132).isSupported) {
                return;
            }
            this.albumbigpic = albumbigpic;
        }

        public String getAlbumsmallpic() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39133);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.albumsmallpic;
        }

        public void setAlbumsmallpic(String albumsmallpic) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(albumsmallpic, this, 39134).isSupported) {
                return;
            }
            this.albumsmallpic = albumsmallpic;
        }

        /**
         * Called by the outer getAlbumName; null here reaches callers unchanged.
         */
        public String getAlbumname() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39135);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return this.albumname;
        }

        public void setAlbumname(String albumname) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[691] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(albumname, this, 39136).isSupported) {
                return;
            }
            this.albumname = albumname;
        }

        @Override
        public String toString() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[692] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39137);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Reads fields directly rather than through the gated getters, so the text shows
            // stored values even when a getter would be proxied. String values appear in single
            // quotes, and null ones print as 'null'.
            return "ItemEntity{songname='" + this.songname + "', gt='" + this.gt + "', songid=" + this.songid + ", songpicurl='" + this.songpicurl + "', singerid=" + this.singerid + ", singertype=" + this.singertype + ", singeruin=" + this.singeruin + ", singerbigpic='" + this.singerbigpic + "', singersmallpic='" + this.singersmallpic + "', singername='" + this.singername + "', albumid=" + this.albumid + ", albumbigpic='" + this.albumbigpic + "', albumsmallpic='" + this.albumsmallpic + "', albumname='" + this.albumname + "'}";
        }
    }

    @Override
    public String toString() {
        // Like ItemEntity.toString, this gate covers only the whole string; the fields below are
        // read directly, bypassing their getters.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[681] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39051);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Concatenating item calls the list's toString, which renders each entry through
        // ItemEntity.toString; a null list prints as item=null.
        return "AlbumJsonResponse{code=" + this.code + ", cid=" + this.cid + ", item=" + this.item + '}';
    }
}
