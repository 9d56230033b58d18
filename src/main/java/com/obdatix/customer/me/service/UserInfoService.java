/*
 * Retrofit declarations of the user endpoints; each returns the raw Response inside an Observable,
 * so callers can inspect both the HTTP status and the envelope.
 */
package com.obdatix.customer.me.service;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserInfoService {
    @Multipart
    @POST("user/image/upload")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);

    @GET("user/info")
    Observable<Response<BaseResponse<UserEntity>>> getUserInfo(@Query("userId") String userId);

    /**
     * Form-encoded; only the keys present in the map are sent, so the caller chooses which fields
     * change.
     */
    @FormUrlEncoded
    @POST("user/info/update")
    Observable<Response<BaseResponse<UserEntity>>> updateUserInfo(@FieldMap Map<String, String> fields);
}
