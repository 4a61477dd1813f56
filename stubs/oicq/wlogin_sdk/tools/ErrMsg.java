// Stand-in for the wlogin sign-in SDK (oicq.wlogin_sdk): the error a sign-in request reports.
package oicq.wlogin_sdk.tools;

public class ErrMsg {
    private final int type;
    private final String title;
    private final String message;

    public ErrMsg(int type, String title, String message) {
        this.type = type;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrMsg{type=" + type + ", title=" + title + ", message=" + message + "}";
    }
}
