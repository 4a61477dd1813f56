/*
 * Keeps a web key and its expiry string for each uin in memory and mirrors the whole map to one
 * encrypted file under the internal directory. The singleton loads that file once in its
 * constructor: it reads the text, applies Convert.f, decrypts with the "dec" save key, applies
 * Convert.f again and deserializes a HashMap. setAuthInfo changes the map and rewrites the file
 * through saveLocalClient, which runs the same steps in reverse with the "enc" key. All map reads,
 * writes and snapshots lock on the class object.
 */
package com.tencent.wns.account;

import android.text.TextUtils;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ExtendAuthManager {

	public static class ExtendClient {
		public String webKey;
		public String webKeyExpire;
	}

	public static final String TAG = "AuthManager";

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance.
	 */
	private static volatile ExtendAuthManager instance = null;

	/**
	 * Maps a uin to a list holding the web key at index 0 and its expiry at index 1;
	 * loadLocalClients replaces the whole map, so code must not keep a reference to it outside the
	 * lock.
	 */
	private HashMap<String, ArrayList<String>> mExtendClients = new HashMap<String, ArrayList<String>>();

	/**
	 * The first getInstance call does file reading and decryption on the calling thread while
	 * holding the class lock.
	 */
	private ExtendAuthManager() {
		loadLocalClients();
	}

	/**
	 * Returns false both when no file existed and when delete threw.
	 */
	private boolean deleteLocalFile() {
		try {
			String currentFilePath = getLocalPath();
			File userFile = new File(currentFilePath);
			return userFile.delete();
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * An entry with fewer than two elements is treated as absent, so callers get "" rather than an
	 * IndexOutOfBoundsException.
	 */
	private String getAuthField(String uin, int pos) {
		if (TextUtils.isEmpty(uin)) {
			return "";
		}

		synchronized (ExtendAuthManager.class) {
			ArrayList<String> ret = mExtendClients.get(uin);
			if (ret == null || ret.size() < 2) {
				return "";
			} else {
				return ret.get(pos);
			}
		}
	}

	public static ExtendAuthManager getInstance() {
		if (instance == null) {
			synchronized (ExtendAuthManager.class) {
				if (instance == null) {
					instance = new ExtendAuthManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Creates the Auth directory as a side effect; if mkdirs fails, the later open throws and is
	 * caught by the caller's handler.
	 */
	private String getLocalPath() {
		String path = Global.getInternalDir() + File.separator + "Auth";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		path += File.separator + "extend_u.dat";

		return path;
	}

	/**
	 * readLine strips line breaks, so the lines are joined with no separator; a missing file
	 * yields "" and a read error yields whatever was read before it.
	 */
	private String loadFromLocalFile() {
		String path = getLocalPath();

		StringBuilder sb = new StringBuilder();
		InputStream fis = null;
		BufferedReader reader = null;
		try {
			fis = new FileInputStream(path);
			reader = new BufferedReader(new InputStreamReader(fis));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(4, TAG, "loadFromLocalFile, read user file exception:" + e, null);
			return sb.toString();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {

				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {

				}
			}
		}

		return sb.toString();
	}

	private void loadLocalClients() {
		WnsTracer.autoTrace(4, TAG, "loadLocalClients", null);
		String userInfo = null;
		try {
			userInfo = loadFromLocalFile();
		} catch (Exception e) {
			WnsTracer.autoTrace(4, TAG, "loadLocalClients, load file exception:" + e, null);
		}

		// Null (an exception) and "" (no file or empty file) both leave the map empty.
		if (TextUtils.isEmpty(userInfo)) {
			WnsTracer.autoTrace(4, TAG, "loadLocalClients, user file empty", null);
			return;
		}

		byte[] dateByte = Convert.f(userInfo);
		if (dateByte == null || dateByte.length == 0) {
			WnsTracer.autoTrace(4, TAG, "loadLocalClients, user info bytes empty", null);
			return;
		}

		byte[] key = AuthManager.getSaveKey("dec");
		TeaCryptor cryptor = new TeaCryptor(key);
		byte[] dec = cryptor.decrypt(dateByte);
		if (dec == null || dec.length == 0) {
			// retry with the other form of an empty key
			if (key == null) {
				key = "".getBytes();
				cryptor.setKey(key);
				dec = cryptor.decrypt(dateByte);
			} else if (key.length == 0) {
				key = null;
				cryptor.setKey(key);
				dec = cryptor.decrypt(dateByte);
			}
			// A non-empty key gets no retry, so one failed decrypt ends loading here.
			if (dec == null || dec.length == 0) {
				WnsTracer.autoTrace(4, TAG, "loadLocalClients, decrypt user file fail", null);
				return;
			}
		}

		try {
			// The decrypted bytes become a String in the platform default charset before the
			// second Convert.f. A payload of another type fails the cast with ClassCastException,
			// which is caught, and the map stays as it was.
			ByteArrayInputStream bais = new ByteArrayInputStream(Convert.f(new String(dec)));
			ObjectInputStream ois = new ObjectInputStream(bais);
			HashMap<String, ArrayList<String>> localClientInfo = (HashMap<String, ArrayList<String>>) ois
					.readObject();

			synchronized (ExtendAuthManager.class) {
				mExtendClients = localClientInfo;
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(4, TAG, "loadLocalClients, parse client fail:" + e, null);
		}
	}

	/**
	 * The map is serialized while holding the class lock so the snapshot matches one consistent
	 * state; encryption and file writing run on that copy.
	 */
	private void saveLocalClient() {
		StringBuilder sb = new StringBuilder();

		synchronized (ExtendAuthManager.class) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(baos);
				out.writeObject(mExtendClients);
				byte[] bytes = baos.toByteArray();
				sb.append(Convert.b(bytes));
			} catch (Exception e) {
				WnsTracer.autoTrace(4, TAG, "clientToString, obj to bytes exception:" + e, null);
			}
		}

		// Deleting the file when serialization fails keeps a stale file from being reloaded at the
		// next start.
		if (sb.length() == 0) {
			deleteLocalFile();
			WnsTracer.autoTrace(4, TAG, "saveLocalClient, save info empty", null);
			return;
		}

		byte[] key = AuthManager.getSaveKey("enc");
		TeaCryptor cryptor = new TeaCryptor(key);
		byte[] enc = cryptor.encrypt(sb.toString().getBytes());

		// A failed encryption also deletes the file rather than keeping the old contents.
		if (enc != null) {
			saveToLocalFile(Convert.b(enc));
		} else {
			deleteLocalFile();
			WnsLog.w(TAG, "saveClients encrypt failed");
		}
	}

	/**
	 * Overwrites the whole file. Returns false for empty input or a write or close failure;
	 * saveLocalClient ignores the result.
	 */
	private boolean saveToLocalFile(String saveInfo) {

		if (TextUtils.isEmpty(saveInfo)) {
			WnsTracer.autoTrace(4, TAG, "saveToLocalFile, info empty", null);
			return false;
		}
		boolean ret = true;

		OutputStream os = null;
		String userFileName = getLocalPath();
		try {
			os = new FileOutputStream(userFileName);
			os.write(saveInfo.getBytes());
		} catch (Exception e) {
			WnsTracer.autoTrace(4, TAG, "saveToLocalFile, write file exception:" + e, null);
			ret = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					ret = false;
				}
			}
		}

		return ret;
	}

	public String getWebKey(String uin) {
		return getAuthField(uin, 0);
	}

	public String getWebKeyExpire(String uin) {
		return getAuthField(uin, 1);
	}

	/**
	 * Calls with any empty argument are dropped without a trace. For a uin with no entry, a new
	 * list [webKey, webKeyExpire] is stored; a later call overwrites positions 0 and 1 in place.
	 */
	public void setAuthInfo(String uin, String webKey, String webKeyExpire) {
		if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(webKey) || TextUtils.isEmpty(webKeyExpire)) {
			return;
		}

		synchronized (ExtendAuthManager.class) {
			ArrayList<String> info = mExtendClients.get(uin);
			if (info == null || info.size() < 2) {
				info = new ArrayList<String>();
				info.add(webKey);
				info.add(webKeyExpire);
				mExtendClients.put(uin, info);
			} else {
				info.set(0, webKey);
				info.set(1, webKeyExpire);
			}

			// Each change rewrites the whole file inside the lock, so the last snapshot written is
			// always the newest.
			saveLocalClient();
		}
	}
}
