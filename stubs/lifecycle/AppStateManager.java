// Stand-in for the privacy-compliance monitor SDK: follows the app's foreground/background state
// once initialised and reports changes to the callbacks added to it.
package lifecycle;

import appstate.AppStateCallback;

public interface AppStateManager {
    void init();

    void addAppStateCallback(AppStateCallback appStateCallback);
}
