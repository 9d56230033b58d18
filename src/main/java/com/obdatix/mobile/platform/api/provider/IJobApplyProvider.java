/*
 * ARouter provider interface through which other modules ask for the employer of an applied job to
 * be contacted, passing the job, the application and the contact details.
 */
package com.obdatix.mobile.platform.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import android.app.Activity;

/** Route "/job/apply": contacting the employer of an applied job. */
public interface IJobApplyProvider extends IProvider {
    void contact(Activity activity, String partJobId, String partJobApplyId, int contactWay, String contactNo,
                 String wechatLink, boolean fromDetail, String jobWeChatIcon, String virtualJobId);
}
