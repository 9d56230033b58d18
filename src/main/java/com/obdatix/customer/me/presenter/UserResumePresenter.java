/*
 * Loads or updates the user's profile through UserInfoService and pushes the result to the
 * ResumeView. Both task and updateBaseInfo build a call and hand it to request, which runs it on
 * the io scheduler, delivers on the main thread, stops when the view's lifecycle ends and then
 * picks one outcome from the reply envelope. The save flag only adds a success toast for updates.
 */
package com.obdatix.customer.me.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.me.contract.UserResumeContract;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.customer.me.service.UserInfoService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

import app.platform.common.util.LoginUtils;
import app.platform.common.util.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/** Loads and saves the signed-in user's basic profile for the resume view. */
public class UserResumePresenter implements UserResumeContract.Presenter {
    /** The server's answer when nobody is signed in under the given user id. */
    public static final int CODE_UN_LOGIN = 4001;
    /** The server's answer when it refuses a gender change. */
    public static final int CODE_SEX_REFUSED = 4010;

    private final UserResumeContract.ResumeView view;

    public UserResumePresenter(UserResumeContract.ResumeView view) {
        this.view = view;
        // Attaches itself to the view, so constructing the presenter is all the view needs to do.
        view.setMPresenter(this);
    }

    @Override
    public void task() {
        Context context = view.getContext();
        // A signed-out user gets the signed-out view at once and no request is sent.
        if (LoginUtils.isLogout(context)) {
            view.showUnLogin();
            return;
        }
        request(ServiceFactory.create(UserInfoService.class).getUserInfo(DBUtil.getUserId(context)), false);
    }

    @Override
    public void updateBaseInfo(String headImg, String name, String mobile, String gender, int profession, String birthday) {
        Map<String, String> fields = new HashMap<>();
        put(fields, "userId", DBUtil.getUserId(view.getContext()));
        put(fields, "headImg", headImg);
        put(fields, "name", name);
        put(fields, "mobile", mobile);
        put(fields, "sex", gender);
        // Profession values of 0 or below are left out: 0 sends nothing, 2 sends "2".
        put(fields, "profession", profession > 0 ? String.valueOf(profession) : null);
        put(fields, "birthday", birthday);
        request(ServiceFactory.create(UserInfoService.class).updateUserInfo(fields), true);
    }

    /**
     * Null or empty values are never sent, so an update carries only the filled fields; this holds
     * for userId too.
     */
    private static void put(Map<String, String> fields, String key, String value) {
        if (!TextUtils.isEmpty(value)) fields.put(key, value);
    }

    private void request(Observable<Response<BaseResponse<UserEntity>>> call, boolean save) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(response -> {
                    // Retrofit leaves the body null for non-2xx replies, which then fall through
                    // to the connection-failure toast.
                    BaseResponse<UserEntity> body = response.body();
                    Integer code = body == null ? null : body.getCode();
                    // Success needs success to be exactly TRUE and data to be non-null; a null
                    // success counts as failure.
                    if (body != null && Boolean.TRUE.equals(body.getSuccess()) && body.getData() != null) {
                        if (save) ToastUtil.showShortStr("保存成功");
                        UserEntity user = body.getData();
                        view.showUserInfo(user);
                        if (!TextUtils.isEmpty(user.getHeadImg())) view.showAvatar(Uri.parse(user.getHeadImg()));
                    } else if (code != null && code == CODE_UN_LOGIN) {
                        view.showUnLogin();
                    } else if (code != null && code == CODE_SEX_REFUSED) {
                        // body is non-null here because code was read from it.
                        view.showSexFail(body.getMsg());
                    } else {
                        ToastUtil.showShortStr(body == null ? "连接服务器失败" : body.getMsg());
                    }
                }, error -> ToastUtil.showShortStr("连接服务器失败"));
    }
}
