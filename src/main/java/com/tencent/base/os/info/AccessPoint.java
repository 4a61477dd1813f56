package com.tencent.base.os.info;

/**
 * A mobile access point (APN) and its carrier.
 */
public enum AccessPoint {
	/** An APN that is none of the ones below. */
	NEVER_HEARD("unknown", ServiceProvider.NEVER_HEARD),
	/** No APN, e.g. on Wi-Fi. */
	NONE("none", ServiceProvider.NONE),
	CMNET("cmnet", ServiceProvider.CHINA_MOBILE),
	CMWAP("cmwap", ServiceProvider.CHINA_MOBILE),
	UNINET("uninet", ServiceProvider.CHINA_UNICOM),
	UNIWAP("uniwap", ServiceProvider.CHINA_UNICOM),
	_3GNET("3gnet", ServiceProvider.CHINA_UNICOM),
	_3GWAP("3gwap", ServiceProvider.CHINA_UNICOM),
	CTNET("ctnet", ServiceProvider.CHINA_TELECOM),
	CTWAP("ctwap", ServiceProvider.CHINA_TELECOM);

	private final String name;
	private final ServiceProvider provider;

	AccessPoint(String name, ServiceProvider provider) {
		this.name = name;
		this.provider = provider;
	}

	/**
	 * The access point of an APN name, matched without case; null or "" gives {@link #NONE}.
	 */
	public static AccessPoint fromApnName(String apnName) {
		if (apnName == null || apnName.length() == 0) {
			return NONE;
		}
		String lower = apnName.toLowerCase();
		for (AccessPoint accessPoint : values()) {
			if (accessPoint != NEVER_HEARD && accessPoint != NONE && lower.equals(accessPoint.name)) {
				return accessPoint;
			}
		}
		return NEVER_HEARD;
	}

	public String getName() {
		return name;
	}

	public ServiceProvider getProvider() {
		return provider;
	}
}
