/*
 * Loads a personal radio's song list through the radio repository and gathers each successful
 * response in a list for callers. requestData starts an asynchronous load, and its callback either
 * records the response and calls finishLoad, or switches the error state. The callback reads the
 * inherited state field, and during a refresh it clears the old pages before adding the new one.
 * Caching is switched off: unless proxied, isCacheEnabled returns false, parseCacheData returns
 * null and cacheResponse does nothing. getCacheKey still builds a key from the base key and the
 * radio id.
 */
package com.tencent.qqmusiccar.baseprotocol.radio;

import android.content.Context;
import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.baseprotocol.BaseProtocol;
import com.tencent.qqmusiccar.v3.home.recommend.radio.IPersonalRadioRepository;
import com.tencent.qqmusiccar.v3.home.recommend.radio.impl.PersonalRadioRepositoryImpl;
import com.tencent.qqmusiccar.v3.model.SongListResponseTrans;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RadioSongListProtocol extends BaseProtocol {

    /**
     * Radio whose songs are loaded; it also forms part of the cache key.
     */
    private long radioId;
    private IPersonalRadioRepository repository;

    /**
     * Holds one entry per successful load, in arrival order. clearPages empties it.
     */
    private ArrayList<SongListResponseTrans> responseList;

    /**
     * The description is stored as the inherited cacheTitle.
     */
    public RadioSongListProtocol(Context context, Handler handler, String key, final long radioId, String desc) {
        super(context, handler, key);
        this.radioId = radioId;
        this.cacheTitle = desc;
        repository = new PersonalRadioRepositoryImpl();
        responseList = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so callers see entries added by later loads and the
     * emptying done by clearPages.
     */
    public ArrayList<SongListResponseTrans> getResponseList() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[157] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34858);
            if (result.isSupported) {
                return (ArrayList<SongListResponseTrans>) result.result;
            }
        }
        return responseList;
    }

    /**
     * Without a proxy there is no cache parsing: null is returned for any data.
     */
    @Override
    public CommonResponse parseCacheData(byte[] data) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[157] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 34862);
            if (result.isSupported) {
                return (CommonResponse) result.result;
            }
        }
        return null;
    }

    @Override
    public String getCacheKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[156] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34855);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Negative numbers are written with an extra underscore and their magnitude. For example,
        // a base-key hash of -123 and radio id 45 give "OL__123_223_45_2", while a hash of 123
        // gives "OL_123_223_45_2".
        StringBuilder sb = new StringBuilder("OL_");
        int basekeyHash = baseKey.hashCode();
        if (basekeyHash < 0) {
            sb.append("_");
            basekeyHash = basekeyHash * (-1);
        }
        sb.append(basekeyHash);
        sb.append("_").append(223);
        sb.append("_");
        long dirId = radioId;
        if (dirId < 0) {
            sb.append("_");
            dirId = dirId * (-1L);
        }
        sb.append(dirId);
        sb.append("_");
        sb.append(2);
        return sb.toString();
    }

    /**
     * Returns false unless proxied, so the inherited caching path is not used for this protocol.
     */
    @Override
    public boolean isCacheEnabled() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[157] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34861);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Without a proxy nothing is stored.
     */
    @Override
    public void cacheResponse(CommonResponse response) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[157] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(response, this, 34863).isSupported) {
            return;
        }
    }

    /**
     * The page argument is used only by the proxy path. The load always goes through the
     * repository and 0 is returned at once, before the callback has run.
     */
    @Override
    public int requestData(int page) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[157] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(page, this, 34859);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The callback returns null instead of Unit.INSTANCE; it signals completion through
        // finishLoad or switchState, not through its return value.
        repository.loadSongList(new Function1<SongListResponseTrans, Unit>() {
            @Override
            public Unit invoke(SongListResponseTrans response) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[158] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(response, this, 34866);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                }
                if (!response.isSuccess()) {
                    handleFailure(response);
                } else {
                    // a refresh replaces the previously loaded pages
                    if (state == 2) {
                        clearPages();
                    }
                    // Appended only after any refresh clear, so the list then holds just this
                    // response.
                    responseList.add(response);
                    finishLoad();
                }
                return null;
            }

            // Picks the error state from the network status at the moment the failure is handled,
            // not when the request was sent.
            private void handleFailure(SongListResponseTrans response) {
                byte[] switches4 = SwordSwitches.switches4;
                if (switches4 != null && (switches4[158] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 34867).isSupported) {
                    return;
                }
                // 1: no network available, 2: request failed with network present
                if (!ApnManager.isNetworkAvailable()) {
                    switchState(1);
                } else {
                    switchState(2);
                }
            }
        });
        return 0;
    }

    /**
     * Clears the inherited pages first, then this protocol's own response list, so the two stay in
     * step.
     */
    @Override
    public void clearPages() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[156] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34856).isSupported) {
            return;
        }
        super.clearPages();
        responseList.clear();
    }
}
