// Stand-in for the video proxy's extra request parameter (httpproxy.model.ExtraParam): a typed name and value added to the proxy's requests.
package com.tencent.httpproxy.model;

public class ExtraParam {
    private final int type;
    private final String name;
    private final String value;

    public ExtraParam(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
