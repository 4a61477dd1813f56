package provider;

/**
 * Gives the channel and the current session (uid, sid, open udid; null without a session) to the
 * modules that send them with their requests.
 */
public interface SessionProvider {
    String getChannel();

    String[] getSessionInfo();
}
