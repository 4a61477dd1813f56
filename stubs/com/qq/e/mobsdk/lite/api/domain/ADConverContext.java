// Stand-in for the GDT ad SDK's conversion context (domain.ADConverContext): the conversion a trace reports.
package com.qq.e.mobsdk.lite.api.domain;

public class ADConverContext {
    private ADConverType converType;

    public ADConverContext(ADConverType converType) {
        this.converType = converType;
    }

    public ADConverType getConverType() {
        return converType;
    }
}
