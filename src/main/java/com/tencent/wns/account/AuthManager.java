/*
 * Keeps an in-memory table of logged-in accounts keyed by uid and mirrors it to one encrypted file
 * under the app's internal "Auth" directory. Each account holds a uid, an openId, a login type and
 * a map from the integer key constants below to byte values. The private constructor first moves
 * any legacy copy from Option into the file, then loads the file, so the table starts with the
 * persisted accounts. Public setters change the table under a lock on mClients and then rewrite
 * the whole file through saveLocalClient; getters read under the same lock and turn entries into
 * tickets, AccountInfo objects or typed values.
 */
package com.tencent.wns.account;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.DeviceInfos;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存登录数据
 */
public class AuthManager {

	public static final String TAG = "AuthManager";

	// old data key
	public static final String CLIENTS_KEY = "new.AuthManager.CLIENTS";

    /**
     * Keys into AuthClient.loginInfo; setLoginInfo stores each value as the bytes of its decimal
     * or string text, and the safeGetLoginInfo overloads read it back.
     */
    public static final int WnsLoginInfoTypeLoginType = 0;
    public static final int WnsLoginInfoTypeLoginState = 1;
    public static final int WnsLoginInfoTypeUin = 2;
    public static final int WnsLoginInfoTypeUid = 3;
    public static final int WnsLoginInfoTypeSuid = 4;
    public static final int WnsLoginInfoTypePwd = 5;
    public static final int WnsLoginInfoTypeIsMd5 = 6;
    public static final int WnsLoginInfoTypeRememberPwd = 7;
    public static final int WnsLoginInfoTypeAutoLogin = 8;
    public static final int WnsLoginInfoTypeForceVerifyPwd = 9;
    public static final int WnsLoginInfoTypeBitmap = 10;
    public static final int WnsLoginInfoTypeQuickLoginUrl = 11;
    public static final int WnsLoginInfoTypeAccount = 12;
    public static final int WnsLoginInfoTypeCode = 13;
    public static final int WnsLoginInfoTypeOpenid = 14;
    public static final int WnsLoginInfoTypeRefreshToken = 15;
    public static final int WnsLoginInfoTypeRefreshTokenGenDate = 16;
    public static final int WnsLoginInfoTypeRefreshTokenExpireDate = 17;
    public static final int WnsLoginInfoTypeIsRegister = 18;
    public static final int WnsLoginInfoTypeExtra = 19;
    public static final int WnsLoginInfoTypeQmfToken = 20;
    public static final int WnsLoginInfoTypeLoginUserInfo = 21;
    public static final int WnsLoginInfoTypeA2 = 22;
    public static final int WnsLoginInfoTypeST = 23;
    public static final int WnsLoginInfoTypeSKEY = 24;
    public static final int WnsLoginInfoTypeVKEY = 25;
    public static final int WnsLoginInfoTypeSTWEB = 26;
    public static final int WnsLoginInfoTypeSTKey = 27;
    public static final int WnsLoginInfoTypeEncA2 = 28;
    public static final int WnsLoginInfoTypeB2 = 29;
    public static final int WnsLoginInfoTypeB2Key = 30;
    public static final int WnsLoginInfoTypeTinyIDA2 = 31;
    public static final int WnsLoginInfoTypeUserInfoNickname = 32;
    public static final int WnsLoginInfoTypeUserInfoSex = 33;
    public static final int WnsLoginInfoTypeUserInfoCountry = 34;
    public static final int WnsLoginInfoTypeUserInfoProvince = 35;
    public static final int WnsLoginInfoTypeUserInfoCity = 36;
    public static final int WnsLoginInfoTypeUserInfoLogo = 37;
    public static final int WnsLoginInfoTypeUserInfoIsClosed = 38;
    public static final int WnsLoginInfoTypeAccessToken = 39;
    public static final int WnsLoginInfoTypeAccessTokenExpireDate = 40;
    public static final int WnsLoginInfoTypeSchema = 41;
    public static final int WnsLoginInfoTypeBizCode = 42;
    public static final int WnsLoginInfoTypeBizDesc = 43;
    public static final int WnsLoginInfoTypeWebKey = 44;
    public static final int WnsLoginInfoTypeWebKeyExpireDate = 45;
    public static final int WnsLoginInfoTypeAuthTokenSecret = 46;
    public static final int WnsLoginInfoAnonymousId = 504;
    public static final int WnsLoginInfoTypeUserInfoAge = 501;
    public static final int WnsLoginInfoTypeUserInfoFaceId = 502;
    public static final int WnsLoginInfoTypeUserInfoLoginTime = 503;
    public static final int WnsLoginInfoTypeUserInfoEMail = 507;
    public static final int WnsLoginInfoTypeMasterUid = 508;
    public static final int WnsLoginInfoTypeMasterToken = 509;
    public static final int WnsLoginInfoTypeExtendOpenId = 510;
    public static final int WnsLoginInfoTypeMasterOpenId = 511;
    public static final int WnsLoginInfoTypeThirdExpireIn = 505; //三方登录sdk token过期时间len
    public static final int WnsLoginInfoTypeOriginToken = 506;
    public static final int WnsLoginInfoTypeMainTokenType = 710;

    /**
     * Accounts keyed by uid; every read and write of this map, and every file rewrite, happens
     * while holding its own monitor.
     */
    private Map<String, AuthClient> mClients;

	private static volatile AuthManager instance;

    /**
     * migrateData must run before loadLocalClients, so that a legacy copy already sits in the file
     * when the file is read.
     */
    private AuthManager() {
        mClients = new HashMap<String, AuthClient>();

		migrateData();

		loadLocalClients();
    }

	/**
	 * Builds one record as uid|openId|loginType|Convert.b(serialized loginInfo); for uid "10001",
	 * no openId and type 3 it begins "10001||3|". If serialization throws, the record keeps the
	 * trailing "|" and no map, which parseClient later reads as a client with an empty map.
	 */
	private String clientToString(AuthClient client) {
		StringBuilder builder = new StringBuilder();
		builder.append(client.uid);
		builder.append("|");
		builder.append(client.openId == null ? "" : client.openId);
		builder.append("|");
		builder.append(client.loginType);
		builder.append("|");
		if (client.loginInfo != null) {
            try {
                ByteArrayOutputStream bs = new ByteArrayOutputStream();
                ObjectOutputStream os = new ObjectOutputStream(bs);
                os.writeObject(client.loginInfo);
                byte[] bytes = bs.toByteArray();
                builder.append(Convert.b(bytes));
            } catch(IOException e) {
                WnsTracer.autoTrace(Log.INFO, TAG, "clientToString, obj to bytes exception:" + e, null);
            }
		}
		return builder.toString();
	}

	/**
	 * Returns false on any exception as well as when File.delete reports failure.
	 */
	private boolean deleteLocalFile() {
		try {
			String path = getLocalPath();
			File f = new File(path);
			return f.delete();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Callers must hold the mClients lock. With several clients sharing an openId, the one
	 * returned depends on HashMap iteration order.
	 */
	private AuthClient getClientByOpenId(String openId) {
		if (TextUtils.isEmpty(openId)) {
			return null;
		}

		AuthClient validClient = null;
		for (AuthClient client : mClients.values()) {
			if (openId.equals(client.openId)) {
				validClient = client;
				break;
			}
		}

		return validClient;
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to threads
	 * that skip the lock.
	 */
	public static AuthManager getInstance() {
		if (instance == null) {
			synchronized (AuthManager.class) {
				if (instance == null) {
					instance = new AuthManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取本地路径
	 */
	private String getLocalPath() {
		// Creates the directory as a side effect, so every caller that reads or writes the file
		// can rely on the parent existing.
		String mRoot = Global.getInternalDir() + File.separator + "Auth";
		File file = new File(mRoot);
		if (!file.exists()) {
			file.mkdirs();
		}
		return mRoot + File.separator + "u.dat";
	}

	/**
	 * Uses the device's Android id bytes as the file key, or null when the id is unavailable;
	 * loadLocalClients handles the null case.
	 */
	public static byte[] getSaveKey(String log) {
		String androidId = DeviceInfos.getInstance().getAndroidId();
		if (androidId == null) {
			WnsTracer.autoTrace(Log.INFO, TAG, log + " key is null", null);
			return null;
		}
		byte[] key = androidId.getBytes();

		try {
			// the key itself is not written to the log
			WnsTracer.autoTrace(Log.INFO, TAG, log + " key length:" + key.length, null);
		} catch (Exception e) {
			WnsTracer.autoTrace(Log.INFO, TAG, log + " key is invalid", null);
		}

		return key;
	}

	/**
	 * Only for the login types listed below is the stored refresh-token value returned; any other
	 * type, or a null client, gives null.
	 */
	private byte[] getToken(AuthClient client) {
		if (client == null) {
			return null;
		}
		byte[] token = null;
		switch (client.loginType) {
			case 1:
			case 3:
			case 9:
			case 10:
			case 11:
			case 13:
			case 14:
			case 16:
			case 17:
				token = client.getLoginInfo(WnsLoginInfoTypeRefreshToken);
				break;
			default:
				break;
		}
		return token;
	}

	/**
	 * Joins all lines without separators, so line breaks in the file are dropped; a missing or
	 * unreadable file yields an empty or partial string rather than an exception.
	 */
	private String loadFromLocalFile() {
		InputStream input = null;
		BufferedReader br = null;
		StringBuilder builder = new StringBuilder();
		String path = getLocalPath();
		try {
			input = new FileInputStream(path);
			br = new BufferedReader(new InputStreamReader(input));
			String line = null;
			while((line = br.readLine()) != null){
			    builder.append(line);
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(Log.INFO, TAG,
					"loadFromLocalFile, read user file exception:" + e, null);

		}

		if (br != null) {
			try {
				br.close();
			} catch(IOException e) {}
		}
		if (input != null) {
			try {
				input.close();
			} catch(IOException e) {}
		}

		return builder.toString();
	}

	/**
	 * Reads the file, applies Convert.f, decrypts, splits records on ";" and fields on "|", and
	 * puts each parsed client into mClients. Existing entries with the same uid are replaced,
	 * while entries absent from the file are left in place.
	 */
	@SuppressWarnings("unchecked")
	private void loadLocalClients() {
		WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients", null);

		String encrypted = null;
		try {
			encrypted = loadFromLocalFile();
		} catch (Exception e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, load file exception:" + e, null);
		}
		if (TextUtils.isEmpty(encrypted)) {
			WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, user file empty", null);
			return;
		}

		// Any empty result stops the load and leaves mClients as it was.
		byte[] decBytes = Convert.f(encrypted);
		if (decBytes == null || decBytes.length == 0) {
			WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, user info bytes empty", null);
			return;
		}

		byte[] key = getSaveKey("dec");
		TeaCryptor cryptor = new TeaCryptor(key);
		byte[] decrypted = cryptor.decrypt(decBytes);
		// When decryption with the device key fails, a second attempt is made with the other form
		// of a missing key: a zero-length key if the device key was null, or null if it was
		// zero-length.
		if (decrypted == null || decrypted.length == 0) {
			if (key == null) {
				cryptor.setKey("".getBytes());
				decrypted = cryptor.decrypt(decBytes);
			} else if (key.length == 0) {
				cryptor.setKey(null);
				decrypted = cryptor.decrypt(decBytes);
			}

			if (decrypted == null || decrypted.length == 0) {
				WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, decrypt user file fail", null);
				return;
			}
		}

		String decString = new String(decrypted);
		if (decString.isEmpty()) {
			WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, decrypt user file string empty", null);
			return;
		}

		String[] clients = decString.split(";");
		AuthClient client;
		synchronized (mClients) {
			for (String clientString : clients) {
				if (clientString.isEmpty()) {
					WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, client string empty", null);
					continue;
				}
                // String.split drops trailing empty fields, so "10001||3|" becomes three fields
                // and parseClient keeps a client with an empty map.
                client = parseClient(clientString.split("\\|"));
                if (client != null) {
                    WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, insert user:" + client.uid + ", type:" + client.loginType, null);
                    mClients.put(client.uid, client);
                } else {
                    WnsTracer.autoTrace(Log.INFO, TAG, "loadLocalClients, parse client fail:" + clientString, null);
                }
            }
		}
	}
	

	/**
	 * Copies the legacy Option string into the file as-is, with no re-encryption. The Option entry
	 * is removed and committed before the file is written.
	 */
	private void migrateData() {		
		String old = null;
		try {
			old = Option.getString(CLIENTS_KEY, "");
		} catch (Exception e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "migrateData, get key exception:" + e, null);
		}
		if (TextUtils.isEmpty(old)) {
			return;
		}

		WnsTracer.autoTrace(Log.INFO, TAG, "migrateData", null);

		Option.remove(CLIENTS_KEY).commit();
		
		saveToLocalFile(old);
	}

	/**
	 * Needs at least uid, openId and type, with a non-empty uid. A non-numeric type discards the
	 * record; a failure while decoding or deserializing the map only logs and keeps the empty map
	 * from the constructor. The final check drops the client only if readObject produced null.
	 */
	@SuppressWarnings("unchecked")
	private AuthClient parseClient(String[] info) {
		if (info.length < 3) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, info len < 3", null);

			return null;
		} else if (TextUtils.isEmpty(info[0])) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, info 0 empty", null);

			return null;
		}
		AuthClient client = new AuthClient();
		client.uid = info[0];
		client.openId = info[1];
		try {
			client.loginType = Integer.parseInt(info[2]);
			if (info.length > 3) {
				byte[] objArr = Convert.f(info[3]);
				if (objArr == null || objArr.length == 0) {
					WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, info arr empty", null);
				} else {
					ByteArrayInputStream bs = new ByteArrayInputStream(objArr);
					ObjectInputStream o = new ObjectInputStream(bs);
					client.loginInfo = (HashMap<Integer, byte[]>)o.readObject();
				}
			} else {
				WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, info len <= 3", null);
			}
		} catch (NumberFormatException e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, read object exception:" + e, null);

			return null;
		} catch(IOException e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, read object exception:" + e, null);
		} catch (ClassNotFoundException e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, read object exception:" + e, null);
		} catch(NullPointerException e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, read object exception:" + e, null);
		} catch(Exception e) {
			WnsTracer.autoTrace(Log.INFO, TAG, "parseClient, read object exception:" + e, null);
		}

		return client.loginInfo == null ? null : client;
	}

	/**
	 * An absent or empty value gives defaultValue; otherwise the text is passed with defaultValue
	 * to Convert.j.
	 */
	private int safeGetLoginInfo(AuthClient client, int type, int defaultValue) {
		byte[] bytes = client.getLoginInfo(type);
		if (bytes == null || bytes.length == 0) {
			return defaultValue;
		}
		return Convert.j(new String(bytes), defaultValue);
	}

	/**
	 * Called from inside synchronized(mClients) by the public setters; the lock is reentrant. An
	 * empty table or a failed encryption deletes the file instead of writing it.
	 */
	private void saveLocalClient() {
		StringBuilder builder = new StringBuilder();
		synchronized (mClients) {
			for (AuthClient client : mClients.values()) {
				builder.append(clientToString(client));
				builder.append(";");
			}
		}
		if(builder.length() == 0) {
			deleteLocalFile();
			WnsTracer.autoTrace(Log.INFO, TAG, "saveLocalClient, save info empty", null);
			return;
		}

		byte[] key = getSaveKey("enc");
		TeaCryptor cryptor = new TeaCryptor(key);
		byte[] encrypted = cryptor.encrypt(builder.toString().getBytes());
		if (encrypted != null) {
			saveToLocalFile(Convert.b(encrypted));
		} else {
			deleteLocalFile();
			WnsLog.w(TAG, "saveClients encrypt failed");
		}
	}

	/**
	 * Overwrites the whole file; a failure while writing or while closing gives false.
	 */
	private boolean saveToLocalFile(String encrypted) {
		if (TextUtils.isEmpty(encrypted)) {
			WnsTracer.autoTrace(Log.INFO, TAG, "saveToLocalFile, info empty", null);
			return false;
		}
		boolean result = true;
		String path = getLocalPath();
		OutputStream output = null;
		try {
			output = new FileOutputStream(path);
			output.write(encrypted.getBytes());

		} catch (Exception e) {
			result = false;
			WnsTracer.autoTrace(Log.INFO, TAG,
					"saveToLocalFile, write file exception:" + e, null);
		}

		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
				return false;
			}
		}

		return result;
	}

	/**
	 * When the store is empty, all of the caller's entries are copied into it.
	 * Otherwise it only adds uids not already present, so existing entries win. The result is
	 * saved at once.
	 */
	public void addClients(HashMap<String, AuthClient> clients) {
		// Saving happens inside the lock, so no other change can slip in between the merge and the
		// file rewrite.
		if (clients == null || clients.isEmpty()) {
			return;
		}
		synchronized (mClients) {
			if (mClients.isEmpty()) {
				mClients.putAll(clients);
			} else {
				for (Map.Entry<String, AuthClient> client : clients.entrySet()) {
					if (!mClients.containsKey(client.getKey())) {
						mClients.put(client.getKey(), client.getValue());
					}
				}
			}
			saveLocalClient();
		}
	}

	/**
	 * Delegates to delInfo(String), which removes the client and saves if it existed.
	 */
	public void delInfo(String uid, int type) {
		// type忽略
		delInfo(uid);
	}

	/**
	 * Keeps only the uids contained in the given set and removes every other client. The file is
	 * rewritten only when compare is true and at least one client was removed; otherwise the
	 * change stays in memory until the next save.
	 */
	public void delInfos(Set<String> uids, boolean compare) {
		synchronized (mClients) {
			Iterator<Map.Entry<String, AuthClient>> it = mClients.entrySet()
					.iterator();
			boolean removed = false;
			while (it.hasNext()) {
				if (!uids.contains(it.next().getKey())) {
					it.remove();
					removed = true;
				}
			}
			if (compare && removed) {
				saveLocalClient();
			}
		}
	}

	/**
	 * The token is read under the lock, but the ticket is built outside it.
	 */
	public A2Ticket getA2Ticket(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		byte[] token = null;
		synchronized (mClients) {
			token = getToken(mClients.get(uid));
		}
		return getA2TicketFromToken(token);
	}

	public A2Ticket getA2TicketByOpenId(String openId) {
		byte[] token = null;
		synchronized (mClients) {
			token = getToken(getClientByOpenId(openId));
		}
		return getA2TicketFromToken(token);
	}

	/**
	 * The same token array is set as A2, skey and stKey alike.
	 */
	public A2Ticket getA2TicketFromToken(byte[] token) {
		if (token == null) {
			return null;
		}
		A2Ticket ticket = new A2Ticket();
		ticket.setA2(token);
		ticket.setSkey(token);
		ticket.setStKey(token);
		return ticket;
	}

	/**
	 * 获取帐号信息
	 * @param uid uid
	 * @return 帐号信息
	 */
	public AccountInfo getAccountInfo(String uid) {
		// Returns null unless uid parses as a long and the client exists.
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				return null;
			}

			long uin;
			int loginState;
			long expire;
			long generate;
			int age;
			int sex;
			int faceId;
			String nickName;
			// Required fields: if this block throws, no account is returned.
			try {
				uin = Long.parseLong(uid);
				expire = safeGetLoginInfo(client, WnsLoginInfoTypeAccessTokenExpireDate, 0L);
				loginState = safeGetLoginInfo(client, WnsLoginInfoTypeLoginState, 0);
				generate = safeGetLoginInfo(client, WnsLoginInfoTypeRefreshTokenGenDate, 0L);
			} catch (Exception e) {
				WnsTracer.autoTrace(Log.INFO, TAG, "import data init exception:" , e);
				return null;
			}

			age = 0;
			sex = 0;
			faceId = 0;
			nickName = "";
			// Optional profile fields: a failure here keeps the defaults set just above.
			try {
				age = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoAge, 0);
				sex = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoSex, 0);
				faceId = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoFaceId, 0);
				nickName = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoNickname, "");
			} catch (Exception e) {
				WnsTracer.autoTrace(Log.INFO, TAG, "not import data init exception:" , e);
			}

			AccountInfo account;
			try {
				account = new AccountInfo(client.openId, uid, client.loginType,
						0L, age, sex, faceId, nickName, (String) null, (String) null);
				account.setLocalLoginType(client.loginType);
				account.setUserId(new UserId(uid, uin));
				account.setExpireTime(expire);
				account.setLoginState(loginState);
				account.setOpenId(client.openId);
				account.setGenerateTime(generate);
			} catch (Exception e) {
				WnsTracer.autoTrace(Log.INFO, TAG, "import data construct exception:" , e);
				return null;
			}



			// Extra fields: a failure here still returns the account, with any setters already
			// run.
			try {
				account.setMasterUid(safeGetLoginInfo(client, WnsLoginInfoTypeMasterUid, ""));

				account.setRegister(safeGetLoginInfo(client,
						WnsLoginInfoTypeIsRegister, 0) != 0);
				account.setCountry(safeGetLoginInfo(client,
						WnsLoginInfoTypeUserInfoCountry, ""));
				account.setProvince(safeGetLoginInfo(client,
						WnsLoginInfoTypeUserInfoProvince, ""));
				account.setCity(safeGetLoginInfo(client,
						WnsLoginInfoTypeUserInfoCity, ""));
				account.setLogo(safeGetLoginInfo(client,
						WnsLoginInfoTypeUserInfoLogo, ""));
				account.setClosed(safeGetLoginInfo(client,
						WnsLoginInfoTypeUserInfoIsClosed, 0) != 0);
				account.setLoginTime(safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoLoginTime, (long) 0));


				account.setMainTokenType(safeGetLoginInfo(client, WnsLoginInfoTypeMainTokenType, 0));
			} catch (Exception e) {
				WnsTracer.autoTrace(Log.INFO, TAG, "not import data exception:", e);
			}

			return account;
		}
	}

	/**
	 * getAccountInfo takes the same lock again, which the reentrant monitor allows. Clients whose
	 * uid is not numeric are skipped.
	 */
	public List<AccountInfo> getAccountInfoList() {
		List<AccountInfo> result = new ArrayList<AccountInfo>();
		synchronized (mClients) {
			for (String uid : mClients.keySet()) {
				AccountInfo account = getAccountInfo(uid);
				if (account != null) {
					result.add(account);
				}
			}
		}
		return result;
	}

	/**
	 * Needs both values present and a numeric uid; the uid's own bytes are passed as the last
	 * constructor argument.
	 */
	public B2Ticket getB2Ticket(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		byte[] b2 = null;
		byte[] b2Key = null;
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				return null;
			}
			b2 = client.getLoginInfo(AuthManager.WnsLoginInfoTypeB2);
			b2Key = client.getLoginInfo(AuthManager.WnsLoginInfoTypeB2Key);
		}

		if (b2 != null && b2Key != null) {
			try {
				return new B2Ticket(Long.parseLong(uid), b2, b2Key,
					uid.getBytes());
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * A loginType of -1 on the stored client matches any requested type. The result holds only the
	 * requested keys that have a stored value; the map values of infoMap are ignored.
	 */
	public Map<Integer, byte[]> getInfo(String uid, int type,
			Map<Integer, byte[]> infoMap) {
		if (infoMap == null || infoMap.isEmpty() || TextUtils.isEmpty(uid)) {
			return null;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null
					|| (client.loginType != -1 && client.loginType != type)) {
				return null;
			}

			HashMap<Integer, byte[]> result = new HashMap<Integer, byte[]>();
			for (Map.Entry<Integer, byte[]> pair : infoMap.entrySet()) {
				byte[] value = client.loginInfo.get(pair.getKey());
				if (value != null) {
					result.put(pair.getKey(), value);
				}
			}
			return result;
		}
	}

	public String getLoginValue(String uid, int key, String defaultValue) {
		if (TextUtils.isEmpty(uid)) {
			return defaultValue;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client != null) {
				return safeGetLoginInfo(client, key, defaultValue);
			}
		}
		return defaultValue;
	}

	public int getLoginValue(String uid, int key, int defaultValue) {
		if (TextUtils.isEmpty(uid)) {
			return defaultValue;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client != null) {
				return safeGetLoginInfo(client, key, defaultValue);
			}
		}
		return defaultValue;
	}

	/**
	 * Unlike the String and int forms, an empty stored array is returned as it is, not replaced by
	 * defaultValue.
	 */
	public byte[] getLoginValue(String uid, int key, byte[] defaultValue) {
		if (TextUtils.isEmpty(uid)) {
			return defaultValue;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client != null) {
				return safeGetLoginInfo(client, key, defaultValue);
			}
		}
		return defaultValue;
	}

	/**
	 * Gives "" when uid is empty or unknown, otherwise the stored openId.
	 */
	public String getOpenId(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return "";
		}
		String openId = "";
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client != null) {
				openId = client.openId;
			}
		}
		return openId;
	}

	public int getThirdExpireIn(String uid) {
		return getLoginValue(uid, WnsLoginInfoTypeThirdExpireIn, 0);
	}

	/**
	 * Returns null when openId is empty or no client matches.
	 */
	public String getUidByOpenId(String openId) {
		String uid = null;
		synchronized (mClients) {
			AuthClient client = getClientByOpenId(openId);
			if (client != null) {
				uid = client.uid;
			}
		}
		return uid;
	}

	/**
	 * 获取帐号信息
	 * @param uid uid
	 * @return 帐号信息
	 */
	public AccountInfo getValidLocalAccountInfo(String uid) {
		// Returns null for login type 2, for a login state other than 1, or for a uid that is not
		// numeric.
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				return null;
			}

			if (client.loginType == 2) {
				return null;
			}

			int loginState = safeGetLoginInfo(client, WnsLoginInfoTypeLoginState, 0);
			if (loginState != 1) {
				return null;
			}

			int age = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoAge, 0);
			int sex = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoSex, 0);
			int faceId = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoFaceId, 0);
			String nickName = safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoNickname, "");
			AccountInfo account = new AccountInfo(client.openId, uid, client.loginType, 0L,
					age, sex, faceId, nickName, (String) null, (String) null);
			account.setLocalLoginType(client.loginType);
			account.setRegister(safeGetLoginInfo(client, WnsLoginInfoTypeIsRegister, 0)!=0);
			long uin;
			try {
				uin = Long.parseLong(uid);
			} catch (NumberFormatException e) {
				return null;
			}
			account.setUserId(new UserId(uid, uin));

			account.setCountry(safeGetLoginInfo(client,
					WnsLoginInfoTypeUserInfoCountry, ""));
			account.setProvince(safeGetLoginInfo(client,
					WnsLoginInfoTypeUserInfoProvince, ""));
			account.setCity(safeGetLoginInfo(client,
					WnsLoginInfoTypeUserInfoCity, ""));
			account.setLogo(safeGetLoginInfo(client,
					WnsLoginInfoTypeUserInfoLogo, ""));
			account.setClosed(safeGetLoginInfo(client,
					WnsLoginInfoTypeUserInfoIsClosed, 0)!=0);
			account.setOpenId(client.openId);
			account.setLoginTime(safeGetLoginInfo(client, WnsLoginInfoTypeUserInfoLoginTime, 0L));
			account.setExpireTime(safeGetLoginInfo(client, WnsLoginInfoTypeAccessTokenExpireDate, 0L));
			account.setGenerateTime(safeGetLoginInfo(client, WnsLoginInfoTypeRefreshTokenGenDate, 0L));
			account.setLoginState(loginState);
			account.setMasterUid(safeGetLoginInfo(client, WnsLoginInfoTypeMasterUid, ""));

			account.setMainTokenType(safeGetLoginInfo(client, WnsLoginInfoTypeMainTokenType, 0));

			return account;
		}

	}

	/**
	 * getValidLocalAccountInfo re-enters the lock for each uid, and its filters decide which
	 * accounts appear.
	 */
	public List<AccountInfo> getValidLocalAccountInfoList() {
		List<AccountInfo> result = new ArrayList<AccountInfo>();
		synchronized (mClients) {
			for (String uid : mClients.keySet()) {
				AccountInfo account = getValidLocalAccountInfo(uid);
				if (account != null) {
					result.add(account);
				}
			}
		}
		return result;
	}

	public String getWebKey(String uid) {
		return getLoginValue(uid, WnsLoginInfoTypeWebKey, "");
	}

	/**
	 * The int literal 0 selects the int overload, so the value is read as an int and widened to
	 * long.
	 */
	public long getWebKeyExpireDate(String uid) {
		return getLoginValue(uid, WnsLoginInfoTypeWebKeyExpireDate, 0);
	}

	/**
	 * 从本地恢复登录信息
	 */
	public void reload() {
		// Merges the file into the current table; clients already in memory and absent from the
		// file are kept.
		loadLocalClients();
	}

	/**
	 * 设置帐号信息
	 * @param uid uid
	 * @param account 帐号信息
	 */
	public void saveAccountInfo(String uid, AccountInfo account) {
		// Updates only clients that already exist; an unknown uid is ignored without creating an
		// entry.
		if (TextUtils.isEmpty(uid) || account == null) {
			return;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				return;
			}
			setLoginInfo(client, WnsLoginInfoTypeUserInfoAge, account.getAge());
            setLoginInfo(client, WnsLoginInfoTypeUserInfoFaceId, account.getFaceId());
            // The gender value is stored under the sex key, which the account getters read back as
            // sex.
            setLoginInfo(client, WnsLoginInfoTypeUserInfoSex, account.getGender());
			setLoginInfo(client, WnsLoginInfoTypeUserInfoLoginTime, account.getLoginTime());


			setLoginInfo(client, WnsLoginInfoTypeUserInfoNickname, account.getNickName());
			// Booleans are stored as 1 or 0, matching the "!= 0" reads in the account getters.
			setLoginInfo(client, WnsLoginInfoTypeIsRegister, account.isRegister() ? 1 : 0);
			setLoginInfo(client, WnsLoginInfoTypeUserInfoCountry, account.getCountry());
			setLoginInfo(client, WnsLoginInfoTypeUserInfoProvince, account.getProvince());
			setLoginInfo(client, WnsLoginInfoTypeUserInfoCity, account.getCity());
			setLoginInfo(client, WnsLoginInfoTypeUserInfoLogo, account.getLogo());
			setLoginInfo(client, WnsLoginInfoTypeUserInfoIsClosed, account.isClosed() ? 1 : 0);

			saveLocalClient();
		}
	}

	/**
	 * infoMap must be non-null. An unknown uid creates a client with the given type; for an
	 * existing client, a type of -1 keeps its current login type. Values are merged over existing
	 * keys, and the file is then rewritten.
	 */
	public void setInfo(String uid, int type, Map<Integer, byte[]> infoMap) {
		if (infoMap.isEmpty() || TextUtils.isEmpty(uid)) {
			return;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				client = new AuthClient();
				client.uid = uid;
				client.loginType = type;
				mClients.put(uid, client);
			} else if (type != -1) {
				client.loginType = type;
			}

			for (Map.Entry<Integer, byte[]> entry : infoMap.entrySet()) {
				client.loginInfo.put(entry.getKey(), entry.getValue());
			}
			saveLocalClient();
		}
	}

	/**
	 * 设置本地数据
	 * @param uid
	 * @param openId
	 * @param loginType
	 */
	public void setInfo(String uid, String openId, int loginType) {
		// An empty openId never replaces an existing one, while the login type is always
		// overwritten.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		synchronized (mClients) {
			AuthClient client = mClients.get(uid);
			if (client == null) {
				client = new AuthClient();
				client.uid = uid;
				client.openId = openId;
				client.loginType = loginType;
				mClients.put(uid, client);
			} else {
				if (!TextUtils.isEmpty(openId)) {
					client.openId = openId;
				}
				client.loginType = loginType;
			}

			saveLocalClient();
		}
	}

	/**
	 * A null value is stored as empty bytes, which the String and number readers then treat as
	 * absent and answer with their default.
	 */
	public void setLoginInfo(AuthClient client, int type, String value) {
		if (value == null) {
			value = "";
		}
		client.loginInfo.put(type, value.getBytes());
	}

	/**
	 * 移除本地数据
	 * @param uid
	 */
	public void delInfo(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		synchronized (mClients) {
			AuthClient client = mClients.remove(uid);
			if (client != null) {
				saveLocalClient();
			}
		}
	}

	/**
	 * Stored as decimal text, for example 25 becomes the bytes of "25", which safeGetLoginInfo
	 * parses back.
	 */
	public void setLoginInfo(AuthClient client, int type, int value) {
		client.loginInfo.put(type, Integer.toString(value).getBytes());
	}

	/**
	 * An absent or empty value gives defaultValue; otherwise the text is passed with defaultValue
	 * to Convert.k.
	 */
	private long safeGetLoginInfo(AuthClient client, int type, long defaultValue) {
		byte[] bytes = client.getLoginInfo(type);
		if (bytes == null || bytes.length == 0) {
			return defaultValue;
		}
		return Convert.k(new String(bytes), defaultValue);
	}

	public void setLoginInfo(AuthClient client, int type, long value) {
		client.loginInfo.put(type, Long.toString(value).getBytes());
	}
	/**
	 * Decodes with the platform default charset, the same one the setters use through getBytes.
	 */
	private String safeGetLoginInfo(AuthClient client, int type, String defaultValue) {
		byte[] bytes = client.getLoginInfo(type);
		if (bytes == null || bytes.length == 0) {
			return defaultValue;
		}
		return new String(bytes);
	}

	/**
	 * Only null counts as missing here; an empty array is returned.
	 */
	private byte[] safeGetLoginInfo(AuthClient client, int type, byte[] defaultValue) {
		byte[] bytes = client.getLoginInfo(type);
		if (bytes == null) {
			return defaultValue;
		}
		return bytes;
	}
	/**
	 * Removes each listed uid except excludeUin, and an empty excludeUin excludes nothing. The
	 * file is rewritten only when something was actually removed.
	 */
	public void delInfos(List<String> uinlist, String excludeUin) {
		if (uinlist == null || uinlist.isEmpty()) {
			return;
		}
		synchronized (mClients) {
			boolean removed = false;
			for (String uin : uinlist) {
				if (!TextUtils.isEmpty(excludeUin)
						&& excludeUin.equals(uin)) {
					continue;
				}
				if (mClients.remove(uin) != null) {
					removed = true;
				}
			}

			if (removed) {
				saveLocalClient();
			}
		}
	}


	/**
	 * 本地登录用户信息
	 */
	public static class AuthClient {
		/**
		 * 账号
		 */
		public String uid;
		/**
		 * 三方登录openid
		 */
		public String openId;
		/**
		 * 登录类型
		 */
		public int loginType;
		/**
		 * 三方登录信息
		 */
		public HashMap<Integer, byte[]> loginInfo;

		/**
		 * A loginType of -1 means unset: getInfo accepts any type for it, and setInfo(uid, type,
		 * map) uses -1 to leave the type unchanged. The map starts empty and non-null, and
		 * parseClient relies on this.
		 */
		public AuthClient() {
			openId = "";
			loginType = -1;
			loginInfo = new HashMap<Integer, byte[]>();
		}

		public byte[] getLoginInfo(int key) {
			return loginInfo.get(key);
		}
	}

}
