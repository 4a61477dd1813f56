/*
 * Turns action-named requests from a Bundle-based IPC API into calls on a Methods object. The
 * first dispatch serves actions that answer at once, storing any return value in result under the
 * key "data". The second serves actions that answer later through the given IQQMusicApiCallback
 * and writes nothing into result itself. Both first test a bit in SwordSwitches.switches4 and,
 * when it is set and SwordProxy reports the call as supported, return before the switch runs.
 * Actions that read arguments reject a null params with IllegalArgumentException, and an action
 * with no matching case throws ActionNotSupportedException.
 */
package com.tencent.qqmusic.third.api;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.third.api.component.ActionNotSupportedException;
import com.tencent.qqmusic.third.api.component.IActionDispatcher;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;
import com.tencent.qqmusic.third.api.contract.Methods;

public class MethodDispatcherImpl implements IActionDispatcher {

    /**
     * This single Gson instance lives as long as the dispatcher and turns getCurrentSong results
     * into JSON; toJson(null) yields the string "null" rather than throwing.
     */
    Gson gson = new Gson();

    /**
     * Handles the synchronous actions. The client must read "data" with the getter matching the
     * type stored here (getInt, getLong, getString or getBoolean), because Bundle returns a
     * default on a type mismatch. A null action makes the String switch throw
     * NullPointerException.
     */
    @Override
    public void dispatch(Methods methods, Bundle result, String action, Bundle params) throws RemoteException {
        // Reading the field once into a local means the null check and the bit test below look at
        // the same array.
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 3 of the byte at index 155: a byte of 0x08 gives (8 >> 3) & 1 = 1, so the
        // proxy is asked. Normal dispatch is skipped only when the proxy answers isSupported, and
        // the && short-circuits so the proxy is never called while the array is null or the bit is
        // clear.
        if (switches4 != null && ((switches4[155] >> 3) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{methods, result, action, params}, this, 34844).isSupported) {
            return;
        }
        switch (action) {
            // This action, the plain getters, hi and stopPcmMode read no arguments, so params may
            // be null for them.
            case "openQQMusic":
                methods.openQQMusic();
                break;
            case "getLoginState":
                result.putInt("data", methods.getLoginState());
                break;
            case "getEncryptedUin":
                result.putString("data", methods.getEncryptedUin());
                break;
            case "getFavouriteFolderId":
                result.putString("data", methods.getFavouriteFolderId());
                break;
            case "getPlayMode":
                result.putInt("data", methods.getPlayMode());
                break;
            case "setPlayMode":
                // Bundle.getInt returns 0 for a missing key, so a bundle without "playMode" passes
                // mode 0 instead of failing; only a null bundle is rejected.
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.setPlayMode(params.getInt("playMode"));
                break;
            case "setPlayModeWithRet":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                result.putInt("data", methods.setPlayModeWithRet(params.getInt("playMode")));
                break;
            case "getPlaybackState":
                result.putInt("data", methods.getPlaybackState());
                break;
            case "getTotalTime":
                result.putLong("data", methods.getTotalTime());
                break;
            case "getCurrTime":
                result.putLong("data", methods.getCurrTime());
                break;
            case "pauseMusic":
                result.putInt("data", methods.pauseMusic());
                break;
            case "resumeMusic":
                result.putInt("data", methods.resumeMusic());
                break;
            case "stopMusic":
                result.putInt("data", methods.stopMusic());
                break;
            case "seek":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // The seek result is stored as a long, unlike seekForward and seekBack below,
                // which store ints.
                result.putLong("data", methods.seek(params.getLong("seekPos")));
                break;
            case "skipToPrevious":
                result.putInt("data", methods.skipToPrevious());
                break;
            case "skipToNext":
                result.putInt("data", methods.skipToNext());
                break;
            case "getCurrentSong":
                // The song is sent back as a JSON string, so the client has to parse it into its
                // own model.
                result.putString("data", gson.toJson(methods.getCurrentSong()));
                break;
            case "getCurrentSongIndexInList":
                result.putInt("data", methods.getCurrentSongIndexInList());
                break;
            case "playMusic":
                result.putInt("data", methods.playMusic());
                break;
            case "hi":
                methods.hi();
                break;
            case "isNewUser":
                result.putBoolean("data", methods.isNewUser());
                break;
            case "isQQMusicForeground":
                result.putInt("data", methods.isQQMusicForeground());
                break;
            case "stopPcmMode":
                methods.stopPcmMode();
                break;
            case "registerEventListener":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // A missing "listener" makes getBinder return null, and the generated asInterface
                // returns null for a null binder, so the listener reaches Methods as null. A
                // missing "events" list is likewise passed on as null.
                methods.registerEventListener(params.getStringArrayList("events"),
                        IQQMusicApiEventListener.Stub.asInterface(params.getBinder("listener")));
                break;
            case "unregisterEventListener":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.unregisterEventListener(params.getStringArrayList("events"),
                        IQQMusicApiEventListener.Stub.asInterface(params.getBinder("listener")));
                break;
            case "playFromChorus":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // An absent "fromChorus" key reads as false.
                methods.playFromChorus(params.getBoolean("fromChorus"));
                break;
            case "seekForward":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // An absent "time" key reads as 0, and the result here is an int, while seek
                // stores a long.
                result.putInt("data", methods.seekForward(params.getLong("time")));
                break;
            case "seekBack":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                result.putInt("data", methods.seekBack(params.getLong("time")));
                break;
            // Callback-style actions such as playSongMid are also rejected here, because they are
            // only handled by the overload that takes a callback.
            default:
                throw new ActionNotSupportedException(action);
        }
    }

    /**
     * Handles the actions that answer through callback. The result bundle is used only by the
     * proxy call, and callback is forwarded unchecked, so a null callback reaches Methods as null.
     */
    @Override
    public void dispatch(Methods methods, Bundle result, String action, Bundle params, IQQMusicApiCallback callback) throws RemoteException {
        byte[] switches4 = SwordSwitches.switches4;
        // Uses the same guard as the synchronous overload, but on bit 4 of the same byte: 0x10
        // gives (16 >> 4) & 1 = 1. A byte of 0x08 therefore enables only the other overload's
        // proxy.
        if (switches4 != null && ((switches4[155] >> 4) & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{methods, result, action, params, callback}, this, 34845).isSupported) {
            return;
        }
        switch (action) {
            case "playSongMid":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // A missing "midList" key is passed on as a null list rather than being rejected
                // here.
                methods.playSongMid(params.getStringArrayList("midList"), callback);
                break;
            case "playSongId":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.playSongId(params.getStringArrayList("songIdList"), callback);
                break;
            case "playSongMidAtIndex":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // An absent "index" key is passed as 0.
                methods.playSongMidAtIndex(params.getStringArrayList("midList"), params.getInt("index"), callback);
                break;
            case "playSongIdAtIndex":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.playSongIdAtIndex(params.getStringArrayList("songIdList"), params.getInt("index"), callback);
                break;
            case "playSongLocalPath":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.playSongLocalPath(params.getStringArrayList("pathList"), callback);
                break;
            case "isFavouriteMid":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // The three lists are read independently, any missing one arrives as null, and
                // their lengths are not compared here.
                methods.isFavouriteMid(params.getStringArrayList("midList"), params.getStringArrayList("idList"), params.getStringArrayList("typeList"), callback);
                break;
            case "isFavouriteLocalPath":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.isFavouriteLocalPath(params.getStringArrayList("localPathList"), callback);
                break;
            case "addToFavourite":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.addToFavourite(params.getStringArrayList("midList"), callback);
                break;
            case "addLocalPathToFavourite":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.addLocalPathToFavourite(params.getStringArrayList("localPathList"), callback);
                break;
            case "removeFromFavourite":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.removeFromFavourite(params.getStringArrayList("midList"), callback);
                break;
            case "removeLocalPathFromFavourite":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.removeLocalPathFromFavourite(params.getStringArrayList("localPathList"), callback);
                break;
            case "getPlayList":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getPlayList(params.getInt("page"), callback);
                break;
            case "search":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // Missing keys become a null keyword, searchType 0 and firstPage false.
                methods.search(params.getString("keyword"), params.getInt("searchType"), params.getBoolean("firstPage"), callback);
                break;
            case "playFolderType":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.playFolderType(params.getString("folderId"), params.getInt("folderType"), params.getInt("index"), callback);
                break;
            case "getFolderList":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getFolderList(params.getString("folderId"), params.getInt("folderType"), params.getInt("page"), callback);
                break;
            case "getSongList":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getSongList(params.getString("folderId"), params.getInt("folderType"), params.getInt("page"), callback);
                break;
            case "voicePlay":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.voicePlay(params.getString("query"), params.getStringArrayList("slotList"), callback);
                break;
            case "voiceShortcut":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.voiceShortcut(params.getString("intent"), callback);
                break;
            // This is the only action in this overload that reads no params, so it alone accepts a
            // null bundle.
            case "startPcmMode":
                methods.startPcmMode(callback);
                break;
            case "getUserFolderList":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // openId and openToken pass through unchecked, and absent keys become null.
                methods.getUserFolderList(params.getString("openId"), params.getString("openToken"), params.getString("folderId"), params.getInt("folderType"), params.getInt("page"), callback);
                break;
            case "getUserSongList":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getUserSongList(params.getString("openId"), params.getString("openToken"), params.getString("folderId"), params.getInt("folderType"), params.getInt("page"), callback);
                break;
            case "report":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.report(params.getStringArrayList("reportData"), callback);
                break;
            case "requestAuth":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.requestAuth(params.getString("encryptString"), callback);
                break;
            case "getLyric":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // This action reads "songId" as a long, while the three lyric actions below read
                // the same key as a String. A client that stores the other type gets 0 or null,
                // because Bundle returns the default on a type mismatch.
                methods.getLyric(params.getLong("songId"), callback);
                break;
            case "getLyricIncludeEndTime":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getLyricIncludeEndTime(params.getString("songId"), callback);
                break;
            case "getLyricWithId":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                methods.getLyricWithId(params.getString("songId"), callback);
                break;
            case "getLyricWithIdNew":
                if (params == null) {
                    throw new IllegalArgumentException("params can't be null");
                }
                // Both flags default to false when their keys are absent.
                methods.getLyricWithIdNew(params.getString("songId"), params.getBoolean("ignoreInvalidLyric"), params.getBoolean("needEndTime"), callback);
                break;
            // Synchronous actions such as getPlayMode are rejected here as well, since they are
            // only handled by the overload without a callback.
            default:
                throw new ActionNotSupportedException(action);
        }
    }
}
