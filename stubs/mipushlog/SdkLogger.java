// Stand-in for the Xiaomi push SDK's logger interface (package mipushlog): where the SDK writes
// its log lines.
package mipushlog;

public interface SdkLogger {
    void log(String msg);

    void log(String msg, Throwable throwable);
}
