/*
 * Converts server folder models (AlbumDetail, DirInfo, OrderAlbumInfo) into FolderInfo, and
 * converts FolderInfo back into OrderAlbumInfo. The list methods call the single-item converters,
 * skip items that convert to null and return an empty list for a null array. Many FolderInfo
 * setters carry data unrelated to their names. For example, the album and order-album converters
 * store the singer id in favorite time and the singer name in cover url. Code reading a FolderInfo
 * must therefore know which converter filled it. folderToOrderAlbum reads back several of the
 * slots orderAlbumToFolder writes, such as nick name, cover url, favorite time, folder tag, total
 * count and owner id. Every method can be taken over by a hot-patch proxy before its own logic
 * runs.
 */
package com.tencent.qqmusiccar.business.utils;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.model.mine.AlbumDetail;
import com.tencent.qqmusiccar.v2.model.mine.DirInfo;
import com.tencent.qqmusiccar.v2.model.mine.OrderAlbumInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FolderUtil {
    /**
     * Play count is reused as a position, and the index advances only for converted albums. For
     * example, [A, null, B] gives A play count 0 and B play count 1.
     */
    public static ArrayList<FolderInfo> albumsToFolders(AlbumDetail[] albumDetailArr, int versionCode) {
        // Hot-patch hook: a patched implementation may take over this call
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[813] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumDetailArr, versionCode}, null, 40106);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // A null array gives an empty list, never null.
        if (albumDetailArr == null) {
            return new ArrayList<>();
        }
        ArrayList<FolderInfo> arrayList = new ArrayList<>();
        int index = 0;
        for (AlbumDetail albumDetail : albumDetailArr) {
            FolderInfo albumToFolder = albumToFolder(albumDetail, versionCode);
            if (albumToFolder != null) {
                albumToFolder.setPlayCount(index);
                arrayList.add(albumToFolder);
                index++;
            }
        }
        return arrayList;
    }

    /**
     * Album id fills both id and diss id, album mid goes into the folder tag, singer id into
     * favorite time, singer name into cover url and album url into the album field. Null input
     * gives null.
     */
    public static FolderInfo albumToFolder(AlbumDetail albumDetail, int versionCode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[813] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{albumDetail, versionCode}, null, 40105);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        if (albumDetail == null) {
            return null;
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setVersionCode(versionCode);
        // Owner key is the uin that UserHelper returns at conversion time, not anything carried by
        // the album.
        folderInfo.setOwnerKey(UserHelper.getUin());
        folderInfo.setFolderType(4);
        folderInfo.setId(albumDetail.albumid);
        folderInfo.setDissId(albumDetail.albumid);
        folderInfo.setFolderTag(albumDetail.albummid);
        folderInfo.setDissName(albumDetail.album_name);
        folderInfo.setFavoriteTime(albumDetail.singerid);
        folderInfo.setCoverUrl(albumDetail.singer);
        folderInfo.setSongType(-2);
        folderInfo.setCreateTs(albumDetail.time);
        folderInfo.setAlbum(albumDetail.album_url);
        return folderInfo;
    }

    /**
     * Uses the same indexing as albumsToFolders: play count is the position among non-null
     * results.
     */
    public static ArrayList<FolderInfo> dirsToFolders(DirInfo[] dirInfoArr, int versionCode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[812] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dirInfoArr, versionCode}, null, 40103);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        if (dirInfoArr == null) {
            return new ArrayList<>();
        }
        ArrayList<FolderInfo> arrayList = new ArrayList<>();
        int index = 0;
        for (DirInfo dirInfo : dirInfoArr) {
            FolderInfo dirToFolder = dirToFolder(dirInfo, versionCode);
            if (dirToFolder != null) {
                dirToFolder.setPlayCount(index);
                arrayList.add(dirToFolder);
                index++;
            }
        }
        return arrayList;
    }

    /**
     * Unlike the album mapping, this takes the folder type from the directory, and id and diss id
     * come from different fields (dirid and disstid). Song count lands in song type, ctime in
     * music size, bigpic in nick name, picurl in album, encrypt_uin in unique id and host nick in
     * cover url.
     */
    public static FolderInfo dirToFolder(DirInfo dirInfo, int versionCode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[812] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dirInfo, versionCode}, null, 40100);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        if (dirInfo == null) {
            return null;
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setVersionCode(versionCode);
        folderInfo.setOwnerKey(UserHelper.getUin());
        folderInfo.setFolderType(dirInfo.dirtype);
        folderInfo.setId(dirInfo.dirid);
        folderInfo.setDissId(dirInfo.disstid);
        folderInfo.setDissName(dirInfo.title);
        folderInfo.setNickName(dirInfo.bigpic);
        folderInfo.setAlbum(dirInfo.picurl);
        folderInfo.setSongType(dirInfo.songnum);
        folderInfo.setMusicSize(dirInfo.ctime);
        folderInfo.setUniqueId(dirInfo.encrypt_uin);
        folderInfo.setCoverUrl(dirInfo.host_nick);
        // Only dir_show exactly 1 enables the folder; 0 or any other value disables it.
        folderInfo.setEnabledFlag(dirInfo.dir_show == 1L);
        folderInfo.setCreateTs(dirInfo.mtime);
        return folderInfo;
    }

    /**
     * Null input gives null. Each field is read from the FolderInfo slot named in the assignment,
     * so the result depends on which converter filled those slots.
     */
    public static OrderAlbumInfo folderToOrderAlbum(FolderInfo folderInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[812] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(folderInfo, null, 40102);
            if (result.isSupported) {
                return (OrderAlbumInfo) result.result;
            }
        }
        if (folderInfo == null) {
            return null;
        }
        OrderAlbumInfo orderAlbumInfo = new OrderAlbumInfo();
        // Diss id and favorite time are narrowed to int, so values outside the int range wrap.
        orderAlbumInfo.albumid = (int) folderInfo.getDissId();
        orderAlbumInfo.albummid = folderInfo.getFolderTag();
        orderAlbumInfo.albumname = folderInfo.getTitleName();
        orderAlbumInfo.bigpic = folderInfo.getNickName();
        orderAlbumInfo.url = folderInfo.getDisplayName();
        orderAlbumInfo.songnum = folderInfo.getSongType();
        orderAlbumInfo.singername = folderInfo.getCoverUrl();
        orderAlbumInfo.singerid = (int) folderInfo.getFavoriteTime();
        orderAlbumInfo.timetag = folderInfo.getModifyTime();
        orderAlbumInfo.status = folderInfo.isShow() ? 1 : 0;
        // Total count holds the order time negated, so negating again restores it. For example, a
        // stored -1700 gives an ordertime of 1700.
        orderAlbumInfo.ordertime = folderInfo.getTotalCount() * (-1L);
        // The song num slot carries optype, matching orderAlbumToFolder.
        orderAlbumInfo.optype = folderInfo.getSongNum();
        // Owner id is expected to hold a yyyy-MM-dd date. A null or malformed value throws, is
        // swallowed here, and leaves pubtime unset while the other fields are still returned.
        try {
            Date parse = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(folderInfo.getOwnerId());
            if (parse != null) {
                // pubtime is stored in seconds
                orderAlbumInfo.pubtime = (int) (parse.getTime() / 1000);
            }
        } catch (Exception unused) {
        }
        return orderAlbumInfo;
    }

    /**
     * Unlike the album and directory list methods, this does not assign play count; it only skips
     * elements that convert to null.
     */
    public static ArrayList<FolderInfo> orderAlbumsToFolders(OrderAlbumInfo[] orderAlbumInfoArr) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[812] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(orderAlbumInfoArr, null, 40104);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        if (orderAlbumInfoArr == null) {
            return new ArrayList<>();
        }
        ArrayList<FolderInfo> arrayList = new ArrayList<>();
        for (OrderAlbumInfo orderAlbumInfo : orderAlbumInfoArr) {
            FolderInfo orderAlbumToFolder = orderAlbumToFolder(orderAlbumInfo);
            if (orderAlbumToFolder != null) {
                arrayList.add(orderAlbumToFolder);
            }
        }
        return arrayList;
    }

    /**
     * Sets folder type 3 and, unlike the album and directory converters, sets no version code.
     * Null input gives null.
     */
    public static FolderInfo orderAlbumToFolder(OrderAlbumInfo orderAlbumInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[812] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(orderAlbumInfo, null, 40101);
            if (result.isSupported) {
                return (FolderInfo) result.result;
            }
        }
        if (orderAlbumInfo == null) {
            return null;
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.setOwnerKey(UserHelper.getUin());
        folderInfo.setFolderType(3);
        folderInfo.setId(orderAlbumInfo.albumid);
        folderInfo.setDissId(orderAlbumInfo.albumid);
        folderInfo.setDissName(orderAlbumInfo.albumname);
        folderInfo.setNickName(orderAlbumInfo.bigpic);
        folderInfo.setAlbum(orderAlbumInfo.url);
        folderInfo.setSongType(orderAlbumInfo.songnum);
        folderInfo.setCoverUrl(orderAlbumInfo.singername);
        folderInfo.setFavoriteTime(orderAlbumInfo.singerid);
        folderInfo.setCreateTs(orderAlbumInfo.timetag);
        folderInfo.setFolderTag(orderAlbumInfo.albummid);
        // Only status 1 enables the folder; any other status disables it.
        folderInfo.setEnabledFlag(orderAlbumInfo.status == 1);
        // pubtime is in seconds; multiplying by 1000L makes the product a long, so it cannot
        // overflow int. For example, 86400 becomes one day after the epoch, formatted in the
        // default time zone.
        folderInfo.setOwnerId(new SimpleDateFormat("yyyy-MM-dd").format(new Date(orderAlbumInfo.pubtime * 1000L)));
        // Negates the order time for storage; folderToOrderAlbum negates it back.
        folderInfo.setTotalCount(orderAlbumInfo.ordertime * (-1L));
        folderInfo.setSongNum(orderAlbumInfo.optype);
        return folderInfo;
    }
}
