/*
 * Holds the result of one multi-module request: a top-level code, server time and error fields,
 * plus a map from a module/method key to one ModuleItemResp per module. Each item carries its
 * return code, its decoded data object and the parcelable and converter that handle that data.
 * Instances come from create(), CREATOR or, for items, of(). Items are stored through putItem and
 * looked up by module and method. Each method except the constructors first checks a bit in
 * SwordSwitches.switches6, and when SwordProxy reports the call supported, the proxy's result
 * replaces the body.
 */
package com.tencent.qqmusiccommon.cgi.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleResp implements Parcelable {
	/**
	 * Keyed by the joined module/method string, optionally with a numeric suffix (see
	 * getItemWithIndex). ConcurrentHashMap allows puts and reads from different threads but
	 * rejects null keys and values, so putItem with either null throws NullPointerException.
	 */
	private final Map<String, ModuleItemResp> items = new ConcurrentHashMap<>();
	public int code;// 返回码
	public long serverTime;// 服务器时间

	//error net error code
	public int errorCode;
	/**
	 * errorCode, errorMessage, startTime and extras are not written by writeToParcel, so a copy
	 * rebuilt from a Parcel has them at 0 or null.
	 */
	public String errorMessage;
	public long startTime;//All Module start execute time
	public Bundle extras;


	/**
	 * Only data and retCode cross a Parcel. Tag, jsonData, moduleName, version, type, message,
	 * extraObject and any custom converter or parcelable are dropped, and the reading side falls
	 * back to DefaultMRConverter's parcelable and converter.
	 */
	public static class ModuleItemResp {

		private String tag;//Module tag
		public int retCode = 1000008; // 返回码
		@Deprecated
		@Nullable
		public JsonObject jsonData; // cgi 返回 json 字符串 json 化后的对象 deprecated, please use data
		public String moduleName;
		public int version;
		// The item's type and message, handed on to the network framework's item (RequestWithConvertRepo).
		public int type;
		public String message;

		@NonNull
		private AnyItemParcelable parcelable;//当前Module解析器
		@Nullable
		private AnyItemConverter converter;
		@Nullable
		private Object data; // 构造好的类对象
		private Object extraObject;

		/**
		 * Per-item layout: an int that is 1 when data is present and 0 otherwise, then the data
		 * through parcelable only when present, then retCode. ModuleItemResp(Parcel) reads in the
		 * same order, so changing one side without the other shifts the bytes of every later item.
		 */
		private void writeData(Parcel dest, int flags) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] & 1) > 0
					&& SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 57249).isSupported) {
				return;
			}
			boolean hasData = data != null;
			dest.writeInt(hasData ? 1 : 0);
			if (hasData) {
				parcelable.write(dest,flags, data);
			}
			dest.writeInt(retCode);
		}

		/**
		 * Starts from the default parcelable and converter and replaces only the parcelable; the
		 * converter stays the default until setConverter is called.
		 */
		public static ModuleItemResp of(AnyItemParcelable parcelable) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[155] >> 7 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(parcelable, null, 57248);
				if (result.isSupported) {
					return (ModuleItemResp) result.result;
				}
			}
			return new ModuleItemResp().setParcelable(parcelable);
		}

		@Nullable
		public AnyItemConverter getConverter() {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 6 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57255);
				if (result.isSupported) {
					return (AnyItemConverter) result.result;
				}
			}
			return converter;
		}

		@Nullable
		public <T> T getData() {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 3 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57252);
				if (result.isSupported) {
					return (T) result.result;
				}
			}
			if (data == null) {
				return null;
			}
			return (T) data;
		}

		@Nullable
		public Object getExtraObject(){
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[157] >> 1 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57258);
				if (result.isSupported) {
					return result.result;
				}
			}
			return extraObject;
		}

		/**
		 * The argument is annotated non-null, so this setter can replace data but is not meant to
		 * clear it. writeData writes the 0 flag only while data is null.
		 */
		public void setData(@NonNull Object data) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 57253).isSupported) {
				return;
			}
			this.data = data;
		}

		public void setExtraObject(@NonNull Object object){
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(object, this, 57254).isSupported) {
				return;
			}
			this.extraObject = object;
		}

		public void setTag(@Nullable String tag) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[157] & 1) > 0 && SwordProxy.proxyOneArg(tag, this, 57257).isSupported) {
				return;
			}
			this.tag = tag;
		}

		/**
		 * Returns this so that calls can be chained after of(). Null is accepted, after which
		 * getConverter returns null.
		 */
		@NonNull
		public ModuleItemResp setConverter(@Nullable AnyItemConverter converter) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 2 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(converter, this, 57251);
				if (result.isSupported) {
					return (ModuleItemResp) result.result;
				}
			}
			this.converter = converter;
			return this;
		}

		@NonNull
		public ModuleItemResp setParcelable(@NonNull AnyItemParcelable parcelable) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[156] >> 1 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(parcelable, this, 57250);
				if (result.isSupported) {
					return (ModuleItemResp) result.result;
				}
			}
			this.parcelable = parcelable;
			return this;
		}

		/**
		 * Both constructors start from DefaultMRConverter's parcelable and converter, so an item
		 * has a parcelable even if setParcelable is never called.
		 */
		private ModuleItemResp() {
			MRConverter defaultConverter = DefaultMRConverter.defaultConverter;
			this.parcelable = defaultConverter.respItemParcelable;
			this.converter = defaultConverter.respItemConverter;
		}

		/**
		 * Reads what writeData wrote, but always uses the default parcelable, whatever parcelable
		 * the written item had. Only a flag of exactly 1 means data follows; any other value skips
		 * the data read.
		 */
		private ModuleItemResp(Parcel source) {
			MRConverter defaultConverter = DefaultMRConverter.defaultConverter;
			this.parcelable = defaultConverter.respItemParcelable;
			this.converter = defaultConverter.respItemConverter;

			boolean hasData = source.readInt() == 1;
			if (hasData) {
				data = parcelable.read(source);
			}
			retCode = source.readInt();
		}
	}

	public static ModuleResp create() {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[157] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 57261);
			if (result.isSupported) {
				return (ModuleResp) result.result;
			}
		}
		return new ModuleResp();
	}

	@Nullable
	public ModuleItemResp getItem(String module, String method) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[158] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{module, method}, this, 57269);
			if (result.isSupported) {
				return (ModuleItemResp) result.result;
			}
		}
		return this.items.get(ModuleRequestHelper.joinModuleAndMethod(module, method));
	}

	@Nullable
	public ModuleItemResp getItemWithIndex(String module,String method,int index){
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[158] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{module, method, index}, this, 57270);
			if (result.isSupported) {
				return (ModuleItemResp) result.result;
			}
		}
		// The index is appended by string concatenation, so index 2 looks up the joined key
		// followed directly by "2".
		return items.get(ModuleRequestHelper.joinModuleAndMethod(module,method) + index);
	}

	public void putItem(@NonNull String key, @NonNull ModuleItemResp item) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[158] >> 2 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{key, item}, this, 57267).isSupported) {
			return;
		}
		this.items.put(key, item);
	}

	@NonNull
	public Map<String, ModuleItemResp> getItems() {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[158] >> 3 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57268);
			if (result.isSupported) {
				return (Map<String, ModuleItemResp>) result.result;
			}
		}
		return this.items;
	}


	public static final Creator<ModuleResp> CREATOR = new Creator<ModuleResp>() {
		@Override
		public ModuleResp createFromParcel(Parcel source) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[155] >> 5 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(source, this, 57246);
				if (result.isSupported) {
					return (ModuleResp) result.result;
				}
			}
			return new ModuleResp(source);
		}

		@Override
		public ModuleResp[] newArray(int size) {
			byte[] switches6 = SwordSwitches.switches6;
			if (switches6 != null && (switches6[155] >> 6 & 1) > 0) {
				SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 57247);
				if (result.isSupported) {
					return (ModuleResp[]) result.result;
				}
			}
			return new ModuleResp[size];
		}
	};

	private ModuleResp() {

	}

	@Override
	public int describeContents() {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[158] >> 1 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 57266);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 0;
	}

	/**
	 * Layout: code, serverTime, item count, then for each item its key followed by writeData's
	 * fields. The map's iteration order is not fixed, which does no harm because the reader stores
	 * each item under the key read just before it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[157] >> 7 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{dest, flags}, this, 57264).isSupported) {
			return;
		}
		dest.writeInt(this.code);
		dest.writeLong(this.serverTime);
		dest.writeInt(items.size());
		//noinspection WeakerAccess
		for (Map.Entry<String, ModuleResp.ModuleItemResp> entry : items.entrySet()) {
			dest.writeString(entry.getKey());
			entry.getValue().writeData(dest, flags);
		}
	}

	/**
	 * Must read fields in exactly writeToParcel's order. Fields outside that layout keep their
	 * defaults.
	 */
	private ModuleResp(Parcel source) {
		this.code = source.readInt();
		this.serverTime = source.readLong();
		int size = source.readInt();
		for (int i = 0; i < size; i++) {
			items.put(source.readString(), new ModuleResp.ModuleItemResp(source));
		}
	}
}
