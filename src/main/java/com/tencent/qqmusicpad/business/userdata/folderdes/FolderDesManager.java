/*
 * Keeps a cache of song-list descriptions keyed by song-list id, with one lock on desInfos
 * guarding both the cache and the set of ids being fetched. getDesInfo returns a cached entry or
 * starts a fetch and returns null. The fetch callback turns the server's Folder into a
 * FolderDesInfo and stores it, so a later call for the same id finds it. A failed fetch stores
 * nothing, so the next call asks again.
 */
package com.tencent.qqmusicpad.business.userdata.folderdes;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse;
import com.tencent.qqmusic.openapisdk.model.Folder;
import com.tencent.qqmusic.openapisdk.model.FolderCreator;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderDesTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import kotlin.Unit;

/**
 * The song lists' descriptions (title, picture, introduction, listens, creator) by song-list id
 * (container slot 37). A description not yet known is asked from the server through the app's
 * open API; it is given once it has come.
 */
public class FolderDesManager {

    public static final int SLOT = 37;

    private static final String TAG = "FolderDesManager";

    private final HashMap<Long, FolderDesInfo> desInfos = new HashMap<Long, FolderDesInfo>();
    /**
     * Ids with a fetch in flight, so that one id has at most one fetch running at a time.
     */
    private final HashSet<Long> asking = new HashSet<Long>();

    /** The song list's description; null while it is not known (it is asked for then). */
    public FolderDesInfo getDesInfo(final long disstId) {
        synchronized (desInfos) {
            FolderDesInfo info = desInfos.get(disstId);
            // Zero or negative ids are not fetched. If id 5 is already being fetched, add returns
            // false and the call returns null without a second request.
            if (info != null || disstId <= 0 || !asking.add(disstId)) {
                return info;
            }
        }
        // The request is made after the lock is released, so waiting on the network does not block
        // other callers.
        OpenApiSDK.getOpenApi().fetchFolderDetail(String.valueOf(disstId), (OpenApiResponse<Folder> response) -> {
            FolderDesInfo info = response.isSuccess() && response.getData() != null
                    ? toDesInfo(disstId, response.getData()) : null;
            synchronized (desInfos) {
                // The id leaves the in-flight set on success and on failure, so a failed id can be
                // asked for again.
                asking.remove(disstId);
                if (info != null) {
                    desInfos.put(disstId, info);
                }
            }
            if (info == null) {
                MLog.i(TAG, "no description for " + disstId + ": " + response.getErrorMsg());
            }
            return Unit.INSTANCE;
        });
        return null;
    }

    private static FolderDesInfo toDesInfo(long disstId, Folder folder) {
        FolderDesInfo info = new FolderDesInfo();
        info.setTaogeId(disstId);
        info.setTitle(folder.getName());
        info.setPicUrl(folder.getPicUrl());
        info.setIntroduction(folder.getIntroduction());
        // A missing listen count is stored as 0.
        info.setListenNum(folder.getListenNum() == null ? 0 : folder.getListenNum().intValue());
        info.setTagList(new ArrayList<FolderDesTags>());
        FolderCreator creator = folder.getCreator();
        if (creator != null) {
            // A missing creator uin is stored as 0; the creator's other fields are fixed defaults.
            info.createFolderCreator(0, creator.getUin() == null ? 0L : creator.getUin(), 0L, 0,
                    creator.getName(), creator.getAvatarUrl(), false, null);
        }
        return info;
    }
}
