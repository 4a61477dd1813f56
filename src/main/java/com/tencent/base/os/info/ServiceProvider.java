package com.tencent.base.os.info;

/**
 * The mobile carrier of a connection.
 */
public enum ServiceProvider {
	NONE("none"),
	CHINA_MOBILE("cmcc"),
	CHINA_UNICOM("unicom"),
	CHINA_TELECOM("telecom"),
	/** A carrier other than the ones above. */
	NEVER_HEARD("unknown");

	private final String name;

	ServiceProvider(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The carrier of a SIM or network operator code (MCC and MNC, e.g. "46000").
	 */
	static ServiceProvider fromOperatorCode(String operator) {
		if (operator == null || operator.length() == 0) {
			return NONE;
		}
		switch (operator) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return CHINA_MOBILE;
		case "46001":
		case "46006":
		case "46009":
			return CHINA_UNICOM;
		case "46003":
		case "46005":
		case "46011":
			return CHINA_TELECOM;
		default:
			return NEVER_HEARD;
		}
	}
}
