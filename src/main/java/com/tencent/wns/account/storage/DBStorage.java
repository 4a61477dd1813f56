/*
 * Reads stored login data from a SQLite database reached through DBHelper, implementing
 * AbsStorage. getB2Ticket selects one row from LoginInfo and decrypts its blob columns.
 * getUserInfo builds an AccountInfo from the first UserInfo row that matches a uid, uin or
 * account. Both queries close their cursors through closeCursor. destroy releases the helper, and
 * closeAndRemove also deletes the database file.
 */
package com.tencent.wns.account.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.util.crypt.TeaCryptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DBStorage extends AbsStorage {

	private DBHelper dbHelper;

	public DBStorage(Context ctx) {
		dbHelper = new DBHelper(ctx);
	}

	/**
	 * Sets dbHelper to null, so a second call does nothing; queries read dbHelper before their try
	 * blocks, so calling one afterwards throws NullPointerException.
	 */
	@Override
	public void destroy() {
		if (dbHelper != null) {
			try {
				dbHelper.close();
			} catch (Exception e) {
				WnsTracer.autoTrace(16, "Ticket/Account", "dbHelper close exception", e);
			}
			dbHelper = null;
		}
	}

	@Override
	public boolean dropTable(String tableName) {
		return false;
	}

	@Override
	public A2Ticket getA2Ticket(String account) {
		return null;
	}

	// 对密匙字段进行加解密的辅助类
	private TeaCryptor getCryptor(int version, String account) {
		if (version <= 15) {
			return null;
		}
		return new TeaCryptor();
	}

	@Override
	public B2Ticket getB2Ticket(String account, int loginType) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return null;
		}

		Cursor c = null;
		try {
			// Columns are read by position: 0 B2_KEY, 1 GTKEY_B2, 2 UID, 3 VERSION, 4 A2Hash.
			// loginType is passed as text, e.g. 2 becomes "2". Only the first matching row is
			// used.
			c = db.rawQuery("select B2_KEY,GTKEY_B2,UID,VERSION,A2Hash from LoginInfo where account=?  and LOGIN_TYPE  =?", new String[] { account, "" + loginType });
			if (c == null || !c.moveToNext()) {
				return null;
			}
			int version = c.getInt(3);
			// A row with version 15 returns null; version 16 goes on to decryption, so cryptor is
			// never null below.
			if (version <= 15) {
				return null;
			}
			TeaCryptor cryptor = getCryptor(version, account);
			B2Ticket b2 = new B2Ticket();
			byte[] tmp;
			tmp = c.getBlob(0);
			tmp = cryptor.decrypt(tmp);
			b2.setB2(tmp);

			tmp = c.getBlob(1);
			tmp = cryptor.decrypt(tmp);
			b2.setB2Gt(tmp);

			tmp = c.getBlob(2);
			tmp = cryptor.decrypt(tmp);
			b2.setUid(tmp);

			b2.setA2Hash(c.getInt(4));
			// A non-numeric account throws NumberFormatException here, which the handler below
			// turns into null.
			b2.setUin(Long.valueOf(account));
			b2.setVersion(version);
			return b2;
		} catch (Exception e) {
			WnsTracer.autoTrace(16, "Ticket/Account", "db exception", e);
		} catch (NoSuchMethodError e) {
			WnsTracer.autoTrace(16, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(c);
		}
		return null;
	}

	@Override
	public HashMap<String, A2Ticket> getA2TicketList() {
		return null;
	}

	/**
	 * Returns true and traces when the key is empty or the object is null.
	 * 
	 * @param obj
	 * @return
	 */
	private boolean checkNullArgs(String tag, Object obj) {
		if (obj == null || TextUtils.isEmpty(tag)) {
			WnsTracer.autoTrace(16, "Ticket/Account", "args is null", null);
			return true;
		}
		return false;
	}

	/**
	 * Builds an account from the current row of a UserInfo cursor.
	 * 
	 * @param cursor
	 * @return
	 */
	private AccountInfo readAccountFromCursor(Cursor cursor) {
		AccountInfo ui = new AccountInfo(cursor.getString(cursor.getColumnIndex("account")), cursor.getString(cursor.getColumnIndex("uin")), cursor.getInt(cursor.getColumnIndex("loginType")), cursor.getLong(cursor.getColumnIndex("longinTime")), cursor.getInt(cursor.getColumnIndex("age")), cursor.getInt(cursor.getColumnIndex("gender")), cursor.getInt(cursor.getColumnIndex("faceId")), cursor.getString(cursor.getColumnIndex("nickName")), cursor.getBlob(cursor.getColumnIndex("sig")), cursor.getBlob(cursor.getColumnIndex("skey")));

		String uid = cursor.getString(cursor.getColumnIndex("uid"));
		// The UserId is built from the uid column and the uin already parsed into ui, so the
		// constructor must run first.
		ui.setUserId(new UserId(uid, ui.getUin()));

		ui.setLocalLoginType(cursor.getInt(cursor.getColumnIndex("local_loginType")));

		// Only a stored value of exactly 1 means true; 0, 2 or any other number reads as false.
		ui.setRegister(cursor.getLong(cursor.getColumnIndex("REGISTER")) == 1 ? true : false);
		ui.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
		ui.setClosed(cursor.getLong(cursor.getColumnIndex("CLOSED")) == 1 ? true : false);
		ui.setCountry(cursor.getString(cursor.getColumnIndex("COUNTRY")));
		ui.setLogo(cursor.getString(cursor.getColumnIndex("LOGO")));
		ui.setProvince(cursor.getString(cursor.getColumnIndex("PROVINCE")));
		ui.setOpenId(cursor.getString(cursor.getColumnIndex("OPEN_ID")));

		return ui;
	}

	@Override
	public List<AccountInfo> getUserInfoList() {
		return null;
	}

	@Override
	public AccountInfo getUserInfo(String account) {
		SQLiteDatabase db = dbHelper.getDB();
		if (checkNullArgs(account, db)) {
			return null;
		}

		Cursor cursor = null;
		try {
			// The same string is compared with three columns, so a value that equals one user's
			// uid and another's account returns whichever row the cursor gives first.
			cursor = db.query("UserInfo", null, "uid=? or uin = ? or account=?", new String[] { account, account, account }, null, null, null);

			if (cursor != null && cursor.moveToNext()) {
				return readAccountFromCursor(cursor);
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(16, "Ticket/Account", "db exception", e);
		} finally {
			closeCursor(cursor);
		}
		return null;
	}

	@Override
	public boolean updateA2Ticket(String uin, A2Ticket a2) {
		return false;
	}

	@Override
	public boolean updateB2Ticket(String uin, B2Ticket b2, int version) {
		return false;
	}

	@Override
	public boolean updateUserInfo(AccountInfo ui) {
		return false;
	}

	@Override
	public boolean deleteA2Ticket(String account) {
		return false;
	}

	@Override
	public boolean deleteB2Ticket(String account, int loginType) {
		return false;
	}

	@Override
	public boolean deleteUserInfo(String account) {
		return false;
	}

	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			WnsTracer.autoTrace(16, "Ticket/Account", "cursor close err", e);
		}
	}

	@Override
	public void closeAndRemove() {
		// The path is taken before destroy because destroy nulls dbHelper; calling this after
		// destroy throws NullPointerException.
		File file = new File(dbHelper.getDB().getPath());
		destroy();
		SQLiteDatabase.deleteDatabase(file);
	}

}
