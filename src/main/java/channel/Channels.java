package channel;

import com.tencent.qqmusiccommon.appConfig.Assets;

/**
 * The distribution channel this build was published through (read from the APK's channel file).
 */
public class Channels {
    public static final String CHANNEL_ID = Assets.getChannelId();
}
