// Stand-in for the privacy-compliance monitor SDK: told when the app moves to the foreground or
// the background.
package appstate;

public interface AppStateCallback {
    void onForeground();

    void onBackground();
}
