/*
 * Response transformer for image uploads: it treats any response whose success flag is not true as
 * an error.
 */
package ad.jsbridge

import android.app.Activity
import com.obdatix.common.entity.PhotoBean
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.disciplehttp.response.BaseResponse
import retrofit2.Response

class ChooseImageTransformer(context: Activity) : DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(context){

    override fun isErrorResponse(code: Int?, msg: String?, success: Boolean?): Boolean {
        // A null success flag counts as an error too; code and msg are ignored.
        return success != true
    }

}
