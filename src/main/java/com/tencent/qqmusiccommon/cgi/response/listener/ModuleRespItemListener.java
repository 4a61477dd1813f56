/*
 * Turns one keyed item of a module response into a typed object and hands it to the subclass's
 * onParsed. setRequestKey must run before onSuccess, which looks that item up by key in the
 * response's item map. Each check then runs in a fixed order: item present, retCode zero, data
 * present, converter present, conversion non-null. The first check that fails calls onError with
 * one code, and onParsed is not reached. The target class comes from the constructor argument or,
 * in the no-argument constructor, from the subclass's generic type argument.
 */
package com.tencent.qqmusiccommon.cgi.response.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.converter.base.MRResponseItemConverter;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.parser.GenericHelperKt;
import com.lordaren.cyclone.Cyclone;

public abstract class ModuleRespItemListener<T> {
    /**
     * Target type given to the converter; getClassName returns null when it is null.
     */
    private final Class<T> mClass;
    /**
     * Key of the item this listener reads from the response map; null until setRequestKey is
     * called.
     */
    private String mRequestKey;

    /**
     * Returns the target class's fully qualified name, or null with no class. A result from
     * SwordProxy takes precedence when the switch bit is on and the call is supported.
     */
    @Nullable
    public String getClassName() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && ((switches[160] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 57288);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (this.mClass == null) {
            return null;
        }
        return this.mClass.getName();
    }

    public abstract void onError(int i);

    public abstract void onParsed(@NonNull T t);

    public void onSuccess(ModuleResp moduleResp) {
        byte[] switches = SwordSwitches.switches6;
        if (switches == null || ((switches[160] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(moduleResp, this, 57286).isSupported) {
            // The first failing check decides the code. For example, an item with retCode 0 but
            // null data reaches onError(1200005) without the converter being touched.
            ModuleResp.ModuleItemResp moduleItemResp = moduleResp.getItems().get(this.mRequestKey);
            if (moduleItemResp == null) {
                onError(1200004);
                return;
            }
            int i = moduleItemResp.retCode;
            // A nonzero server retCode is passed to onError as is, not mapped to one of the local
            // codes used below.
            if (i != 0) {
                onError(i);
                return;
            }
            Object data = moduleItemResp.getData();
            if (data == null) {
                onError(1200005);
                return;
            }
            MRResponseItemConverter converter = moduleItemResp.getConverter();
            if (converter == null) {
                onError(1200007);
                return;
            }
            Object convert = converter.convert(data, this.mClass);
            if (convert == null) {
                onError(1200006);
                return;
            }
            // The converted object is stored back on the item only for the converter named "jce"
            // and only while the common params enable caching. Otherwise it goes only to onParsed.
            if (converter.getName().equals("jce") && Cyclone.controller.commonParams.isCacheEnabled()) {
                moduleItemResp.setExtraObject(convert);
            }
            // Unchecked cast: the converter was asked for mClass, and T is erased here, so a
            // result of another type would fail only inside the subclass's onParsed.
            onParsed((T) convert);
        }
    }

    public void setRequestKey(String str) {
        byte[] switches = SwordSwitches.switches6;
        if (!(switches != null && ((switches[161] & 1) > 0)) || !SwordProxy.proxyOneArg(str, this, 57289).isSupported) {
            this.mRequestKey = str;
        }
    }

    public ModuleRespItemListener(Class<T> cls) {
        this.mClass = cls;
    }

    /**
     * Derives mClass from this instance through GenericHelperKt.getSuperclassTypeArgument with
     * index 0, instead of taking it as an argument.
     */
    public ModuleRespItemListener() {
        this.mClass = (Class<T>) GenericHelperKt.getSuperclassTypeArgument(this, 0);
    }
}
