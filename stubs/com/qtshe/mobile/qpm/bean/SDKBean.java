// Stand-in for the performance monitor SDK's record of a third-party SDK event.
package com.qtshe.mobile.qpm.bean;

public class SDKBean {
    public final String code;
    public final String msg;
    public final String sdkType;

    public SDKBean(String code, String msg, String sdkType) {
        this.code = code;
        this.msg = msg;
        this.sdkType = sdkType;
    }
}
