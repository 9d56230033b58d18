/*
 * Opens the chat library's customer-service screen for the user id stored by DBUtil. One shared
 * instance is created eagerly when the class loads.
 */
package com.obdatix.common.utils;

import android.content.Context;

import com.meiqia.chat.MQChat;
import com.obdatix.common.util.DBUtil;

/** Opens the customer-service chat for the current user. */
public class MeiqiaHelper {
    private static final MeiqiaHelper INSTANCE = new MeiqiaHelper();

    public static MeiqiaHelper getInstance() {
        return INSTANCE;
    }

    public void toMeiqia(Context context) {
        MQChat.open(context, DBUtil.getUserId(context));
    }
}
