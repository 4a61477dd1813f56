package com.tencent.qqmusic.login.net.request.module.basemodule;

import java.util.HashMap;

/**
 * One module call of a unified (musicu) request body: the server module, its method and the
 * method's parameters. Gson writes the three fields as they are named.
 */
public class ModuleRequestItem {
    private String module;
    private String method;
    private HashMap<String, Object> param = new HashMap<>();

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public HashMap<String, Object> getParam() {
        return param;
    }

    public void addParam(String key, Object value) {
        param.put(key, value);
    }
}
