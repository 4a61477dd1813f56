/*
 * Wraps an Integer-to-byte-array map as a JCE struct under tag 0, which writeTo skips when data is
 * null and readFrom treats as optional.
 */
package com.tencent.wns.data;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class JniUserData extends JceStruct {
	public Map<Integer, byte[]> data = null;
	
	public JniUserData() {	
	}
	
	public JniUserData(Map<Integer, byte[]> data) {
		this.data = data;
	}

	public void readFrom(JceInputStream _is) {
		// The one-entry static sample map only tells JceInputStream which key and value types to
		// decode; it is built once and shared by all instances.
		if (cache_data == null) {
			cache_data = new HashMap<Integer,  byte[]>();
			byte[] sampleValue = new byte[1];
			cache_data.put(Integer.valueOf(0), sampleValue);
		}
		data = (Map<Integer, byte[]>) _is.read(cache_data, 0, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (null != data) {
			_os.write(data, 0);
		}
	}
	
	static Map<Integer,  byte[]> cache_data;
}
