/*
 * Gathers ModuleRequestItem entries into a map under string keys, turns them into one RequestArgs
 * that carries this object as its module content, and sends it through execute. Items should be
 * added after setConverter, because addItem and addIndexedItem run each item through prepareItem
 * at add time, and prepareItem reads the current prefix and converter. buildRequestForMode picks
 * the signed cgi when signing is needed, and otherwise the tunnel or plain cgi; reqArgs keeps the
 * first request it builds. Only the items travel in a parcel, so a rebuilt object has the default
 * converter and no extras, payload, prefix or signing flag. Most methods first defer to SwordProxy
 * when their SwordSwitches bit is set.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespListener;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.lordaren.cyclone.Cyclone;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleRequestArgs implements Parcelable {

    /**
     * Keyed by item.getKey(), or by that key with an index appended; a second item under the same
     * key replaces the first. ConcurrentHashMap refuses null keys and values, so addItem cannot
     * add an item whose getKey() is null.
     */
    private final Map<String, ModuleRequestItem> items = new ConcurrentHashMap<>();
    private String prefix = null;
    /**
     * Set together by setExtrasAndPayload; isComplete is true only when both are non-null.
     */
    private Map<String, String> extras;
    private Object payload;
    /**
     * When true, buildRequestForMode uses the signed cgi regardless of what shouldSign says.
     */
    private boolean signed = false;
    /**
     * Both constructors set this to the default converter, and only setConverter replaces it.
     */
    @NonNull
    private MRConverter converter;

    private void putItem(@NonNull String key, @NonNull ModuleRequestItem item) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[146] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, item}, this, 57171).isSupported) {
            return;
        }
        // Overwrites without warning; the previous item under key is dropped.
        items.put(key, item);
    }

    public static ModuleRequestArgs create() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[144] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57160);
            if (result.isSupported) {
                return (ModuleRequestArgs) result.result;
            }
        }
        return new ModuleRequestArgs();
    }

    // Fills in the default module and, for non-default converters, the converter's item parcelable
    private void prepareItem(ModuleRequestItem item) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[146] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(item, this, 57173).isSupported) {
            return;
        }
        // Only an item without a module takes prefix; an item that already has a module keeps it,
        // and with a null prefix setModule receives null.
        if (item.module == null)
            item.setModule(prefix);
        // The comparison is by protocol name, so any converter with the default's name counts as
        // the default and leaves the item's converter untouched.
        if (!converter.protocolName.equals(DefaultMRConverter.defaultConverter.protocolName)) {
            AnyItemParcelable itemParcelable = item.getConverter();
            AnyItemParcelable converterParcelable = converter.reqItemParcelable;
            // Identity check: the item is given the converter's item parcelable only when it holds
            // a different instance.
            if (itemParcelable != converterParcelable) {
                item.setConverter(converterParcelable);
            }
        }
    }

    /**
     * The key is getKey() with index appended as text, so the same kind of item can be added
     * several times: getKey() "song" with index 2 gives "song2". Distinct pairs can still collide:
     * key "a" with 12 and key "a1" with 2 both give "a12", and the later item replaces the earlier
     * one.
     */
    public ModuleRequestArgs addIndexedItem(int index, @NonNull ModuleRequestItem item) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[145] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{index, item}, this, 57166);
            if (result.isSupported) {
                return (ModuleRequestArgs) result.result;
            }
        }
        prepareItem(item);
        putItem(item.getKey() + index, item);
        return this;
    }

    public ModuleRequestArgs addItem(@NonNull ModuleRequestItem item) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[145] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(item, this, 57168);
            if (result.isSupported) {
                return (ModuleRequestArgs) result.result;
            }
        }
        prepareItem(item);
        putItem(item.getKey(), item);
        return this;
    }

    /**
     * Builds a new request for the normal, non-tunnel mode on every call; reqArgs is the cached
     * form.
     */
    public RequestArgs buildRequest() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[146] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57176);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        return buildRequestForMode(false);
    }

    public RequestArgs buildRequestForMode(boolean forTunnel) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[147] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(forTunnel, this, 57177);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // The signing check comes first, so forTunnel has no effect on a request that needs
        // signing; shouldSign is asked about the current items only when signed is false.
        if (signed || Cyclone.controller.commonParams.shouldSign(items)) {
            // Only this branch calls sign() on the built request.
            return createRequestArgs(Cyclone.config.musicsCgi).sign();
        } else {
            if (forTunnel) {
                return createRequestArgs(Cyclone.config.musicwCgi);
            }
            return createRequestArgs(Cyclone.config.musicuCgi);
        }
    }

    /** The RequestArgs of these items, built on first use and then kept (see buildRequest). */
    private transient RequestArgs cachedRequest;

    /**
     * The request of these items, built once by buildRequest and then kept, so settings made on it
     * (priority...) stay for the request that is sent.
     */
    public RequestArgs reqArgs() {
        return reqArgs(false);
    }

    /** Same as reqArgs(); forTunnel picks the cgi when the request is first built. */
    public RequestArgs reqArgs(boolean forTunnel) {
        // Nothing here clears the cache, so converter or item changes made after the first call do
        // not pick a new cgi.
        if (cachedRequest == null) {
            cachedRequest = buildRequestForMode(forTunnel);
        }
        return cachedRequest;
    }

    /** Same as addItem. */
    public ModuleRequestArgs put(@NonNull ModuleRequestItem item) {
        return addItem(item);
    }

    /** Same as setConverter. */
    public ModuleRequestArgs converter(@NonNull MRConverter mrConverter) {
        return setConverter(mrConverter);
    }

    /**
     * Goes through reqArgs, so any settings made earlier on the cached request are the ones sent;
     * the int is whatever RequestArgs.request returns.
     */
    public int execute(ModuleRespListener listener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[147] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(listener, this, 57179);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return reqArgs().request(listener);
    }


    //region simple getter

    public void setExtrasAndPayload(Map<String, String> extras, Object payload) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{extras, payload}, this, 57188).isSupported) {
            return;
        }
        this.extras = extras;
        this.payload = payload;
    }

    /**
     * Affects only items added later; items already in the map keep the converter parcelable that
     * prepareItem gave them.
     */
    public ModuleRequestArgs setConverter(@NonNull MRConverter mrConverter) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(mrConverter, this, 57186);
            if (result.isSupported) {
                return (ModuleRequestArgs) result.result;
            }
        }
        converter = mrConverter;
        return this;
    }

    public RequestArgs createRequestArgs(Cgi cgi) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[146] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cgi, this, 57175);
            if (result.isSupported) {
                return (RequestArgs) result.result;
            }
        }
        // Each call makes a new RequestArgs for cgi with this object as its module content; unlike
        // reqArgs, nothing here is cached.
        return new RequestArgs(400, cgi)
                .setModuleContent(this);
    }

    @NonNull
    public MRConverter getConverter() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[147] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57184);
            if (result.isSupported) {
                return (MRConverter) result.result;
            }
        }
        return converter;
    }

    @NonNull
    public String getModuleName() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57185);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The module name is the converter's protocol name, not prefix.
        return converter.protocolName;
    }

    public Map<String, String> getExtras() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57190);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return extras;
    }

    public Object getPayload() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57189);
            if (result.isSupported) {
                return result.result;
            }
        }
        return payload;
    }

    public boolean isComplete() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[148] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57187);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return extras != null && payload != null;
    }

    @NonNull
    public Map<String, ModuleRequestItem> getItems() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[147] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57183);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // Returns the live map, so items put into it directly skip prepareItem.
        return items;
    }
    //endregion


    //region parcelable

    private ModuleRequestArgs() {
        converter = DefaultMRConverter.defaultConverter;
    }

    /**
     * Reads the count, then that many key and item pairs in writeToParcel's order. Each item is
     * read even when its key is null, which keeps the parcel position aligned for the next pair;
     * that item is then dropped.
     */
    private ModuleRequestArgs(Parcel in) {
        converter = DefaultMRConverter.defaultConverter;
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Items are read with the default converter's item parcelable, because the converter
            // itself is not in the parcel.
            ModuleRequestItem item = ModuleRequestItem.fromParcel(in, converter.reqItemParcelable);
            if (key != null)
                items.put(key, item);
        }
    }

    @Override
    public int describeContents() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[144] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57159);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[144] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 57156).isSupported) {
            return;
        }
        // Writes the count, then each key followed by its item; converter, prefix, extras,
        // payload, signed and cachedRequest are left out.
        dest.writeInt(items.size());
        for (Map.Entry<String, ModuleRequestItem> entry : items.entrySet()) {
            dest.writeString(entry.getKey());
            entry.getValue().writeToParcel(dest, flags);
        }
    }

    /**
     * Android uses this CREATOR to rebuild the object through the private Parcel constructor.
     */
    public static final Creator<ModuleRequestArgs> CREATOR = new Creator<ModuleRequestArgs>() {
        @Override
        public ModuleRequestArgs createFromParcel(Parcel in) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[143] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(in, this, 57151);
                if (result.isSupported) {
                    return (ModuleRequestArgs) result.result;
                }
            }
            return new ModuleRequestArgs(in);
        }

        @Override
        public ModuleRequestArgs[] newArray(int size) {
            byte[] switches6 = SwordSwitches.switches6;
            if (switches6 != null && (switches6[144] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 57153);
                if (result.isSupported) {
                    return (ModuleRequestArgs[]) result.result;
                }
            }
            return new ModuleRequestArgs[size];
        }
    };
    //endregion
}
