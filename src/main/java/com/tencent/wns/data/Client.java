/*
 * Describes the calling application by ids, version strings, business type, name, channel, domains
 * and type codes, and offers two encodings of it. toString and fromString form a
 * semicolon-separated text format, while writeToParcel and readFromParcel form a binary Parcel
 * format used by CREATOR. Identity for equals and hashCode rests on appId alone, so two clients
 * with the same appId but different versions compare equal and hash alike.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.data.Convert;
import com.tencent.wns.data.Const.BusinessType;

public final class Client implements Parcelable {

	public static final Parcelable.Creator<Client> CREATOR = new Parcelable.Creator<Client>() {
		@Override
		public Client createFromParcel(Parcel in) {
			Client client = new Client();
			client.readFromParcel(in);
			return client;
		}

		@Override
		public Client[] newArray(int size) {
			return new Client[size];
		}
	};

	/**
	 * Codes stored in appType; APP_TYPE_OWNER is the default both in the field initializer and in
	 * fromString when the appType token is absent or unparsable.
	 */
	public final static int APP_TYPE_OWNER = 0;
	public final static int APP_TYPE_CLOUD = 1;
	public final static int APP_TYPE_ABROAD = 2;
	public final static int APP_TYPE_MUSIC = 3;
	public final static int APP_TYPE_TV = 4;
	public final static int APP_TYPE_TMECLOUD = 5;

	private int appId = 0;

	private int release = 0;

	private String version = "N/A";

	private String build = "N/A";

	private String QUA = "N/A";

	private int syncAppId = 0;

	private BusinessType business;

	private String appName = "karaoke";

	private String channel = "";

	private String mainDomain = "";

	private String backupDomain = "";

	private String mainVersion = "1.0.0";

	/**
	 * 25 is also the value fromString uses when the clientType token is missing, and the default
	 * it passes to Convert.strToInt for that token.
	 */
	private int clientType = 25;

	private int appType = APP_TYPE_OWNER;

	/** Whether the WNS service of this client runs inside the app's own process. */
	private boolean innerProcess = false;

	/**
	 * Leaves business null, so toString and writeToParcel, which dereference it, need setBusiness
	 * or fromString called first.
	 */
	public Client() {

	}

	/**
	 * Same as the full constructor with business fixed to BusinessType.SIMPLE.
	 */
	public Client(int appId, int release, String version, String build,
			String QUA, int syncAppId, String appName, String channel,
			String mainVersion, int clientType, int appType) {
		this(appId, release, version, build, QUA, syncAppId,
				BusinessType.SIMPLE, appName, channel, mainVersion, clientType,
				appType);
	}

	public Client(int appId, int release, String version, String build,
			String QUA, int syncAppId, BusinessType businessType,
			String appName, String channel, String mainVersion, int clientType,
			int appType) {
		this.appId = appId;
		this.release = release;
		this.version = version;
		this.build = build;
		this.QUA = QUA;
		this.syncAppId = syncAppId;
		this.business = businessType;
		this.appName = appName;
		this.channel = channel;
		this.mainVersion = mainVersion;
		this.clientType = clientType;
		this.appType = appType;
	}

	/**
	 * Parses data with fromString; see there for the token layout and the minimum of six tokens.
	 */
	public Client(String data) {
		fromString(data);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (Client.class != obj.getClass()) {
			return false;
		}

		Client other = (Client) obj;
		// Only appId is compared, matching hashCode, which returns appId directly.
		return appId == other.appId;
	}

	/**
	 * Tokens 0 to 5 are required, and fewer than six throw ArrayIndexOutOfBoundsException; each
	 * later token is optional and an absent one resets its field to a fixed default (SIMPLE,
	 * "karaoke", "", "1.0.0", 25, APP_TYPE_OWNER, ""). String.split drops trailing empty strings,
	 * so toString output ending in ";0;;;" (both domains empty) yields 13 tokens and both domains
	 * come back as "". Token 12 holds the constant 0 that toString writes and is never read.
	 */
	public void fromString(String data) {
		String[] tokens = data.split(";");
		setAppId(Convert.strToInt(tokens[0], 0));
		setRelease(Convert.strToInt(tokens[1], 0));
		setVersion(tokens[2]);
		setBuild(tokens[3]);
		setQUA(tokens[4]);
		setSyncAppId(Convert.strToInt(tokens[5], 0));
		if (tokens.length > 6) {
			// A non-numeric business token reaches BusinessType.fromOrdinal as -1, the default
			// passed to Convert.strToInt.
			setBusiness(BusinessType.fromOrdinal(Convert.strToInt(tokens[6], -1)));
		} else {
			setBusiness(BusinessType.SIMPLE);
		}
		if (tokens.length > 7) {
			setAppName(tokens[7]);
		} else {
			setAppName("karaoke");
		}
		if (tokens.length > 8) {
			setChannel(tokens[8]);
		} else {
			setChannel("");
		}
		if (tokens.length > 9) {
			setMainVersion(tokens[9]);
		} else {
			setMainVersion("1.0.0");
		}
		if (tokens.length > 10) {
			setClientType(Convert.strToInt(tokens[10], 25));
		} else {
			setClientType(25);
		}
		if (tokens.length > 11) {
			setAppType(Convert.strToInt(tokens[11], APP_TYPE_OWNER));
		} else {
			setAppType(APP_TYPE_OWNER);
		}
		if (tokens.length > 13) {
			setMainDomain(tokens[13]);
		} else {
			setMainDomain("");
		}
		if (tokens.length > 14) {
			setBackupDomain(tokens[14]);
		} else {
			setBackupDomain("");
		}
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public int getAppType() {
		return appType;
	}

	public String getBackupDomain() {
		return backupDomain;
	}

	public String getBuild() {
		return build;
	}

	public BusinessType getBusiness() {
		return business;
	}

	public String getChannel() {
		return channel;
	}

	public int getClientType() {
		return clientType;
	}

	public String getMainDomain() {
		return mainDomain;
	}

	public String getMainVersion() {
		return mainVersion;
	}

	public String getQUA() {
		return QUA;
	}

	public int getRelease() {
		return release;
	}

	public int getSyncAppId() {
		return syncAppId;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		return appId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the exact order writeToParcel writes; BusinessType.fromParcel reads at the position
	 * where business.writeToParcel writes.
	 */
	public void readFromParcel(Parcel in) {
		setAppId(in.readInt());
		setRelease(in.readInt());
		setVersion(in.readString());
		setBuild(in.readString());
		setQUA(in.readString());
		setBusiness(BusinessType.fromParcel(in));
		setAppName(in.readString());
		setChannel(in.readString());
		setMainVersion(in.readString());
		setClientType(in.readInt());
		setAppType(in.readInt());
		setMainDomain(in.readString());
		setBackupDomain(in.readString());
	}

	public boolean isInnerProcess() {
		return innerProcess;
	}

	public void setInnerProcess(boolean innerProcess) {
		this.innerProcess = innerProcess;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setBackupDomain(String backupDomain) {
		this.backupDomain = backupDomain;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setBusiness(BusinessType business) {
		this.business = business;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setMainDomain(String mainDomain) {
		this.mainDomain = mainDomain;
	}

	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}

	public void setQUA(String QUA) {
		this.QUA = QUA;
	}

	@Override
	public String toString() {
		// Emits fifteen fields with a trailing semicolon in the order fromString expects,
		// including a fixed "0" at index 12; a null string field appears as the text "null".
		return appId + ";" + release + ";" + version + ";" + build + ";" + QUA
				+ ";" + syncAppId + ";" + business.ordinal() + ";" + appName
				+ ";" + channel + ";" + mainVersion + ";" + clientType + ";"
				+ appType + ";" + "0" + ";" + mainDomain + ";" + backupDomain
				+ ";";
	}

	public void setRelease(int release) {
		this.release = release;
	}

	public void setSyncAppId(int syncAppId) {
		this.syncAppId = syncAppId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getAppId());
		dest.writeInt(getRelease());
		dest.writeString(getVersion());
		dest.writeString(getBuild());
		dest.writeString(getQUA());
		business.writeToParcel(dest);
		dest.writeString(getAppName());
		dest.writeString(getChannel());
		dest.writeString(getMainVersion());
		dest.writeInt(getClientType());
		dest.writeInt(getAppType());
		dest.writeString(getMainDomain());
		dest.writeString(getBackupDomain());
	}

}
