package ad.jsbridge

import android.app.Activity
import com.obdatix.common.entity.PhotoBean
import com.obdatix.common.http.DefaultTransformer
import com.obdatix.disciplehttp.response.BaseResponse
import retrofit2.Response

class ChooseImageTransformer(context: Activity) : DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(context){

    override fun isErrorResponse(integer: Int?, s: String?, aBoolean: Boolean?): Boolean {
        return aBoolean != true
    }

}
