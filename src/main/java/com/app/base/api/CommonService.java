/*
 * Retrofit declaration of a multipart POST; the caller builds the part, and the Response wrapper
 * keeps the HTTP status beside the BaseResponse body.
 */
package com.app.base.api;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** Common services: the image upload (multipart field "image"), answering the stored photo. */
public interface CommonService {
    @Multipart
    @POST("common/upload/image")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);
}
