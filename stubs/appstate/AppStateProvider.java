// Stand-in for the privacy-compliance monitor SDK: answers whether the app is in the foreground.
package appstate;

public interface AppStateProvider {
    boolean isAppForeground();
}
