// Stand-in for the HuiYan face-verification SDK (com.tencent.could.huiyansdk): the licence and UI
// options a verification run is started with.
package com.tencent.could.huiyansdk.entity;

public class AuthConfig {
    private String authLicense = "";
    private CustomerConfig customerConfig;

    public void setAuthLicense(String authLicense) {
        this.authLicense = authLicense;
    }

    public String getAuthLicense() {
        return authLicense;
    }

    public void setCustomerConfig(CustomerConfig customerConfig) {
        this.customerConfig = customerConfig;
    }

    public CustomerConfig getCustomerConfig() {
        return customerConfig;
    }
}
