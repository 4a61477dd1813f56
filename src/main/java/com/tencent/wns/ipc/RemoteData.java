/*
 * Wraps request arguments and results in an Android Bundle so they can be passed across a process
 * boundary, with one nested subclass per call or reply. Every subclass keeps its fields only in
 * the inherited data bundle, each under a fixed string key, and its getters and setters read and
 * write that key. A sender fills an instance through setters or constructors and hands toBundle()
 * across; the receiver rebuilds the same subclass with its Bundle constructor, which copies the
 * mappings into a fresh bundle bound to this class's loader. Getters on absent keys fall back to
 * the Bundle defaults, so unset numbers read as 0, booleans as false and objects as null.
 */
package com.tencent.wns.ipc;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of every argument and result type below; subclasses add only key constants and accessors
 * and rely on this class to create the bundle, copy incoming bundles and expose the shared value
 * slot. A subclass constructor that does not call super(data) still runs the no-argument
 * constructor implicitly, so the bundle exists before any setter inside a subclass constructor
 * runs.
 */
public abstract class RemoteData {

    /**
     * Key behind getValue and setValue, available to every subclass; a subclass field using the
     * same key string would overwrite this slot. None of the subclass keys in this file use this
     * string.
     */
    private static final String T_VALUE = "def.value";

    /**
     * Holds all transferable state; it is created once in the no-argument constructor and is not
     * reassigned anywhere in this file. It is protected so the nested subclasses can call its
     * typed get and put methods directly.
     */
    protected Bundle data;
    /**
     * Kept beside the bundle rather than inside it, so it is not part of toBundle(), is not copied
     * by fromBundle and does not appear in toString; it only lives as long as this one instance.
     */
    private Object extra;

    /**
     * Carries no fields of its own, so its bundle is empty unless setValue or fromBundle adds
     * something; it serves calls that need an argument object but have nothing to send.
     */
    public static final class EmptyArgs extends RemoteData {

    }

    public RemoteData(){
        // Giving the bundle this class's loader lets it rebuild application Parcelable types such
        // as AccountInfo and A2Ticket when values are later read back.
        data = new Bundle(getClass().getClassLoader());
    }

    public RemoteData(Bundle data)
    {
        // Runs the no-argument constructor first so the fresh bundle exists before anything is
        // copied into it.
        this();
        // Sets the loader on the caller's bundle, which changes that object as well; it is done
        // before copying so any Parcelable values inside are resolved with this class's loader
        // rather than a default one.
        data.setClassLoader(getClass().getClassLoader());
        // Copies rather than adopts the incoming bundle, so later setters on this object do not
        // write into the caller's bundle.
        fromBundle(data);
    }

    /**
     * Merges the given mappings into the current bundle: keys already present are overwritten by
     * the incoming values and keys not mentioned are left as they were, so calling it twice
     * accumulates both sets.
     */
    public void fromBundle(Bundle data)
    {
        this.data.putAll(data);
    }

    public Object getExtra()
    {
        return extra;
    }

    /**
     * Returns null when setValue was never called or when the key was copied in from a bundle that
     * did not contain it.
     */
    public Serializable getValue()
    {
        return data.getSerializable(T_VALUE);
    }

    public void setExtra(Object extra)
    {
        this.extra = extra;
    }

    /**
     * Stores the value under the shared slot; a later call replaces the previous value.
     */
    public void setValue(Serializable value)
    {
        data.putSerializable(T_VALUE, value);
    }

    /**
     * Returns the live bundle itself, not a copy, so any changes the caller makes to it are seen
     * by this object's getters and the reverse.
     */
    public Bundle toBundle()
    {
        return data;
    }

    /**
     * Prints the concrete class's simple name, a dot, then the bundle's own text form; several
     * subclasses replace this to print chosen fields or nothing at all.
     */
    public String toString()
    {
        return getClass().getSimpleName() + "." + data.toString();
    }

    /**
     * Login request; besides bundle transport it can be flattened to a single semicolon-separated
     * line with writeToString and restored with readFromString.
     */
    public static final class LoginArgs extends RemoteData{

        private static final String T_NAMEACCOUNT = "nameAccount";

        private static final String T_UID = "uid";

        private static final String T_GUEST = "guest";

        private static final String T_APPPUSHENABLE = "app.push.enable";

        /**
         * Same key string as the ignore flag in SwitchArgs, so a bundle written by one class is
         * read by the other for that field.
         */
        private static final String T_IGNORE_TICK = "ignore.tick";

        /**
         * This key differs from the "loginType" key used by RegGidArgs, AuthArgs, SwitchArgs and
         * SwitchResult, so a LoginArgs bundle wrapped in one of those classes reads its login type
         * as 0.
         */
        private static final String T_LOGIN_TYPE = "login.type";

        public LoginArgs(){

        }

        public LoginArgs(Bundle data)
        {
            super(data);
        }

        /**
         * Returns false when the flag was never set.
         */
        public boolean getIgnoreTick() {
            return data.getBoolean(T_IGNORE_TICK);
        }

        /**
         * Returns 0 when no login type was stored, either by setLoginType or by a successful
         * readFromString.
         */
        public int getLoginType()
        {
            return data.getInt(T_LOGIN_TYPE);
        }

        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        /**
         * @return the uid
         */
        public String getUid() {
            return data.getString(T_UID);
        }

        public boolean isAppPushEnabled() {
            return data.getBoolean(T_APPPUSHENABLE);
        }

        /**
         * @return the guest
         */
        public boolean isGuest() {
            return data.getBoolean(T_GUEST);
        }

        /**
         * Parses the seven-field line that writeToString produces, in the order name account, uid,
         * guest, push flag, an ignored field, login type, ignore flag. For example
         * "acct;u1;1;0;0;2;1" stores name "acct", uid "u1", guest true, push false, login type 2
         * and ignore flag true and returns true. Each field is stored as soon as it is parsed, so
         * a failure partway leaves the earlier fields written.
         */
        public boolean readFromString(String accountStr) {
            // Null or empty input is rejected before any field is touched, so the bundle keeps its
            // previous contents.
            if (TextUtils.isEmpty(accountStr)) return false;
            // String.split drops trailing empty strings, so "a;b;1;0;0;2;" yields only six parts
            // and is rejected below, while leading empty fields such as ";;1;0;0;2;1" are kept and
            // give seven parts.
            String[] p = accountStr.split(";");
            // Fewer than seven parts fails without writing anything; parts beyond the seventh are
            // never read.
            if (p == null || p.length < 7) return false;
            try {
                int ic = 0;

                // An empty field here stores the empty string, so a null name written by
                // writeToString comes back as "" rather than null.
                setNameAccount(p[ic++]);
                setUid(p[ic++]);
                // Any nonzero integer counts as true, so "2" and "-1" both make the account a
                // guest; a non-numeric field throws NumberFormatException.
                setGuest(Integer.parseInt(p[ic++]) != 0);
                setAppPushEnabled(Integer.parseInt(p[ic++]) != 0);
                // the fifth field is not read
                ic++;
                // The login type is parsed as a plain int, so a value above Integer.MAX_VALUE
                // throws and fails the whole parse at this point.
                setLoginType(Integer.parseInt(p[ic++]));
                setIgnoreTick(Integer.parseInt(p[ic++]) != 0);

                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /**
         * Overwrites the push flag read back by isAppPushEnabled and written as the fourth field
         * of writeToString.
         */
        public void setAppPushEnabled(boolean enable)
        {
            data.putBoolean(T_APPPUSHENABLE, enable);
        }

        public void setGuest(boolean guest) {
            data.putBoolean(T_GUEST, guest);
        }

        public void setIgnoreTick(boolean ignoreTick) {
            data.putBoolean(T_IGNORE_TICK, ignoreTick);
        }

        /**
         * Stored under the "login.type" key, which is what getLoginType and the sixth field of
         * writeToString read.
         */
        public void setLoginType(int type)
        {
            data.putInt(T_LOGIN_TYPE, type);
        }

        public void setNameAccount(String nameAccount) {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        /**
         * @param uid the uid to set
         */
        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

        /**
         * Builds the seven-field line read by readFromString: name account, uid, guest as 1 or 0,
         * push flag as 1 or 0, a constant 0, login type, and ignore flag as 1 or 0. With name
         * "acct", uid "u1", guest true, push false, type 2 and ignore false it returns
         * "acct;u1;1;0;0;2;0".
         */
        public String writeToString() {
            StringBuffer sb = new StringBuffer();

            String str = getNameAccount();
            // A null name is written as an empty field so the separator count stays at six; a name
            // that itself contains ';' would shift every later field when the line is parsed back.
            sb.append(str == null ? "" : str);

            sb.append(';');
            str = getUid();
            // Same null handling as the name: a missing uid becomes an empty second field.
            sb.append(str == null ? "" : str);

            sb.append(';');
            // Booleans are written as 1 or 0 so readFromString can parse them as integers and
            // compare with zero.
            sb.append(isGuest() ? 1 : 0);
            sb.append(';');
            sb.append(isAppPushEnabled() ? 1 : 0);
            sb.append(';');
            // Fixed placeholder that keeps the field count at seven, matching the position
            // readFromString skips.
            sb.append("0");
            sb.append(';');
            // Written as a decimal int, so a negative type appears with its minus sign and still
            // parses back.
            sb.append(getLoginType());
            sb.append(';');
            sb.append(getIgnoreTick() ? 1 : 0);
            return sb.toString();
        }

    }

    /**
     * Login reply holding a result code, the account record and an error message; constructors let
     * a caller fill all three at once.
     */
    public static final class LoginResult extends RemoteData{

        private static final String T_RESULTCODE = "resultCode";

        /**
         * Same key string as in AuthResult and OAuthResult, so the account record of one of those
         * bundles is visible to this class's getter too.
         */
        private static final String T_ACCOUNTINFO = "accountInfo";

        private static final String T_ERR_MSG = "errMsg";

        public LoginResult(){

        }

        public LoginResult(Bundle data)
        {
            super(data);
        }

        /**
         * Sets only the code; the account and message stay absent, so their getters return null.
         */
        public LoginResult(int resultCode){
            setResultCode(resultCode);
        }

        /**
         * Passes an empty message, so getErrMsg returns "" rather than null for results built this
         * way.
         */
        public LoginResult(int resultCode, AccountInfo accountInfo)
        {
            this(resultCode,accountInfo,"");
        }

        /**
         * Stores all three fields in one step; a null accountInfo or errMsg is stored as a null
         * value under its key.
         */
        public LoginResult(int resultCode, AccountInfo accountInfo, String errMsg)
        {
            setResultCode(resultCode);
            setAccountInfo(accountInfo);
            setErrMsg(errMsg);
        }

        public AccountInfo getAccountInfo()
        {
            // Needs the bundle's class loader, set in the base constructors, to rebuild the
            // AccountInfo when the bundle arrived from another process.
            return data.getParcelable(T_ACCOUNTINFO);
        }

        public String getErrMsg()
        {
            return data.getString(T_ERR_MSG);
        }

        public int getResultCode()
        {
            // Returns 0 when no code was set, which is the same value a caller may also use for a
            // real code, so an absent code cannot be told apart from 0 here.
            return data.getInt(T_RESULTCODE);
        }

        public void setAccountInfo(AccountInfo accountInfo)
        {
            data.putParcelable(T_ACCOUNTINFO, accountInfo);
        }

        public void setErrMsg(String errMsg)
        {
            data.putString(T_ERR_MSG, errMsg);
        }

        public void setResultCode(int resultCode)
        {
            data.putInt(T_RESULTCODE, resultCode);
        }
    }

    /**
     * Logout request carrying the account number, the name account and two flags; the
     * four-argument constructor sets all of them.
     */
    public static final class LogoutArgs extends RemoteData{

        private static final String T_UIN = "uin";

        private static final String T_NAMEACCOUNT = "nameAccount";

        private static final String T_TELLSERVER = "tellServer";

        private static final String T_EXCEPTMODE = "exceptMode";

        public LogoutArgs(){

        }

        public LogoutArgs(Bundle data)
        {
            super(data);
        }

        /**
         * Calls the four setters in turn, so each value lands under its own key exactly as if set
         * separately.
         */
        public LogoutArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode)
        {
            setUin(uin);
            setNameAccount(nameAccount);
            setTellServer(tellServer);
            setExceptMode(exceptMode);
        }

        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public long getUin()
        {
            // Returns 0 when no account number was stored.
            return data.getLong(T_UIN);
        }

        public boolean isExceptMode() {
            return data.getBoolean(T_EXCEPTMODE);
        }

        public boolean isTellServer() {
            return data.getBoolean(T_TELLSERVER);
        }

        public void setExceptMode(boolean exceptMode) {
            data.putBoolean(T_EXCEPTMODE, exceptMode);
        }

        public void setNameAccount(String nameAccount) {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        public void setTellServer(boolean tellServer)
        {
            data.putBoolean(T_TELLSERVER, tellServer);
        }

        public void setUin(long uin) {
            data.putLong(T_UIN, uin);
        }
    }

    /**
     * Logout reply holding only a result code, which reads as 0 when never set.
     */
    public static final class LogoutResult extends RemoteData{

        private static final String T_RESULTCODE = "resultCode";

        public LogoutResult(){

        }

        public LogoutResult(Bundle data)
        {
            super(data);
        }

        public int getResultCode()
        {
            return data.getInt(T_RESULTCODE);
        }

        public void setResultCode(int resultCode)
        {
            data.putInt(T_RESULTCODE, resultCode);
        }
    }

    /**
     * Request for a general data transfer: command name, payload bytes, routing ids, timing, retry
     * bookkeeping and format flags all travel as separate bundle keys.
     */
    public static final class TransferArgs extends RemoteData{

        /**
         * Stored as a long, so account numbers beyond the int range fit.
         */
        private static final String T_ACCOUNTUIN = "accountUin";

        private static final String T_UID = "uid";

        private static final String T_COMMAND = "command";

        private static final String T_APPID = "appId";

        private static final String T_NEEDCOMPRESS = "needCompress";

        private static final String T_REQTYPE = "reqtype";

        private static final String T_TIMEOUT = "timeout";

        private static final String T_RETRYFLAG = "retryFlag";

        private static final String T_RETRYCOUNT = "retryCount";

        private static final String T_RETRYPKGID = "retryPkgId";

        private static final String T_TRACEID = "traceId";

        private static final String T_TLVFLAG = "tlvFlag";

        /**
         * Stored as a single byte, so priorities are limited to -128 through 127.
         */
        private static final String T_PRIORITY = "priority";

        private static final String T_BUSIDATA = "busiData";

        private static final String T_RETRYSEND = "retrySend";

        public TransferArgs(){

        }

        public TransferArgs(Bundle data)
        {
            super(data);
        }

        public long getAccountUin()
        {
            return data.getLong(T_ACCOUNTUIN);
        }

        public int getAppId()
        {
            return data.getInt(T_APPID);
        }

        /**
         * Returns the stored array itself, or null when no payload was set.
         */
        public byte[] getBusiData()
        {
            return data.getByteArray(T_BUSIDATA);
        }

        public String getCommand()
        {
            return data.getString(T_COMMAND);
        }

        /**
         * Returns 0 when no priority was stored.
         */
        public byte getPriority()
        {
            return data.getByte(T_PRIORITY);
        }

        public int getReqType()
        {
            return data.getInt(T_REQTYPE);
        }

        /**
         * Returns 0 when no retry count was set, which is also the value of a request never
         * retried.
         */
        public int getRetryCount()
        {
            return data.getInt(T_RETRYCOUNT);
        }

        public int getRetryFlag()
        {
            return data.getInt(T_RETRYFLAG);
        }

        /**
         * Returns 0 when no retry package id was set.
         */
        public long getRetryPkgId()
        {
            return data.getLong(T_RETRYPKGID);
        }

        public boolean getRetrySend()
        {
            return data.getBoolean(T_RETRYSEND);
        }

        /**
         * Returns 0 when no timeout was stored; how 0 is treated is up to the code that reads it.
         */
        public int getTimeout()
        {
            return data.getInt(T_TIMEOUT);
        }

        public String getTraceId() {
            return data.getString(T_TRACEID);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public boolean isNeedCompress()
        {
            return data.getBoolean(T_NEEDCOMPRESS);
        }

        public boolean isTlvFlag()
        {
            return data.getBoolean(T_TLVFLAG);
        }

        public void setAccountUin(long accountUin)
        {
            data.putLong(T_ACCOUNTUIN, accountUin);
        }

        public void setAppId(int appId)
        {
            data.putInt(T_APPID, appId);
        }

        /**
         * The array is put into the bundle as given; later changes to the same array by the caller
         * are seen through getBusiData until the bundle is parcelled.
         */
        public void setBusiData(byte[] busiData)
        {
            data.putByteArray(T_BUSIDATA, busiData);
        }

        public void setCommand(String command)
        {
            data.putString(T_COMMAND, command);
        }

        public void setNeedCompress(boolean needCompress)
        {
            data.putBoolean(T_NEEDCOMPRESS, needCompress);
        }

        /**
         * Narrowing to byte happens at the caller, so an int such as 200 cast to byte is stored as
         * -56.
         */
        public void setPriority(byte priority)
        {
            data.putByte(T_PRIORITY, priority);
        }

        public void setReqType(int reqType)
        {
            data.putInt(T_REQTYPE, reqType);
        }

        public void setRetryCount(int retryCount)
        {
            data.putInt(T_RETRYCOUNT, retryCount);
        }

        public void setRetryFlag(int retryFlag)
        {
            data.putInt(T_RETRYFLAG, retryFlag);
        }

        public void setRetryPkgId(long retryPkgId)
        {
            data.putLong(T_RETRYPKGID, retryPkgId);
        }

        public void setRetrySend(boolean retrySend)
        {
            data.putBoolean(T_RETRYSEND, retrySend);
        }

        public void setTimeout(int timeout)
        {
            data.putInt(T_TIMEOUT, timeout);
        }

        public void setTlvFlag(boolean tlvFlag)
        {
            data.putBoolean(T_TLVFLAG, tlvFlag);
        }

        public void setTraceId(String traceId) {
            data.putString(T_TRACEID, traceId);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

        /**
         * Lists the routing, timing and retry fields, but shows the payload only as true or false
         * for presence so the bytes themselves are never printed; uid, traceId, appId and
         * retrySend are left out.
         */
        public String toString()
        {
            return "TransferArgs [uin=" + getAccountUin() + ", command="
                    + getCommand() + ", needCompress=" + isNeedCompress() + ", timeout="
                    + getTimeout() + ", retryFlag=" + getRetryFlag() + ", retryCount=" + getRetryCount()
                    + ", retryPkgId=" + getRetryPkgId()+ ", isTlv=" + isTlvFlag()
                    + ",priority=" + getPriority()
                    + ", bizData=" + (getBusiData() != null) + ", reqtype="
                    + getReqType() + "]";
        }
    }

    /**
     * Reply to a transfer: separate codes from different layers, an optional message and buffer,
     * and flags for the payload format and for more data to follow.
     */
    public static final class TransferResult extends RemoteData{

        private static final String T_WNSCODE = "wnsCode";

        private static final String T_APPCODE = "appCode";

        private static final String T_BIZCODE = "bizCode";

        private static final String T_BIZMSG = "bizMsg";

        private static final String T_BIZBUFFER = "bizBuffer";

        private static final String T_TLV = "tlv";

        private static final String T_HASNEXT = "hasNext";

        private static final String T_TRACEID = "traceId";

        public TransferResult(){

        }

        public TransferResult(Bundle data)
        {
            super(data);
        }

        public int getAppCode()
        {
            return data.getInt(T_APPCODE);
        }

        public byte[] getBizBuffer()
        {
            return data.getByteArray(T_BIZBUFFER);
        }

        public int getBizCode()
        {
            return data.getInt(T_BIZCODE);
        }

        public String getBizMsg()
        {
            return data.getString(T_BIZMSG);
        }

        public String getTraceId() {
            return data.getString(T_TRACEID);
        }

        /**
         * Returns 0 when the code was never set.
         */
        public int getWnsCode(){
            return data.getInt(T_WNSCODE);
        }

        /**
         * Returns false when the flag was never set, so a reply without it is treated as the last
         * one by any caller that checks it.
         */
        public boolean isHasNext() {
            return data.getBoolean(T_HASNEXT);
        }

        public boolean isTlv() {
            return data.getBoolean(T_TLV);
        }

        public void setAppCode(int appCode)
        {
            data.putInt(T_APPCODE, appCode);
        }

        public void setBizBuffer(byte[] bizBuffer)
        {
            data.putByteArray(T_BIZBUFFER, bizBuffer);
        }

        public void setBizCode(int bizCode)
        {
            data.putInt(T_BIZCODE, bizCode);
        }

        public void setBizMsg(String bizMsg)
        {
            data.putString(T_BIZMSG, bizMsg);
        }

        public void setHasNext(boolean hasNext) {
            data.putBoolean(T_HASNEXT, hasNext);
        }

        public void setTlv(boolean isTlv) {
            data.putBoolean(T_TLV, isTlv);
        }

        public void setTraceId(String traceId) {
            data.putString(T_TRACEID, traceId);
        }

        public void setWnsCode(int wnsCode)
        {
            data.putInt(T_WNSCODE, wnsCode);
        }

        /**
         * Shows the buffer only as present or absent rather than its bytes; the app code is not
         * included.
         */
        public String toString() {
            return "TransferResult [wnsCode=" + getWnsCode() + ", bizCode=" + getBizCode()
                    + ", bizMsg=" + getBizMsg() + ", bizBuffer=" + (getBizBuffer() != null)
                    + ", isTlv=" + isTlv() + ", hasNext=" + isHasNext()
                    + ", traceId=" + getTraceId() + "]";
        }
    }

    /**
     * Request carrying an action, login type, command, payload and name account.
     */
    public static final class RegGidArgs extends RemoteData{

        private static final String T_ACTION = "action";

        /**
         * Uses "loginType", the same key as AuthArgs and SwitchArgs, not the "login.type" key of
         * LoginArgs.
         */
        private static final String T_LOGIN_TYPE = "loginType";

        private static final String T_BUSIDATA = "busiData";

        private static final String T_COMMAND = "command";

        private static final String T_NAMEACCOUNT = "nameAccount";

        public RegGidArgs(){

        }

        public RegGidArgs(Bundle data)
        {
            super(data);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public byte[] getBusiData()
        {
            return data.getByteArray(T_BUSIDATA);
        }

        public String getCommand()
        {
            return data.getString(T_COMMAND);
        }

        public int getLoginType() {
            return data.getInt(T_LOGIN_TYPE);
        }

        public String getNameAccount()
        {
            return data.getString(T_NAMEACCOUNT);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setBusiData(byte[] busiData)
        {
            data.putByteArray(T_BUSIDATA, busiData);
        }

        public void setCommand(String command)
        {
            data.putString(T_COMMAND, command);
        }

        public void setLoginType(int loginType) {
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public void setNameAccount(String nameAccount)
        {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        /**
         * Returns an empty string instead of the base form, so logging this object prints none of
         * its fields.
         */
        public String toString() {
            return "";
        }
    }

    /**
     * Reply with a code pair, message, buffer and an error indicator stored as an int rather than
     * a boolean.
     */
    public static final class RegGidResult extends RemoteData{

        private static final String T_WNSCODE = "wnsCode";

        private static final String T_BIZCODE = "bizCode";

        private static final String T_BIZMSG = "bizMsg";

        private static final String T_BIZBUFFER = "bizBuffer";

        private static final String T_HASERROR = "hasError";

        public RegGidResult(){

        }

        public RegGidResult(Bundle data)
        {
            super(data);
        }

        public byte[] getBizBuffer()
        {
            return data.getByteArray(T_BIZBUFFER);
        }

        public int getBizCode()
        {
            return data.getInt(T_BIZCODE);
        }

        public String getBizMsg()
        {
            return data.getString(T_BIZMSG);
        }

        public int getWnsCode(){
            return data.getInt(T_WNSCODE);
        }

        /**
         * Returns the stored int as given, 0 when unset; the meaning of other values is left to
         * the callers.
         */
        public int hasError(){
            return data.getInt(T_HASERROR);
        }

        public void setBizBuffer(byte[] bizBuffer)
        {
            data.putByteArray(T_BIZBUFFER, bizBuffer);
        }

        public void setBizCode(int bizCode)
        {
            data.putInt(T_BIZCODE, bizCode);
        }

        public void setBizMsg(String bizMsg)
        {
            data.putString(T_BIZMSG, bizMsg);
        }

        public void setHasError(int hasError){
            data.putInt(T_HASERROR,hasError);
        }

        public void setWnsCode(int wnsCode)
        {
            data.putInt(T_WNSCODE, wnsCode);
        }

        /**
         * Returns an empty string, so none of the reply's fields reach any log that prints it.
         */
        public String toString() {
            return "";
        }
    }

    /**
     * Authentication request with many optional fields; each constructor fills only the subset it
     * takes, and every other getter returns its default.
     */
    public static final class AuthArgs extends RemoteData{

        private static final String T_NAMEACCOUNT = "nameAccount";

        private static final String T_ACTION = "action";

        private static final String T_DATA = "data";

        private static final String T_SRCAPPID = "srcAppId";

        private static final String T_APPID = "appId";

        private static final String T_SUBAPPID = "subAppId";

        private static final String T_AUTH_TYPE = "authType";

        private static final String T_BUSI_BUFF = "busiBuff";

        private static final String T_AUTH_EXTRA = "authExtra";

        private static final String T_LOGIN_TYPE = "loginType";

        private static final String T_OPENID = "openid";

        private static final String T_TOKEN = "token";

        /**
         * Key string differs from the "expireTime" key in SwitchArgs, so an AuthArgs bundle
         * wrapped in SwitchArgs reads its expiry as 0.
         */
        private static final String T_EXPIRE_TIME = "expireTtime";

        private static final String T_SMSID = "smsId";

        private static final String T_SESSIONID = "sessionId";

        private static final String T_CODE = "code";

        private static final String T_SECRET = "secret";

        private static final String T_INVITE_CODE = "inviteCode";

        /**
         * Holds a list of strings under a single key; the getter returns null when no list was
         * set.
         */
        private static final String T_DEL_USERS = "delUsers";

        public AuthArgs(){

        }

        public AuthArgs(Bundle data)
        {
            super(data);
        }

        /**
         * Fills the six request fields by their setters; loginType is left unset and reads as 0.
         */
        public AuthArgs(String nameAccount, int action, byte[] bizData, long srcAppId, long appId, long subAppId){

            setNameAccount(nameAccount);
            setAction(action);
            setData(bizData);
            setSrcAppId(srcAppId);
            setAppId(appId);
            setSubAppId(subAppId);

        }

        /**
         * Same as the six-argument form plus a login type.
         */
        public AuthArgs(String nameAccount, int action, byte[] bizData, long srcAppId, long appId, long subAppId, int loginType){

            setNameAccount(nameAccount);
            setAction(action);
            setData(bizData);
            setSrcAppId(srcAppId);
            setAppId(appId);
            setSubAppId(subAppId);
            setLoginType(loginType);
        }

        /**
         * Maps token arguments onto existing keys: the first string goes under "code" and the
         * second under "token", so getCode returns what was passed as accessToken and getToken
         * returns refreshToken. Name account, action and the app ids are left unset.
         */
        public AuthArgs(String accessToken, String refreshToken, String openid, long expireTime, int loginType)
        {
            setCode(accessToken);
            setToken(refreshToken);
            setOpenId(openid);
            setExpireTime(expireTime);
            setLoginType(loginType);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public long getAppId()
        {
            return data.getLong(T_APPID);
        }

        public byte[] getAuthExtra() {
            return data.getByteArray(T_AUTH_EXTRA);
        }

        public int getAuthType() {
            return data.getInt(T_AUTH_TYPE);
        }

        public byte[] getBusiBuff() {
            return data.getByteArray(T_BUSI_BUFF);
        }

        public String getCode()
        {
            return data.getString(T_CODE);
        }

        /**
         * Returns the bytes stored by setData or by the constructors' bizData argument.
         */
        public byte[] getData()
        {
            return data.getByteArray(T_DATA);
        }

        public ArrayList<String> getDelUsers() {
            return data.getStringArrayList(T_DEL_USERS);
        }

        public long getExpireTime() {
            return data.getLong(T_EXPIRE_TIME);
        }

        public String getInviteCode() {
            return data.getString(T_INVITE_CODE);
        }

        public int getLoginType() {
            return data.getInt(T_LOGIN_TYPE);
        }

        public String getNameAccount()
        {
            return data.getString(T_NAMEACCOUNT);
        }

        public String getOpenId() {
            return data.getString(T_OPENID);
        }

        public String getSecret() {
            return data.getString(T_SECRET);
        }

        public String getSessionId()
        {
            return data.getString(T_SESSIONID);
        }

        public String getSmsId()
        {
            return data.getString(T_SMSID);
        }

        /**
         * Returns 0 when no source app id was set.
         */
        public long getSrcAppId()
        {
            return data.getLong(T_SRCAPPID);
        }

        public long getSubAppId()
        {
            return data.getLong(T_SUBAPPID);
        }

        public String getToken()
        {
            return data.getString(T_TOKEN);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setAppId(long appId)
        {
            data.putLong(T_APPID, appId);
        }

        public void setAuthExtra(byte[] authExtra) {
            data.putByteArray(T_AUTH_EXTRA, authExtra);
        }

        public void setAuthType(int authType) {
            data.putInt(T_AUTH_TYPE, authType);
        }

        public void setBusiBuff(byte[] busiBuff) {
            data.putByteArray(T_BUSI_BUFF, busiBuff);
        }

        public void setCode(String code)
        {
            data.putString(T_CODE, code);
        }

        /**
         * The parameter shadows the data field, so this.data is needed to reach the bundle; the
         * byte array goes under the "data" key.
         */
        public void setData(byte[] data)
        {
            this.data.putByteArray(T_DATA, data);
        }

        /**
         * The list is stored under a single key; a null list is stored as a null value.
         */
        public void setDelUsers(ArrayList<String> delUsers) {
            data.putStringArrayList(T_DEL_USERS, delUsers);
        }

        public void setExpireTime(long expireTime) {
            data.putLong(T_EXPIRE_TIME, expireTime);
        }

        public void setInviteCode(String inviteCode) {
            data.putString(T_INVITE_CODE, inviteCode);
        }

        public void setLoginType(int loginType) {
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public void setNameAccount(String nameAccount)
        {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        public void setOpenId(String openid) {
            data.putString(T_OPENID, openid);
        }

        public void setSecret(String secret) {
            data.putString(T_SECRET, secret);
        }

        public void setSessionId(String sessionId)
        {
            data.putString(T_SESSIONID, sessionId);
        }

        public void setSmsId(String smsId)
        {
            data.putString(T_SMSID, smsId);
        }

        public void setSrcAppId(long srcAppId)
        {
            data.putLong(T_SRCAPPID, srcAppId);
        }

        public void setSubAppId(long subAppId)
        {
            data.putLong(T_SUBAPPID, subAppId);
        }

        public void setToken(String token)
        {
            data.putString(T_TOKEN, token);
        }

    }

    /**
     * Authentication reply; its result code, account, error message and ticket keys match
     * OAuthResult, so one class can read the other's bundle for those fields.
     */
    public static final class AuthResult extends RemoteData{

        private static final String T_RESULTCODE = "resultCode";

        private static final String T_ACCOUNTINFO = "accountInfo";

        private static final String T_ERRORMESSAGE = "errorMessage";

        private static final String T_VERIFYCODE = "verifyCode";

        private static final String T_TICKET = "ticket";

        public AuthResult(){

        }

        public AuthResult(Bundle data)
        {
            super(data);
        }

        public AccountInfo getAccountInfo()
        {
            return data.getParcelable(T_ACCOUNTINFO);
        }

        public String getErrorMessage() {
            return data.getString(T_ERRORMESSAGE);
        }

        public int getResultCode()
        {
            return data.getInt(T_RESULTCODE);
        }

        /**
         * Needs the bundle's class loader to rebuild the A2Ticket when the bundle came from
         * another process.
         */
        public A2Ticket getTicket()
        {
            return data.getParcelable(T_TICKET);
        }

        /**
         * Returns null when no verification bytes were set.
         */
        public byte[] getVerifyCode()
        {
            return data.getByteArray(T_VERIFYCODE);
        }

        public void setAccountInfo(AccountInfo accountInfo)
        {
            data.putParcelable(T_ACCOUNTINFO, accountInfo);
        }

        public void setErrorMessage(String errorMessage) {
            data.putString(T_ERRORMESSAGE, errorMessage);
        }

        public void setResultCode(int resultCode)
        {
            data.putInt(T_RESULTCODE, resultCode);
        }

        public void setTicket(A2Ticket ticket)
        {
            data.putParcelable(T_TICKET, ticket);
        }

        public void setVerifyCode(byte[] verifyCode)
        {
            data.putByteArray(T_VERIFYCODE, verifyCode);
        }

    }

    /**
     * Registration request with text, numeric and id fields, each under its own key.
     */
    public static final class RegArgs extends RemoteData{

        private static final String T_ACTION = "action";

        /**
         * Stored as a long, unlike the int app id used by TransferArgs and WnsAccountArgs.
         */
        private static final String T_APPID = "appId";

        private static final String T_CGIMSG = "cgiMsg";

        private static final String T_COUNTRY = "country";

        private static final String T_LANGUAGE = "language";

        private static final String T_PASSWORD = "password";

        private static final String T_NAMEACCOUNT = "nameAccount";

        private static final String T_CHECKMSG = "checkMsg";

        private static final String T_TYPE = "type";

        private static final String T_MOBILE = "mobile";

        private static final String T_APPNAME = "appName";

        private static final String T_APPVERSION = "appVersion";

        private static final String T_SIGPICTYPE = "sigPicType";

        public RegArgs(){

        }

        public RegArgs(Bundle data)
        {
            super(data);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public long getAppId()
        {
            return data.getLong(T_APPID);
        }

        public String getAppName()
        {
            return data.getString(T_APPNAME);
        }

        public String getAppVersion()
        {
            return data.getString(T_APPVERSION);
        }

        public String getCgiMsg()
        {
            return data.getString(T_CGIMSG);
        }

        public String getCheckMsg()
        {
            return data.getString(T_CHECKMSG);
        }

        /**
         * Country and language are ints and read as 0 when never set.
         */
        public int getCountry()
        {
            return data.getInt(T_COUNTRY);
        }

        public int getLanguage()
        {
            return data.getInt(T_LANGUAGE);
        }

        public String getMobile()
        {
            return data.getString(T_MOBILE);
        }

        public String getNameAccount()
        {
            return data.getString(T_NAMEACCOUNT);
        }

        public String getPassword()
        {
            return data.getString(T_PASSWORD);
        }

        public int getSigPicType()
        {
            return data.getInt(T_SIGPICTYPE);
        }

        public int getType()
        {
            return data.getInt(T_TYPE);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setAppId(long appId)
        {
            data.putLong(T_APPID, appId);
        }

        public void setAppName(String appName)
        {
            data.putString(T_APPNAME, appName);
        }

        public void setAppVersion(String appVersion)
        {
            data.putString(T_APPVERSION, appVersion);
        }

        public void setCgiMsg(String cgiMsg)
        {
            data.putString(T_CGIMSG, cgiMsg);
        }

        public void setCheckMsg(String checkMsg)
        {
            data.putString(T_CHECKMSG, checkMsg);
        }

        public void setCountry(int country)
        {
            data.putInt(T_COUNTRY, country);
        }

        public void setLanguage(int language)
        {
            data.putInt(T_LANGUAGE, language);
        }

        public void setMobile(String mobile)
        {
            data.putString(T_MOBILE, mobile);
        }

        public void setNameAccount(String nameAccount)
        {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        public void setPassword(String password)
        {
            data.putString(T_PASSWORD, password);
        }

        public void setSigPicType(int sigPicType)
        {
            data.putInt(T_SIGPICTYPE, sigPicType);
        }

        public void setType(int type)
        {
            data.putInt(T_TYPE, type);
        }

    }

    /**
     * Registration reply; its twelve-argument constructor sets every field, including picture
     * bytes and a signature.
     */
    public static final class RegResult extends RemoteData{

        private static final String T_ACTION = "action";

        private static final String T_TYPE = "type";

        /**
         * Key named "errCode" though its accessors are getRetCode and setRetCode, so the return
         * code travels under this string.
         */
        private static final String T_ERRCODE = "errCode";

        private static final String T_HASERROR = "hasError";

        private static final String T_MSG = "msg";

        private static final String T_PIC = "pic";

        private static final String T_URL = "url";

        private static final String T_NEXTCHKTIME = "nextChkTime";

        private static final String T_TOTALTIME = "totalTime";

        private static final String T_UIN = "uin";

        private static final String T_SUPERSIG = "superSig";

        private static final String T_MOBILE = "mobile";

        public RegResult(){

        }

        public RegResult(Bundle data)
        {
            super(data);
        }

        /**
         * Arguments are stored by their setters in a different order than they are listed, so
         * action, retCode, hasError and the rest each go to their own keys regardless of position;
         * note hasError comes before retCode in the parameter list.
         */
        public RegResult(int action, int hasError,int retCode, int type, String msg, int nextChkTime, int totalTime, long uin, byte[] superSig, String mobile, String url, byte[] pic)
        {
            setAction(action);
            setRetCode(retCode);
            setHasError(hasError);
            setType(type);
            setMsg(msg);
            setNextChkTime(nextChkTime);
            setTotalTime(totalTime);
            setUin(uin);
            setSuperSig(superSig);
            setMobile(mobile);
            setUrl(url);
            setPic(pic);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public String getMobile()
        {
            return data.getString(T_MOBILE);
        }

        public String getMsg()
        {
            return data.getString(T_MSG);
        }

        public int getNextChkTime()
        {
            return data.getInt(T_NEXTCHKTIME);
        }

        public byte[] getPic()
        {
            return data.getByteArray(T_PIC);
        }

        /**
         * Reads the "errCode" key, which setRetCode and the constructor's retCode argument write.
         */
        public int getRetCode()
        {
            return data.getInt(T_ERRCODE);
        }

        public byte[] getSuperSig()
        {
            return data.getByteArray(T_SUPERSIG);
        }

        public int getTotalTime()
        {
            return data.getInt(T_TOTALTIME);
        }

        public int getType()
        {
            return data.getInt(T_TYPE);
        }

        public long getUin()
        {
            return data.getLong(T_UIN);
        }

        public String getUrl()
        {
            return data.getString(T_URL);
        }

        /**
         * Returns the stored int, 0 when unset.
         */
        public int hasError(){
            return data.getInt(T_HASERROR);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setHasError(int hasError){
            data.putInt(T_HASERROR,hasError);
        }

        public void setMobile(String mobile)
        {
            data.putString(T_MOBILE, mobile);
        }

        public void setMsg(String msg)
        {
            data.putString(T_MSG, msg);
        }

        public void setNextChkTime(int nextChkTime)
        {
            data.putInt(T_NEXTCHKTIME, nextChkTime);
        }

        public void setPic(byte[] pic)
        {
            data.putByteArray(T_PIC, pic);
        }

        /**
         * Writes under "errCode", the same key getRetCode reads.
         */
        public void setRetCode(int retCode)
        {
            data.putInt(T_ERRCODE, retCode);
        }

        public void setSuperSig(byte[] superSig)
        {
            data.putByteArray(T_SUPERSIG, superSig);
        }

        public void setTotalTime(int totalTime)
        {
            data.putInt(T_TOTALTIME, totalTime);
        }

        public void setType(int type)
        {
            data.putInt(T_TYPE, type);
        }

        public void setUin(long uin)
        {
            data.putLong(T_UIN, uin);
        }

        public void setUrl(String url)
        {
            data.putString(T_URL, url);
        }

    }

    /**
     * Request to switch login; its constructors always set the action string to "login" or "auth"
     * along with the login type and the fields that path needs.
     */
    public static final class SwitchArgs extends RemoteData{

        private static final String T_ACTION = "action";

        private static final String T_LOGIN_TYPE = "loginType";

        private static final String T_SMSID = "smsId";

        private static final String T_SESSIONID = "sessionId";

        private static final String T_CODE = "code";

        private static final String T_UID = "uid";

        private static final String T_MASTER_UID = "masterUid";

        private static final String T_ANONY_ID = "anonyid";

        private static final String T_EXPIRE_TIME = "expireTime";

        private static final String T_DEL_USERS = "delUsers";

        private static final String T_AUTH_EXTRA = "authExtra";

        private static final String T_IGNORE_TICK = "ignore.tick";

        private static final String T_EXTEND_ACCOUNT = "extendAccount";

        private static final String T_TOKEN = "token";

        private static final String T_OPENID = "openid";

        private static final String T_SECRET = "secret";

        public SwitchArgs(){

        }

        public SwitchArgs(Bundle data) {
            super(data);
        }

        /**
         * Uid-only form sets action "login"; every other value constructor sets "auth".
         */
        public SwitchArgs(int loginType, String uid) {
            setAction("login");
            setLoginType(loginType);
            setUid(uid);
        }

        /**
         * Token form with an openid and expiry; the uid stays unset and reads as null.
         */
        public SwitchArgs(int loginType, String openid, String token, long expireTime) {
            setAction("auth");
            setLoginType(loginType);
            setOpenid(openid);
            setToken(token);
            setExpireTime(expireTime);
        }

        /**
         * Same as the token form but also records the uid.
         */
        public SwitchArgs(int loginType, String uid, String openid, String token, long expireTime) {
            setAction("auth");
            setLoginType(loginType);
            setUid(uid);
            setOpenid(openid);
            setToken(token);
            setExpireTime(expireTime);
        }

        /**
         * Code form: uid plus a code string, action "auth", no token or expiry.
         */
        public SwitchArgs(int loginType, String uid, String code) {
            setAction("auth");
            setLoginType(loginType);
            setUid(uid);
            setCode(code);
        }

        /**
         * Returns null for an instance built with the no-argument or bundle constructor unless the
         * bundle or setAction supplied one.
         */
        public String getAction(){
            return data.getString(T_ACTION);
        }

        public String getAnonyId() {
            return data.getString(T_ANONY_ID);
        }

        public byte[] getAuthExtra() {
            return data.getByteArray(T_AUTH_EXTRA);
        }

        public String getCode() {
            return data.getString(T_CODE);
        }

        public ArrayList<String> getDelUsers() {
            return data.getStringArrayList(T_DEL_USERS);
        }

        public long getExpireTime() {
            return data.getLong(T_EXPIRE_TIME);
        }

        public boolean getIgnoreTick() {
            return data.getBoolean(T_IGNORE_TICK);
        }

        public int getLoginType(){
            return data.getInt(T_LOGIN_TYPE);
        }

        public String getMasterUid() {
            return data.getString(T_MASTER_UID);
        }

        public String getOpenid() {
            return data.getString(T_OPENID);
        }

        public String getSecret() {
            return data.getString(T_SECRET);
        }

        public String getSessionId(){
            return data.getString(T_SESSIONID);
        }

        public String getSmsId(){
            return data.getString(T_SMSID);
        }

        public String getToken() {
            return data.getString(T_TOKEN);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        /**
         * Returns false when never set.
         */
        public boolean isExtendAccount() {
            return data.getBoolean(T_EXTEND_ACCOUNT);
        }

        public void setAction(String action){
            data.putString(T_ACTION, action);
        }

        public void setAnonyId(String anonyId) {
            data.putString(T_ANONY_ID, anonyId);
        }

        public void setAuthExtra(byte[] authExtra) {
            data.putByteArray(T_AUTH_EXTRA, authExtra);
        }

        public void setCode(String code) {
            data.putString(T_CODE, code);
        }

        public void setDelUsers(ArrayList<String> delUsers) {
            data.putStringArrayList(T_DEL_USERS, delUsers);
        }

        public void setExpireTime(long expireTime) {
            data.putLong(T_EXPIRE_TIME, expireTime);
        }

        public void setExtendAccount(boolean extendAccount) {
            data.putBoolean(T_EXTEND_ACCOUNT, extendAccount);
        }

        public void setIgnoreTick(boolean ignoreTick) {
            data.putBoolean(T_IGNORE_TICK, ignoreTick);
        }

        public void setLoginType(int loginType){
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public void setMasterUid(String masterUid) {
            data.putString(T_MASTER_UID, masterUid);
        }

        public void setOpenid(String openid) {
            data.putString(T_OPENID, openid);
        }

        public void setSecret(String secret) {
            data.putString(T_SECRET, secret);
        }

        public void setSessionId(String sessionId){
            data.putString(T_SESSIONID, sessionId);
        }

        public void setSmsId(String smsId){
            data.putString(T_SMSID, smsId);
        }

        public void setToken(String token) {
            data.putString(T_TOKEN, token);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

    }

    /**
     * Switch-login reply; besides plain fields it nests a whole OAuthResult as a child bundle
     * under its own key.
     */
    public static final class SwitchResult extends RemoteData{

        private static final String T_ACTION = "action";

        private static final String T_LOGIN_TYPE = "loginType";

        private static final String T_STEP = "step";

        private static final String T_BIZ_CODE = "bizCode";

        private static final String T_ERR_MSG = "errMsg";

        private static final String T_RESULT_CODE = "resultCode";

        private static final String T_UID = "uid";

        private static final String T_LOGIN_INFO = "loginInfo";

        private static final String T_EXTEND_ACCOUNT = "extendAccount";

        private static final String T_AUTH_INFO = "authInfo";

        public SwitchResult()
        {

        }

        public SwitchResult(Bundle data) {
            super(data);
        }

        public String getAction(){
            return data.getString(T_ACTION);
        }

        /**
         * Reads the nested bundle and wraps it in a new OAuthResult, whose constructor copies the
         * mappings, so changes to the returned object do not alter this reply. Returns null when
         * no auth info was stored.
         */
        public OAuthResult getAuthInfo() {
            Bundle b = data.getBundle(T_AUTH_INFO);
            return b == null ? null : new OAuthResult(b);
        }

        public int getBizCode() {
            return data.getInt(T_BIZ_CODE);
        }

        public String getErrMsg() {
            return data.getString(T_ERR_MSG);
        }

        /**
         * Stored under "loginInfo", not the "accountInfo" key used by the result classes, so it is
         * separate from any account record in the nested auth info.
         */
        public AccountInfo getLoginInfo() {
            return data.getParcelable(T_LOGIN_INFO);
        }

        public int getLoginType(){
            return data.getInt(T_LOGIN_TYPE);
        }

        public int getResultCode() {
            return data.getInt(T_RESULT_CODE);
        }

        /**
         * Returns 0 when no step was set.
         */
        public int getStep(){
            return data.getInt(T_STEP);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public boolean isExtendAccount() {
            return data.getBoolean(T_EXTEND_ACCOUNT);
        }

        public void setAction(String action){
            data.putString(T_ACTION, action);
        }

        /**
         * Calls authInfo.toBundle() directly, so a null argument throws NullPointerException; the
         * nested bundle is OAuthResult's own bundle object.
         */
        public void setAuthInfo(OAuthResult authInfo) {
            data.putBundle(T_AUTH_INFO, authInfo.toBundle());
        }

        public void setBizCode(int bizCode) {
            data.putInt(T_BIZ_CODE, bizCode);
        }

        public void setErrMsg(String errMsg) {
            data.putString(T_ERR_MSG, errMsg);
        }

        public void setExtendAccount(boolean extendAccount) {
            data.putBoolean(T_EXTEND_ACCOUNT, extendAccount);
        }

        public void setLoginInfo(AccountInfo loginInfo) {
            data.putParcelable(T_LOGIN_INFO, loginInfo);
        }

        public void setLoginType(int loginType){
            data.putInt(T_LOGIN_TYPE, loginType);
        }

        public void setResultCode(int resultCode) {
            data.putInt(T_RESULT_CODE, resultCode);
        }

        public void setStep(int step){
            data.putInt(T_STEP, step);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

    }

    /**
     * Request with an action, app id, close flag, version, name account and code.
     */
    public static final class StatePassArgs extends RemoteData{

        private static final String T_ACTION = "action";

        private static final String T_APPID = "appId";

        private static final String T_CLOSE = "close";

        private static final String T_VERSION = "version";

        private static final String T_NAMEACCOUNT = "nameAccount";

        private static final String T_CODE = "code";

        public StatePassArgs(){

        }

        public StatePassArgs(Bundle data)
        {
            super(data);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public long getAppId()
        {
            return data.getLong(T_APPID);
        }

        public String getCode()
        {
            return data.getString(T_CODE);
        }

        public String getNameAccount() {
            return data.getString(T_NAMEACCOUNT);
        }

        public int getVersion() {
            return data.getInt(T_VERSION);
        }

        /**
         * Returns false when never set.
         */
        public boolean isClose() {
            return data.getBoolean(T_CLOSE);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setAppId(long appId)
        {
            data.putLong(T_APPID, appId);
        }

        public void setClose(boolean close) {
            data.putBoolean(T_CLOSE, close);
        }

        public void setCode(String code)
        {
            data.putString(T_CODE, code);
        }

        public void setNameAccount(String nameAccount) {
            data.putString(T_NAMEACCOUNT, nameAccount);
        }

        public void setVersion(int version) {
            data.putInt(T_VERSION, version);
        }

    }

    /**
     * Reply whose app name and error message are raw bytes rather than strings; how they are
     * encoded is left to the code that produces them.
     */
    public static final class StatePassResult extends RemoteData{

        private static final String T_ACTION = "action";

        private static final String T_USERACCOUNT = "userAccount";

        private static final String T_APPNAME = "appName";

        private static final String T_ERRMSG = "errMsg";

        private static final String T_RESULTCODE = "resultCode";

        public StatePassResult(){

        }

        public StatePassResult(Bundle data)
        {
            super(data);
        }

        /**
         * Stores all five fields via their setters; null arrays or strings are stored as null
         * values.
         */
        public StatePassResult(int action, String userAccount, byte[] appName, byte[] errMsg, int resultCode)
        {
            setAction(action);
            setUserAccount(userAccount);
            setAppName(appName);
            setErrMsg(errMsg);
            setResultCode(resultCode);
        }

        public int getAction()
        {
            return data.getInt(T_ACTION);
        }

        public byte[] getAppName()
        {
            return data.getByteArray(T_APPNAME);
        }

        /**
         * Returns the byte array as stored, null when absent; any text decoding happens elsewhere.
         */
        public byte[] getErrMsg()
        {
            return data.getByteArray(T_ERRMSG);
        }

        public int getResultCode()
        {
            return data.getInt(T_RESULTCODE);
        }

        public String getUserAccount()
        {
            return data.getString(T_USERACCOUNT);
        }

        public void setAction(int action)
        {
            data.putInt(T_ACTION, action);
        }

        public void setAppName(byte[] appName)
        {
            data.putByteArray(T_APPNAME, appName);
        }

        public void setErrMsg(byte[] errMsg)
        {
            data.putByteArray(T_ERRMSG, errMsg);
        }

        public void setResultCode(int resultCode)
        {
            data.putInt(T_RESULTCODE, resultCode);
        }

        public void setUserAccount(String userAccount)
        {
            data.putString(T_USERACCOUNT, userAccount);
        }

    }

    /**
     * Request for a code, carrying ids, scene and occasion numbers, a region string and an int
     * flag.
     */
    public static final class GetCodeArgs extends RemoteData{

        private static final String T_SMSID = "smsId";

        private static final String T_SESSIONID = "sessionId";

        private static final String T_OPENID = "openId";

        private static final String T_SCENE = "scene";

        private static final String T_OCCASION = "occasion";

        private static final String T_REGION = "region";

        private static final String T_INSTALLWA = "installwa";

        public GetCodeArgs(){

        }

        public GetCodeArgs(Bundle data)
        {
            super(data);
        }

        /**
         * Returns 0 when never set.
         */
        public int getInstallWA()
        {
            return data.getInt(T_INSTALLWA);
        }

        public int getOccasion()
        {
            return data.getInt(T_OCCASION);
        }

        public String getOpenId()
        {
            return data.getString(T_OPENID);
        }

        public String getRegion()
        {
            return data.getString(T_REGION);
        }

        public int getScene()
        {
            return data.getInt(T_SCENE);
        }

        public String getSessionId()
        {
            return data.getString(T_SESSIONID);
        }

        public String getSmsId()
        {
            return data.getString(T_SMSID);
        }

        public void setInstallWA(int installWA)
        {
            data.putInt(T_INSTALLWA, installWA);
        }

        public void setOccasion(int occasion)
        {
            data.putInt(T_OCCASION, occasion);
        }

        public void setOpenId(String openId)
        {
            data.putString(T_OPENID, openId);
        }

        public void setRegion(String region)
        {
            data.putString(T_REGION, region);
        }

        public void setScene(int scene)
        {
            data.putInt(T_SCENE, scene);
        }

        public void setSessionId(String sessionId)
        {
            data.putString(T_SESSIONID, sessionId);
        }

        public void setSmsId(String smsId)
        {
            data.putString(T_SMSID, smsId);
        }

        /**
         * Returns an empty string, so printing this object shows none of its ids.
         */
        public String toString() {

            return "";
        }

    }

    /**
     * Reply to a code request with result and business codes, a message, openid, sender, url and
     * verify id.
     */
    public static final class GetCodeResult extends RemoteData{

        private static final String T_BIZCODE = "bizCode";

        private static final String T_ERRMSG = "errMsg";

        private static final String T_OPENID = "openId";

        private static final String T_RESULTCODE = "resultCode";

        private static final String T_SENDER = "sender";

        private static final String T_URL = "url";

        private static final String T_VERIFYID = "verifyId";

        public GetCodeResult(){

        }

        public GetCodeResult(Bundle data)
        {
            super(data);
        }

        public int getBizCode()
        {
            return data.getInt(T_BIZCODE);
        }

        public String getErrMsg()
        {
            return data.getString(T_ERRMSG);
        }

        public String getOpenId()
        {
            return data.getString(T_OPENID);
        }

        public int getResultCode()
        {
            return data.getInt(T_RESULTCODE);
        }

        public String getSender()
        {
            return data.getString(T_SENDER);
        }

        public String getUrl()
        {
            return data.getString(T_URL);
        }

        public String getVerifyId()
        {
            return data.getString(T_VERIFYID);
        }

        public void setBizCode(int bizCode)
        {
            data.putInt(T_BIZCODE, bizCode);
        }

        public void setErrMsg(String errMsg)
        {
            data.putString(T_ERRMSG, errMsg);
        }

        public void setOpenId(String openId)
        {
            data.putString(T_OPENID, openId);
        }

        public void setResultCode(int resultCode)
        {
            data.putInt(T_RESULTCODE, resultCode);
        }

        public void setSender(String sender)
        {
            data.putString(T_SENDER, sender);
        }

        public void setUrl(String url)
        {
            data.putString(T_URL, url);
        }

        public void setVerifyId(String verifyId)
        {
            data.putString(T_VERIFYID, verifyId);
        }

        /**
         * Returns an empty string, so none of the reply fields are printed.
         */
        public String toString() {
            return "";
        }

    }

    /**
     * Reply holding a single int result.
     */
    public static final class SuicideResult extends RemoteData{

        private static final String T_RESULT = "result";

        public SuicideResult(){

        }

        public SuicideResult(Bundle data)
        {
            super(data);
        }

        /**
         * Passes 0 explicitly as the default, which is the same value getInt returns for a missing
         * key.
         */
        public int getResult()
        {
            return data.getInt(T_RESULT, 0);
        }

        public void setResult(int result)
        {
            data.putInt(T_RESULT, result);
        }
    }

    /**
     * Carries one boolean; toString returns an empty string.
     */
    public static final class SetSystemTimerArgs extends RemoteData{

        private static final String T_Enable = "enable";

        public SetSystemTimerArgs(){

        }

        public SetSystemTimerArgs(Bundle data)
        {
            super(data);
        }

        /**
         * Returns false when never set.
         */
        public boolean getEnable() {
            return data.getBoolean(T_Enable);
        }

        public void setEnable(boolean enable) {
            data.putBoolean(T_Enable, enable);
        }

        public String toString() {
            return "";
        }
    }

    /**
     * Authentication reply that can also travel nested inside SwitchResult; it carries codes,
     * account, ticket, a business buffer and an arbitrary Parcelable.
     */
    public static final class OAuthResult extends RemoteData {

        private static final String T_RESULTCODE = "resultCode";

        private static final String T_ACCOUNTINFO = "accountInfo";

        private static final String T_ERRORMESSAGE = "errorMessage";

        private static final String T_TICKET = "ticket";

        private static final String T_BIZ_RESULTCODE = "bizResultCode";

        private static final String T_BIZBUFFER = "bizBuffer";

        /**
         * Key for the Parcelable set by setExtraObj; it lives in the bundle, unlike the base
         * class's extra field, so it does travel with toBundle().
         */
        private static final String T_EXTRA = "Extra";

        public OAuthResult() {

        }

        public OAuthResult(Bundle data) {
            super(data);
        }

        public AccountInfo getAccountInfo() {
            return data.getParcelable(T_ACCOUNTINFO);
        }

        public byte[] getBizBuffer() {
            return data.getByteArray(T_BIZBUFFER);
        }

        public int getBizResultCode() {
            return data.getInt(T_BIZ_RESULTCODE);
        }

        public String getErrorMessage() {
            return data.getString(T_ERRORMESSAGE);
        }

        /**
         * Any Parcelable may be stored here, so the caller must know the concrete type; rebuilding
         * it after transport needs a class loader able to find that type.
         */
        public Parcelable getExtraObj() {
            return data.getParcelable(T_EXTRA);
        }

        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public A2Ticket getTicket() {
            return data.getParcelable(T_TICKET);
        }

        public void setAccountInfo(AccountInfo accountInfo) {
            data.putParcelable(T_ACCOUNTINFO, accountInfo);
        }

        public void setBizBuffer(byte[] bizBuffer) {
            data.putByteArray(T_BIZBUFFER, bizBuffer);
        }

        public void setBizResultCode(int code) {
            data.putInt(T_BIZ_RESULTCODE, code);
        }

        public void setErrorMessage(String errorMessage) {
            data.putString(T_ERRORMESSAGE, errorMessage);
        }

        public void setExtraObj(Parcelable extra) {
            data.putParcelable(T_EXTRA, extra);
        }

        public void setResultCode(int resultCode) {
            data.putInt(T_RESULTCODE, resultCode);
        }

        public void setTicket(A2Ticket ticket) {
            data.putParcelable(T_TICKET, ticket);
        }

    }

    /**
     * Request with an int app id and a device id string.
     */
    public static final class TmePushInfoArgs extends RemoteData {

        private static final String T_AppId = "appId";

        private static final String T_DeviceId = "deviceId";

        public TmePushInfoArgs() {

        }

        public TmePushInfoArgs(Bundle data) {
            super(data);
        }

        public int getAppId() {
            return data.getInt(T_AppId);
        }

       public String getDeviceId() {
            return data.getString(T_DeviceId);
        }

        public void setAppId(int appId) {
            data.putInt(T_AppId, appId);
        }

        public void setDeviceId(String deviceId) {
            data.putString(T_DeviceId, deviceId);
        }
    }

    /**
     * Request carrying one int flag, 0 when unset.
     */
    public static final class AppNetActionArgs extends RemoteData {

        private static final String T_DownloadFlag = "downloadFlag";

        public AppNetActionArgs() {

        }

        public AppNetActionArgs(Bundle data) {
            super(data);
        }

        public int getDownloadFlag() {
            return data.getInt(T_DownloadFlag);
        }

        public void setDownloadFlag(int downloadFlag) {
            data.putInt(T_DownloadFlag, downloadFlag);
        }
    }

    /**
     * Request carrying one int switch value, 0 when unset.
     */
    public static final class MultiChannelSwitchArgs extends RemoteData {
        private static final String T_MultiChannelSwitch = "multichannelswitch";

        public MultiChannelSwitchArgs() {

        }

        public MultiChannelSwitchArgs(Bundle data) {
            super(data);
        }

        public int getMultiChannelSwitch() {
            return data.getInt(T_MultiChannelSwitch);
        }

        public void setMultiChannelSwitch(int multiChannelSwitch) {
            data.putInt(T_MultiChannelSwitch, multiChannelSwitch);
        }
    }

    /**
     * Error report request: command, error and sub codes, a code id, extra text and a duration
     * stored as a long.
     */
    public static final class ReportErrorCodeArgs extends RemoteData {
        private static final String T_Cmd = "cmd";
        /**
         * Key string starts with an upper-case letter, unlike the other keys in this class, so any
         * reader must use exactly "ErrCode".
         */
        private static final String T_ErrCode = "ErrCode";
        private static final String T_ExtraInfo = "extraInfo";
        private static final String T_SubCode = "subCode";
        private static final String T_TimeUse = "timeUse";
        private static final String T_CodeId = "codeId";

        public ReportErrorCodeArgs() {
        }

        public ReportErrorCodeArgs(Bundle data) {
            super(data);
        }

        public String getCmd() {
            return data.getString(T_Cmd);
        }

        public int getCodeId() {
            return data.getInt(T_CodeId);
        }

        public int getErrCode() {
            return data.getInt(T_ErrCode);
        }

        public String getExtraInfo() {
            return data.getString(T_ExtraInfo);
        }

        public int getSubCode() {
            return data.getInt(T_SubCode);
        }

        /**
         * Returns 0 when no duration was set.
         */
        public long getTimeUse() {
            return data.getLong(T_TimeUse);
        }

        public void setCmd(String cmd) {
            data.putString(T_Cmd, cmd);
        }

        public void setCodeId(int codeId) {
            data.putInt(T_CodeId, codeId);
        }

        public void setErrCode(int errCode) {
            data.putInt(T_ErrCode, errCode);
        }

        public void setExtraInfo(String extraInfo) {
            data.putString(T_ExtraInfo, extraInfo);
        }

        public void setSubCode(int subCode) {
            data.putInt(T_SubCode, subCode);
        }

        public void setTimeUse(long timeUse) {
            data.putLong(T_TimeUse, timeUse);
        }
    }

    /**
     * Request pairing a uid with a bind flag that reads false when unset.
     */
    public static final class BindArgs extends RemoteData {
        private static final String UID = "uid";
        private static final String BIND = "bind";

        public BindArgs() {
        }

        public BindArgs(Bundle data) {
            super(data);
        }

        public boolean getBind() {
            return data.getBoolean(BIND);
        }

        public void setBind(boolean bind) {
            data.putBoolean(BIND, bind);
        }

        public String getUid() {
            return data.getString(UID);
        }

        public void setUid(String uid) {
            data.putString(UID, uid);
        }
    }

    /**
     * Reply with two codes and a description string.
     */
    public static final class BindResult extends RemoteData {
        private static final String WNSCODE = "wnsCode";
        private static final String BIZCODE = "bizCode";
        private static final String BIZDESC = "bizDesc";

        public BindResult() {
        }

        public BindResult(Bundle data) {
            super(data);
        }

        public int getBizCode() {
            return data.getInt(BIZCODE);
        }

        public String getBizDesc() {
            return data.getString(BIZDESC);
        }

        public int getWnsCode() {
            return data.getInt(WNSCODE);
        }

        public void setBizCode(int bizCode) {
            data.putInt(BIZCODE, bizCode);
        }

        public void setBizDesc(String bizDesc) {
            data.putString(BIZDESC, bizDesc);
        }

        public void setWnsCode(int wnsCode) {
            data.putInt(WNSCODE, wnsCode);
        }
    }

    /**
     * Request with an int type and a token string.
     */
    public static final class PushTokenArgs extends RemoteData {
        private static final String TYPE = "type";
        private static final String TOKEN = "token";

        public PushTokenArgs() {
        }

        public PushTokenArgs(Bundle data) {
            super(data);
        }

        public String getToken() {
            return data.getString(TOKEN);
        }

        public int getType() {
            return data.getInt(TYPE);
        }

        public void setToken(String token) {
            data.putString(TOKEN, token);
        }

        public void setType(int type) {
            data.putInt(TYPE, type);
        }
    }

    /**
     * Account request carrying ids, token, token type, a quality string, two byte arrays and an
     * auto-refresh flag.
     */
    public static final class WnsAccountArgs extends RemoteData {
        private static final String T_UID = "uid";
        /**
         * Stored as a long, written by setUdid and read by udid().
         */
        private static final String T_UDID = "udid";
        private static final String T_TOKENType = "tokentype";
        private static final String T_TOKEN = "token";
        private static final String T_QUA = "qua";
        private static final String T_OPENID = "openid";
        /**
         * Uses lower-case "appid", unlike the "appId" key in TransferArgs and TmePushInfoArgs.
         */
        private static final String T_APPID = "appid";
        private static final String T_B2 = "b2";
        private static final String T_B2KEY = "b2key";
        /**
         * Same key string as WnsAutoRefreshExtendWebKeyArgs, as are "uid" and "appid", so a bundle
         * from either class can be read by the other for those three fields.
         */
        private static final String T_AUTOREFRESHWEBKEY = "T_autorefreshwebkey";

        public WnsAccountArgs() {
        }

        public WnsAccountArgs(Bundle data) {
            super(data);
        }

        public boolean autoRefreshWebKey() {
            return data.getBoolean(T_AUTOREFRESHWEBKEY);
        }

        public int getAppId() {
            return data.getInt(T_APPID);
        }

        public byte[] getB2() {
            return data.getByteArray(T_B2);
        }

        public byte[] getB2Key() {
            return data.getByteArray(T_B2KEY);
        }

        public String getOpenId() {
            return data.getString(T_OPENID);
        }

        public String getQua() {
            return data.getString(T_QUA);
        }

        public String getToken() {
            return data.getString(T_TOKEN);
        }

        public int getTokenType() {
            return data.getInt(T_TOKENType);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public void setAppId(int appId) {
            data.putInt(T_APPID, appId);
        }

        public void setAutoRefreshWebKey(boolean autoWebKey) {
            data.putBoolean(T_AUTOREFRESHWEBKEY, autoWebKey);
        }

        public void setB2(byte[] b2) {
            data.putByteArray(T_B2, b2);
        }

        /**
         * Writes under the "b2key" key even though the parameter is named b2.
         */
        public void setB2Key(byte[] b2) {
            data.putByteArray(T_B2KEY, b2);
        }

        public void setOpenId(String openId) {
            data.putString(T_OPENID, openId);
        }

        public void setQua(String qua) {
            data.putString(T_QUA, qua);
        }

        /**
         * The token string is stored as given; null stores a null value.
         */
        public void setToken(String toke) {
            data.putString(T_TOKEN, toke);
        }

        public void setTokenType(int type) {
            data.putInt(T_TOKENType, type);
        }

        public void setUdid(long udid) {
            data.putLong(T_UDID, udid);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

        /**
         * Returns 0 when no udid was set.
         */
        public long udid() {
            return data.getLong(T_UDID);
        }
    }

    /**
     * Request sharing its uid, appid and auto-refresh keys with WnsAccountArgs, carrying only
     * those three fields.
     */
    public static final class WnsAutoRefreshExtendWebKeyArgs extends RemoteData {
        private static final String T_UID = "uid";
        private static final String T_APPID = "appid";
        private static final String T_AUTOREFRESHWEBKEY = "T_autorefreshwebkey";

        public WnsAutoRefreshExtendWebKeyArgs() {
        }

        public WnsAutoRefreshExtendWebKeyArgs(Bundle data) {
            super(data);
        }

        public boolean autoRefreshWebKey() {
            return data.getBoolean(T_AUTOREFRESHWEBKEY);
        }

        public int getAppId() {
            return data.getInt(T_APPID);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public void setAppId(int appId) {
            data.putInt(T_APPID, appId);
        }

        public void setAutoRefreshWebKey(boolean autoWebKey) {
            data.putBoolean(T_AUTOREFRESHWEBKEY, autoWebKey);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }
    }

    /**
     * Request with a token id string and an int token type.
     */
    public static final class DeviceTokenArgs extends RemoteData {
        private static final String T_Token_Type = "TokenType";
        private static final String T_Token_Id = "TokenId";

        public DeviceTokenArgs() {
        }

        public DeviceTokenArgs(Bundle data) {
            super(data);
        }

        public String getTokenId() {
            return data.getString(T_Token_Id);
        }

        public int getTokenType() {
            return data.getInt(T_Token_Type);
        }

        public void setTokenId(String token) {
            data.putString(T_Token_Id, token);
        }

        public void setTokenType(int type) {
            data.putInt(T_Token_Type, type);
        }
    }

    /**
     * Request carrying one int flag, 0 when unset.
     */
    public static final class ColorFlagArgs extends RemoteData {
        private static final String T_Flag = "flag";

        public ColorFlagArgs() {
        }

        public ColorFlagArgs(Bundle data) {
            super(data);
        }

        public int getFlag() {
            return data.getInt(T_Flag);
        }

        public void setFlag(int flag) {
            data.putInt(T_Flag, flag);
        }
    }

    /**
     * Carries device information either as one key/value pair or as a whole map; the two forms use
     * separate keys and can both be present.
     */
    public static final class DeviceInfo extends RemoteData {
        private static final String T_DeviceInfoKey = "deviceinfokey";
        private static final String T_DeviceInfoValue = "deviceinfoval";
        private static final String T_DeviceInfoMap = "deviceinfomap";

        public DeviceInfo() {
        }

        public DeviceInfo(Bundle data) {
            super(data);
        }

        public String getDeviceInfoKey() {
            return data.getString(T_DeviceInfoKey);
        }

        public String getDeviceInfoValue() {
            return data.getString(T_DeviceInfoValue);
        }

        /**
         * The cast is unchecked, so a value of another type stored under the map key would throw
         * ClassCastException here; null is returned when no map was stored.
         */
        @SuppressWarnings("unchecked")
        public HashMap<String, String>  getDeviceInfoValues() {
            return (HashMap<String, String>) data.getSerializable(T_DeviceInfoMap);
        }

        /**
         * Sets the pair together, replacing any earlier pair; only one pair can be held at a time.
         */
        public void setDeviceInfo(String key, String value) {
            data.putString(T_DeviceInfoKey, key);
            data.putString(T_DeviceInfoValue, value);
        }

        /**
         * Stores the map as a Serializable; when the bundle is parcelled the map is written out
         * whole, and the reader gets it back through getDeviceInfoValues.
         */
        public void setDeviceInfo(HashMap<String, String> deviceinfo){
            data.putSerializable(T_DeviceInfoMap, deviceinfo);
        }
    }

    /**
     * Request with openid, token, token type and uid.
     */
    public static final class RifLoginInfoArgs extends RemoteData {
        private static final String T_OpenId = "openId";
        private static final String T_Token = "token";
        private static final String T_TokenType = "tokenType";
        private static final String T_Uid = "uid";

        public RifLoginInfoArgs() {
        }

        public RifLoginInfoArgs(Bundle data) {
            super(data);
        }

        public String getOpenId() {
            return data.getString(T_OpenId);
        }

        public String getToken() {
            return data.getString(T_Token);
        }

        public int getTokenType() {
            return data.getInt(T_TokenType);
        }

        public String getUid() {
            return data.getString(T_Uid);
        }

        public void setOpenId(String openId) {
            data.putString(T_OpenId, openId);
        }

        public void setToken(String token) {
            data.putString(T_Token, token);
        }

        public void setTokenType(int tokenType) {
            data.putInt(T_TokenType, tokenType);
        }

        public void setUid(String uid) {
            data.putString(T_Uid, uid);
        }
    }

    /**
     * Request with token, token type and openid, the same key strings as RifLoginInfoArgs minus
     * the uid.
     */
    public static final class TokenInfoArgs extends RemoteData {
        private static final String T_Token = "token";
        private static final String T_TokenType = "tokenType";
        private static final String T_OpenId = "openId";

        public TokenInfoArgs() {
        }

        public TokenInfoArgs(Bundle data) {
            super(data);
        }

        public String getOpenId() {
            return data.getString(T_OpenId);
        }

        public String getToken() {
            return data.getString(T_Token);
        }

        public int getTokenType() {
            return data.getInt(T_TokenType);
        }

        public void setOpenId(String openId) {
            data.putString(T_OpenId, openId);
        }

        public void setToken(String token) {
            data.putString(T_Token, token);
        }

        public void setTokenType(int tokenType) {
            data.putInt(T_TokenType, tokenType);
        }
    }

    /**
     * Request with heartbeat bytes and an int type.
     */
    public static final class HeartbeatDataArgs extends RemoteData {
        private static final String T_HeartData = "heartdata";
        private static final String T_HeartType = "hearttype";

        public HeartbeatDataArgs() {
        }

        public HeartbeatDataArgs(Bundle data) {
            super(data);
        }

        public byte[] getHeartData() {
            return data.getByteArray(T_HeartData);
        }

        public int getHeartType() {
            return data.getInt(T_HeartType);
        }

        public void setHeartData(byte[] heartData) {
            data.putByteArray(T_HeartData, heartData);
        }

        public void setHeartType(int heartType) {
            data.putInt(T_HeartType, heartType);
        }
    }

    /**
     * Request with a control flag and a frequency, both ints that read 0 when unset.
     */
    public static final class FullUploadLogArgs extends RemoteData {
        /**
         * Despite the field-like lower-case name this is the key string "controlFlag"; the same
         * applies to frequency.
         */
        private static final String controlFlag = "controlFlag";
        private static final String frequency = "frequency";

        public FullUploadLogArgs() {
        }

        public FullUploadLogArgs(Bundle data) {
            super(data);
        }

        public int getControlFlag() {
            return data.getInt(controlFlag);
        }

        public int getFrequency() {
            return data.getInt(frequency);
        }

        public void setControlFlag(int flag) {
            data.putInt(controlFlag, flag);
        }

        public void setFrequency(int freq) {
            data.putInt(frequency, freq);
        }
    }

    /**
     * Progress callback for a log upload: type, index, three sizes, retry count and error code.
     */
    public static final class FullUploadLogCallbackArgs extends RemoteData {
        private static final String callbackType = "callbackType";
        private static final String index = "index";
        private static final String sectionFileSize = "sectionFileSize";
        private static final String fileSize = "fileSize";
        private static final String totalFileSize = "totalFileSize";
        private static final String retryTimes = "retryTimes";
        private static final String errCode = "errCode";

        public FullUploadLogCallbackArgs() {
        }

        public FullUploadLogCallbackArgs(Bundle data) {
            super(data);
        }

        public int getCallbackType() {
            return data.getInt(callbackType);
        }

        public int getIndex() {
            return data.getInt(index);
        }

        /**
         * Sizes are longs, so files larger than the int range are represented.
         */
        public long getSectionFileSize() {
            return data.getLong(sectionFileSize);
        }

        public long getFileSize() {
            return data.getLong(fileSize);
        }

        public long getTotalFileSize() {
            return data.getLong(totalFileSize);
        }

        public int getRetryTimes() {
            return data.getInt(retryTimes);
        }

        public int getErrCode() {
            return data.getInt(errCode);
        }

        public void setCallbackType(int type) {
            data.putInt(callbackType, type);
        }

        /**
         * The parameter shadows the static key constant, so this.index is used to reach the key
         * string "index"; the same pattern applies to the three size setters below.
         */
        public void setIndex(int index) {
            data.putInt(this.index, index);
        }

        public void setSectionFileSize(long sectionFileSize) {
            data.putLong(this.sectionFileSize, sectionFileSize);
        }

        public void setFileSize(long fileSize) {
            data.putLong(this.fileSize, fileSize);
        }

        public void setTotalFileSize(long totalFileSize) {
            data.putLong(this.totalFileSize, totalFileSize);
        }

        public void setRetryTimes(int times) {
            data.putInt(retryTimes, times);
        }

        public void setErrCode(int code) {
            data.putInt(errCode, code);
        }
    }

    /**
     * Request pairing a file id string with an int result.
     */
    public static final class ReportQnuLogResultArgs extends RemoteData {
        private static final String FileId = "FileId";
        private static final String Result = "Result";

        public ReportQnuLogResultArgs() {
        }

        public ReportQnuLogResultArgs(Bundle data) {
            super(data);
        }

        public String getFileId() {
            return data.getString(FileId);
        }

        public int getResult() {
            return data.getInt(Result);
        }

        public void setFileId(String fileId) {
            data.putString(FileId, fileId);
        }

        public void setResult(int result) {
            data.putInt(Result, result);
        }
    }

    /**
     * Request carrying a single string, null when unset.
     */
    public static final class QimeiArgs extends RemoteData {
        private static final String T_QIMEI = "qimei";

        public QimeiArgs() {
        }

        public QimeiArgs(Bundle data) {
            super(data);
        }

        public String getQimei() {
            return data.getString(T_QIMEI);
        }

        public void setQimei(String qimei) {
            data.putString(T_QIMEI, qimei);
        }
    }

    /**
     * Log report request with text fields, times as longs, a file path, account number, uid and an
     * info string.
     */
    public static final class ReportLogArgs extends RemoteData {
        private static final String T_TITLE = "title";
        private static final String T_CONTENT = "content";
        private static final String T_CATEGORY = "category";
        private static final String T_TIME = "time";
        private static final String T_DELTA = "delta";
        private static final String T_FILEPATH = "filepath";
        private static final String T_ACCOUNTUIN = "accountUin";
        private static final String T_UID = "uid";
        private static final String T_INFO = "info";

        public ReportLogArgs() {
        }

        public ReportLogArgs(Bundle data) {
            super(data);
        }

        public long getAccountUin() {
            return data.getLong(T_ACCOUNTUIN);
        }

        public String getCategory() {
            return data.getString(T_CATEGORY);
        }

        public String getContent() {
            return data.getString(T_CONTENT);
        }

        public long getDelta() {
            return data.getLong(T_DELTA);
        }

        public String getFilepath() {
            return data.getString(T_FILEPATH);
        }

        public String getInfo() {
            return data.getString(T_INFO);
        }

        public long getTime() {
            return data.getLong(T_TIME);
        }

        public String getTitle() {
            return data.getString(T_TITLE);
        }

        public String getUid() {
            return data.getString(T_UID);
        }

        public void setAccountUin(long uin) {
            data.putLong(T_ACCOUNTUIN, uin);
        }

        public void setCategory(String category) {
            data.putString(T_CATEGORY, category);
        }

        public void setContent(String content) {
            data.putString(T_CONTENT, content);
        }

        public void setDelta(long delta) {
            data.putLong(T_DELTA, delta);
        }

        /**
         * Named setFilePath while the getter is getFilepath; both use the "filepath" key.
         */
        public void setFilePath(String filepath) {
            data.putString(T_FILEPATH, filepath);
        }

        public void setInfo(String info) {
            data.putString(T_INFO, info);
        }

        public void setTime(long time) {
            data.putLong(T_TIME, time);
        }

        public void setTitle(String title) {
            data.putString(T_TITLE, title);
        }

        public void setUid(String uid) {
            data.putString(T_UID, uid);
        }

        /**
         * Prints only account number, title, content, time and delta; category, file path, uid and
         * info are left out.
         */
        public String toString() {
            return "ReportLogArgs [uin=" + getAccountUin() + ", title=" + getTitle()
                    + ", content=" + getContent() + ", time=" + getTime() + ", delta=" + getDelta()
                    + "]";
        }
    }

    /**
     * Debug log upload request; shares most key strings with ReportLogArgs and adds server and
     * client info strings instead of account fields.
     */
    public static final class UploadDebugLogArgs extends RemoteData {
        private static final String T_TITLE = "title";
        private static final String T_CONTENT = "content";
        private static final String T_CATEGORY = "category";
        private static final String T_TIME = "time";
        private static final String T_DELTA = "delta";
        private static final String T_FILEPATH = "filepath";
        private static final String T_SERVERINFO = "serverinfo";
        private static final String T_CLIENTINFO = "clientinfo";

        public UploadDebugLogArgs() {
        }

        public UploadDebugLogArgs(Bundle data) {
            super(data);
        }

        public String getCategory() {
            return data.getString(T_CATEGORY);
        }

        public String getClientInfo() {
            return data.getString(T_CLIENTINFO);
        }

        public String getContent() {
            return data.getString(T_CONTENT);
        }

        public long getDelta() {
            return data.getLong(T_DELTA);
        }

        public String getFilePath() {
            return data.getString(T_FILEPATH);
        }

        public String getServerInfo() {
            return data.getString(T_SERVERINFO);
        }

        public long getTime() {
            return data.getLong(T_TIME);
        }

        public String getTitle() {
            return data.getString(T_TITLE);
        }

        public void setCategory(String category) {
            data.putString(T_CATEGORY, category);
        }

        public void setClientInfo(String clientInfo) {
            data.putString(T_CLIENTINFO, clientInfo);
        }

        public void setContent(String content) {
            data.putString(T_CONTENT, content);
        }

        public void setDelta(long delta) {
            data.putLong(T_DELTA, delta);
        }

        public void setFilePath(String filePath) {
            data.putString(T_FILEPATH, filePath);
        }

        public void setServerInfo(String serverInfo) {
            data.putString(T_SERVERINFO, serverInfo);
        }

        public void setTime(long time) {
            data.putLong(T_TIME, time);
        }

        public void setTitle(String title) {
            data.putString(T_TITLE, title);
        }

        /**
         * Prints every field except category.
         */
        public String toString() {
            return "UploadDebugLogArgs" + " title=" + getTitle() + ", content=" + getContent()
                    + ", time=" + getTime() + ", delta=" + getDelta() + ", filepath="
                    + getFilePath() + ", serverInfo=" + getServerInfo() + ", clientInfo="
                    + getClientInfo();
        }
    }

    /**
     * Request carrying a single byte buffer.
     */
    public static final class PushReportArgs extends RemoteData {
        private static final String T_BUF = "buf";

        public PushReportArgs() {
        }

        public PushReportArgs(Bundle data) {
            super(data);
        }

        public byte[] getBuf() {
            return data.getByteArray(T_BUF);
        }

        public void setBuf(byte[] buf) {
            data.putByteArray(T_BUF, buf);
        }

        /**
         * Concatenating the array uses Java's default array text, a type tag and hash code, so the
         * log shows identity and not the bytes.
         */
        public String toString() {
            return "PushReportArgs [buf=" + getBuf() + "]";
        }
    }

    /**
     * Request naming one host to resolve.
     */
    public static final class HttpDnsQueryArgs extends RemoteData {
        private static final String T_HOST = "host";

        public HttpDnsQueryArgs() {
        }

        public HttpDnsQueryArgs(Bundle data) {
            super(data);
        }

        public String getHost() {
            return data.getString(T_HOST);
        }

        public void setHost(String host) {
            data.putString(T_HOST, host);
        }

        public String toString() {
            return "HttpDnsQueryArgs [host=" + getHost() + "]";
        }
    }

    /**
     * Resolution reply with the host, an array of address strings and result codes.
     */
    public static final class HttpDnsQueryResult extends RemoteData {
        private static final String T_HOST = "host";
        private static final String T_IPS = "ips";
        private static final String T_BIZCODE = "bizCode";
        private static final String T_ERRMSG = "errMsg";
        private static final String T_RESULTCODE = "resultCode";

        public HttpDnsQueryResult() {
        }

        public HttpDnsQueryResult(Bundle data) {
            super(data);
        }

        public int getBizCode() {
            return data.getInt(T_BIZCODE);
        }

        public String getErrMsg() {
            return data.getString(T_ERRMSG);
        }

        public String getHost() {
            return data.getString(T_HOST);
        }

        /**
         * Returns null when no array was stored; an empty array is returned as stored.
         */
        public String[] getIPs() {
            return data.getStringArray(T_IPS);
        }

        public int getResultCode() {
            return data.getInt(T_RESULTCODE);
        }

        public void setBizCode(int code) {
            data.putInt(T_BIZCODE, code);
        }

        public void setErrMsg(String msg) {
            data.putString(T_ERRMSG, msg);
        }

        public void setHost(String host) {
            data.putString(T_HOST, host);
        }

        public void setIPs(String[] ips) {
            data.putStringArray(T_IPS, ips);
        }

        public void setResultCode(int code) {
            data.putInt(T_RESULTCODE, code);
        }
    }

    /**
     * Reply carrying one info string, null when unset.
     */
    public static final class GetDeviceInfoResult extends RemoteData {
        private static final String T_Info = "info";

        public GetDeviceInfoResult() {
        }

        public GetDeviceInfoResult(Bundle data) {
            super(data);
        }

        public String getInfo() {
            return data.getString(T_Info);
        }

        public void setInfo(String info) {
            data.putString(T_Info, info);
        }
    }

}
