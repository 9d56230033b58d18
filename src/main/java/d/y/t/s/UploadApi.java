/*
 * Retrofit interface for uploading offline-web files as multipart requests.
 */
package d.y.t.s;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.offline.info.UploadImageResp;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/** Upload of the offline-web SDK's files (white-screen screenshots). */
public interface UploadApi {
    @Multipart
    @POST
    Observable<Response<BaseResponse<UploadImageResp>>> uploadImage(@Url String url, @Part MultipartBody.Part file, @Part MultipartBody.Part bucket);
}
