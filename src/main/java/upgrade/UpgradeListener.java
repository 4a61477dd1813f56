package upgrade;

/**
 * Told how an upgrade goes: the check starting, failing or done, and when the version dialog is
 * to close.
 */
public interface UpgradeListener {
    void onDismiss();

    void onCheckStart();

    void onCheckFailed(int code, String msg);

    void onCheckDone();
}
