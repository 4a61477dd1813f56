// Stand-in for the HuiYan face-verification SDK (com.tencent.could.huiyansdk): the host's UI
// options for a verification run.
package com.tencent.could.huiyansdk.entity;

public class CustomerConfig {
    private boolean hiddenProtocolPage;

    public void setHiddenProtocolPage(boolean hiddenProtocolPage) {
        this.hiddenProtocolPage = hiddenProtocolPage;
    }

    public boolean isHiddenProtocolPage() {
        return hiddenProtocolPage;
    }
}
