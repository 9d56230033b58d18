/*
 * Declares the one Retrofit call for the Alipay auth info; the caller's map becomes the query
 * string, and the Response wrapper exposes the HTTP status and headers besides the body.
 */
package app.platform.common.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** Payment service: the signed auth-info string that starts an Alipay authorization. */
public interface PayApi {
    @GET("pay/alipay/authInfo")
    Observable<Response<BaseResponse<String>>> getAlipayAuthInfo(@QueryMap Map<String, Object> params);
}
