/*
 * Contract between the resume screen and its presenter: the view shows the profile, the avatar,
 * the signed-out state and a refused gender change, and exposes its context and a lifecycle
 * binding that the presenter composes into its requests.
 */
package com.obdatix.customer.me.contract;

import android.content.Context;
import android.net.Uri;

import com.obdatix.customer.me.entity.UserEntity;

import io.reactivex.ObservableTransformer;

public interface UserResumeContract {
    interface ResumeView {
        void showUserInfo(UserEntity userEntity);

        void showAvatar(Uri avatarUri);

        void showUnLogin();

        void showSexFail(String message);

        /**
         * UserResumePresenter calls this from its own constructor.
         */
        void setMPresenter(Presenter presenter);

        Context getContext();

        <T> ObservableTransformer<T, T> bindToLifecycle();
    }

    interface Presenter {
        /** Loads the signed-in user into the view, or closes it when nobody is signed in. */
        void task();

        /** Saves the basic profile; null values keep what the server has. */
        void updateBaseInfo(String headImg, String name, String mobile, String gender, int profession, String birthday);
    }
}
