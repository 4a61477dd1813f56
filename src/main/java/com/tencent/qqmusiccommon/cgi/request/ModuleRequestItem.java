/*
 * Describes one module/method call inside a batched request, made of a module name, a method name,
 * a parameter object, an optional per-item response listener and an alias. Items come from
 * newInstance, of or ofMethod and are filled by chained setters that each return this. The
 * AnyItemParcelable converter decides how the parameter is written to a Parcel, read back and
 * printed, and writeToParcel and fromParcel share one field order. Apart from the constructor and
 * the three one-line shorthands, each method first tests a bit of SwordSwitches.switches6 and,
 * when it is set and SwordProxy reports the call supported, returns the proxy's result instead of
 * running its own body.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.response.listener.ModuleRespItemListener;

public class ModuleRequestItem {

    /**
     * Module name; it is written to the parcel first and, together with method, forms the result
     * of getKey.
     */
    public String module;
    public String method;
    /**
     * The constructor starts this as an empty JsonRequest, and fromParcel substitutes one when the
     * converter yields null.
     */
    @NonNull
    public Object param;
    /**
     * Per-item callback; MusicRequest.registerItemListeners reads it when the request is sent and
     * registers it under the item's key in the args.
     */
    public ModuleRespItemListener respListener;
    public Object extraData;
    /**
     * Controls how param is written to and read from a Parcel and how it is printed. It defaults
     * to the shared request-item converter of DefaultMRConverter until setConverter or fromParcel
     * replaces it.
     */
    @NonNull
    private AnyItemParcelable converter = DefaultMRConverter.defaultConverter.reqItemParcelable;
    /**
     * Null until setAlias is called; this class only stores and returns it.
     */
    @Nullable
    private String alias = null;

    /**
     * @param method 方法名
     */
    @NonNull
    public static ModuleRequestItem ofMethod(String method) {
        // The expression (switches6[150] >> 2 & 1) tests bit 2 of that byte. For example, a byte
        // value of 4 (binary 100) gives 1, so the proxy result is used when SwordProxy reports the
        // call supported.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(method, null, 57203);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // Module stays null here; callers chain setModule when they need one, as singleRequestArgs
        // does.
        return ModuleRequestItem.newInstance().setMethod(method);
    }

    @NonNull
    static ModuleRequestItem fromParcel(Parcel parcel, AnyItemParcelable converter) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{parcel, converter}, null, 57204);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // The two strings are read first, in the order writeToParcel writes them, and the
        // parameter is then read through the converter.
        String module = parcel.readString();
        String method = parcel.readString();
        // The converter must match the one used by writeToParcel, because it consumes the bytes
        // that follow the two strings.
        Object data = converter.read(parcel);
        if (data == null) {
            data = new JsonRequest();
        }
        // The item keeps the reading converter, so a later writeToParcel or toString handles the
        // parameter the same way.
        return newInstance().setModule(module).setMethod(method).setParam(data).setConverter(converter);
    }

    /**
     * Private, so instances come from newInstance and the factories built on it, which all pass
     * through the switch check.
     */
    private ModuleRequestItem() {
        param = new JsonRequest();
    }

    @NonNull
    public static ModuleRequestItem newInstance() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57201);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        return new ModuleRequestItem();
    }

    /**
     * @param module 模块名
     * @param method 方法名
     */
    @NonNull
    public static ModuleRequestItem of(String module, String method) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{module, method}, null, 57202);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // Goes through newInstance rather than the constructor, so newInstance's own switch check
        // also applies.
        return newInstance().setModule(module).setMethod(method);
    }

    /**
     * 获取别名
     *
     * @return 别名，未设置时为null
     */
    @Nullable
    public String getAlias() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57214);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.alias;
    }

    public final String getKey() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57215);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The key is built from module and method only; param, alias and converter play no part in
        // it.
        return ModuleRequestHelper.joinModuleAndMethod(module, method);
    }

    @NonNull
    public ModuleRequestItem setMethod(@NonNull String method) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(method, this, 57207);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // Returns this so calls can be chained, as the factories do.
        this.method = method;
        return this;
    }

    @NonNull
    public ModuleRequestItem setModule(@NonNull String module) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(module, this, 57206);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        this.module = module;
        return this;
    }

    /**
     * 设置参数
     *
     * @param param json格式的参数值
     */
    @NonNull
    public ModuleRequestItem setJsonParam(@NonNull JsonRequest param) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[150] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 57208);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // setJsonParam and setParam write the same field. They differ only in the accepted type
        // and in the switch bit they test: bit 7 of switches6[150] versus bit 1 of switches6[151].
        this.param = param;
        return this;
    }

    /**
     * 设置参数
     *
     * @param param 请求参数值
     */
    @NonNull
    public ModuleRequestItem setParam(@NonNull Object param) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(param, this, 57210);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        this.param = param;
        return this;
    }

    /**
     * 设置listener,这个实习要在请求前调用，不能在请求callback回来之后再调用，否则无效
     */
    @NonNull
    /** Item of the given method (same as ofMethod). */
    public static ModuleRequestItem create(String method) {
        return ofMethod(method);
    }

    /** Same as setModule. */
    public ModuleRequestItem module(@NonNull String module) {
        return setModule(module);
    }

    /** Same as setParam. */
    public ModuleRequestItem param(@NonNull Object param) {
        return setParam(param);
    }

    public ModuleRequestItem setRespListener(ModuleRespItemListener respListener) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(respListener, this, 57212);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        this.respListener = respListener;
        return this;
    }

    public ModuleRequestItem setAlias(@Nullable String alias) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(alias, this, 57213);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        this.alias = alias;
        return this;
    }

    @NonNull
    public AnyItemParcelable getConverter() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[152] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57218);
            if (result.isSupported) {
                return (AnyItemParcelable) result.result;
            }
        }
        return this.converter;
    }

    public ModuleRequestItem setConverter(AnyItemParcelable converter) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[152] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(converter, this, 57219);
            if (result.isSupported) {
                return (ModuleRequestItem) result.result;
            }
        }
        // Replacing the converter after param is set changes how that existing param is written
        // and printed.
        this.converter = converter;
        return this;
    }

    public void writeToParcel(Parcel dest, int flags) {
        byte[] switches6 = SwordSwitches.switches6;
        // Only isSupported matters here: a supported proxy call skips all writing, and nothing
        // reaches dest.
        if (switches6 != null && (switches6[150] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 57205).isSupported) {
            return;
        }
        // The order module, method, param must stay in step with fromParcel, which reads the two
        // strings and then the converter's data.
        dest.writeString(this.module);
        dest.writeString(this.method);
        converter.write(dest, flags, param);
    }

    @Override
    public String toString() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[151] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57216);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Param is rendered through the converter rather than its own toString, so the text
        // follows whichever converter is current.
        return "ModuleRequestItem{" +
                "module='" +
                this.module +
                '\'' +
                ", method='" +
                this.method +
                '\'' +
                ", param=" +
                converter.toString(this.param) +
                '}';
    }
}
