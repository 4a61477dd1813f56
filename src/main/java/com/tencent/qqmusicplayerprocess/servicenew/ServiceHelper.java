package com.tencent.qqmusicplayerprocess.servicenew;

/**
 * The skin a user chose, for the main screen to apply when it comes back; kept by
 * {@link PlayerServiceClient}.
 */
public class ServiceHelper {

    private static final ServiceHelper sInstance = new ServiceHelper();

    public static ServiceHelper getInstance() {
        return sInstance;
    }

    /** The id of the skin the user chose. */
    public String getSkinKey(String uin) {
        return PlayerServiceClient.getInstance().getSkinKey(uin);
    }

    /** How the skin is switched to (whether animated). */
    public String getSkinData() {
        return PlayerServiceClient.getInstance().getUseAnimation();
    }
}
