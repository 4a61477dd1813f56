/*
 * Keeps one shared handle on the protocol cache table and exposes lookup by key and a full wipe.
 * The first call to getInstance builds the manager and its ProtocolDBTable from the application
 * context. Later calls reuse that instance, so all callers share one table object. Both data
 * methods swallow exceptions: a failed lookup yields null and a failed clear is silent.
 */
package com.tencent.qqmusiccar.baseprotocol;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;

public class ProtocolDBManager{
	private static ProtocolDBManager instance;
	private ProtocolDBTable table;
	/**
	 * Static but written by the private constructor, so it is set only once the first instance has
	 * been built.
	 */
	private static Context appContext;
	
	private ProtocolDBManager(){
		appContext = MusicApplication.getContext();
		table = new ProtocolDBTable(appContext);
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot build two managers. When the switch bit
	 * is set and the proxy reports support, the proxy's result is returned in place of the
	 * singleton.
	 */
	public static synchronized ProtocolDBManager getInstance(){
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[156] & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34849);
			if (result.isSupported) {
				return (ProtocolDBManager) result.result;
			}
		}
		if(instance == null)
			instance = new ProtocolDBManager();
		return instance;
	}
	
	public ProtocolDBCell getCell(String key){
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[156] >> 4 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(key, this, 34853);
			if (result.isSupported) {
				return (ProtocolDBCell) result.result;
			}
		}
		// Returns null when the table is missing, the key has no row, or the query throws.
		try {
			if(table != null)
				return table.queryByKey(key);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Synchronized on the manager, so two clears through it cannot overlap, but lookups through
	 * getCell are not locked against them.
	 */
	synchronized public void clear(){
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[156] >> 5 & 1) > 0
				&& SwordProxy.proxyOneArg(null, this, 34854).isSupported) {
			return;
		}
		try {
			if(table != null)
				table.deleteAll();
		} catch (Exception e) {
		}
	}
}
