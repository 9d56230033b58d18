package com.obdatix.mobile.platform.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

import android.content.Context;

/** Route "/login/updateUserInfo": updates of the logged-in user. */
public interface IUserInfoUpdateProvider extends IProvider {
    /** Signs the user out, clearing the stored user. */
    void clearAllUserByOver(Context context);
}
