/*
 * Bridge handler for the "chooseImage" call: it lets the page pick photos from the camera or the
 * album and uploads each one to the server. onCall checks the requested method and sends the user
 * to the camera, the album or a chooser dialog. MediaPicker callbacks turn the picked paths into
 * files and pass them to uploadImages. uploadImages uploads the files one at a time, collecting
 * results in photos, and replies once through the stored callback. The callback and the photo list
 * are shared state, reset on every call.
 */
package ad.jsbridge

import android.app.Activity
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.base.api.CommonService
import app.main.common.util.CollectionUtil
import com.app.base.util.media.MediaPickCallback
import com.app.base.util.media.MediaPicker
import com.app.bridge.handler.BridgeHandler
import com.obdatix.http.ServiceFactory
import app.platform.ui.dialog.sheet.builder.DialogBuilder
import app.web.bridge.core.JsCallback as CallBackFunction
import com.obdatix.common.commonpage.PageActivity
import com.obdatix.common.entity.PhotoBean
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.disciplehttp.subscribe.ToastObserver
import com.obdatix.jsbridge.message.RequestMessage
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody.Part.Companion.createFormData
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 选择图片或者照相上传
 */
class ChooseImageHandler(val activity: Activity) : BridgeHandler {

    /**
     * Holds the callback from the latest onCall; the picker and upload callbacks reply through it
     * later. A second call overwrites it, so any pending result goes to the newer caller.
     */
    private var callBackFunction: CallBackFunction? = null
    /**
     * Results of the current upload chain. They are appended in file order and sent as the reply's
     * "data".
     */
    private val photos = ArrayList<PhotoBean>()
    override fun subscribe(): String {
        return "chooseImage"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        this.callBackFunction = callBackFunction
        // Cleared before anything else so photos from an earlier request never leak into this
        // reply.
        photos.clear()
        if (null == message || message.params == null){
            return
        }
        val params = message.params
        val paramsMap = JSON.parseObject(params, HashMap::class.java)
        val result = HashMap<String, Any>()
        // Only "selectAll" is handled; its nested "params" object must carry an integer "count"
        // and a "sourceTypes" array.
        if (paramsMap["method"] == "selectAll") {
            val requestParam = paramsMap["params"] as JSONObject
            val count = requestParam["count"] as Int
            val sourceTypeList = requestParam["sourceTypes"] as JSONArray

            // With two or more source types the user chooses in a dialog. With exactly one, it is
            // opened directly: ["album"] opens the album limited to count, ["camera"] opens the
            // camera.
            if (sourceTypeList.size > 1) {
                showChooser(count)
            } else if (sourceTypeList[0] == "album") {
                openAlbum(count)
            } else if (sourceTypeList[0] == "camera") {
                openCamera()
            }
        }else{
            // Unknown methods get an immediate reply with data false.
            result["data"] = false
            result["msg"] = "method not found"
            callBackFunction?.onCallBack(JSON.toJSONString(result))
        }
    }
    /**
     * Shows a three-item sheet. Only the first two items get listeners here: the first opens the
     * camera and the second opens the album with the same count.
     */
    private fun showChooser(count: Int) {
        DialogBuilder.with(activity)
                .withItemTexts("拍照",
                        "我的相册",
                        "取消")
                .withItemClicks(object : DialogBuilder.ItemClickListener {
                    override fun onClick(v: View) {
                        openCamera()
                    }
                }, object : DialogBuilder.ItemClickListener {
                    override fun onClick(v: View) {
                        openAlbum(count)
                    }
                }).show()
    }

    private fun openCamera() {
        // Reply codes used by both pickers: 2 means the user cancelled, 1 means a picker error
        // (with its message), 0 means a successful upload.
        MediaPicker.takeCameraPicture(activity, 0, object : MediaPickCallback{
            override fun cancel() {
                val result = HashMap<String, Any>()
                result["code"] = 2
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }

            override fun error(msg: String) {
                val result = HashMap<String, Any>()
                result["code"] = 1
                result["msg"] = msg
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }

            override fun success(filePaths: List<String>) {
                // An empty selection ends the flow without starting an upload.
                if (CollectionUtil.isEmpty(filePaths)){
                    return
                }

                val files = ArrayList<File>()
                filePaths.forEach {
                    files.add(File(it))
                }
                // Starts the sequential upload at the first file.
                uploadImages(files, 0)
            }
        })
    }

    private fun openAlbum(count: Int) {
        // Same flow as the camera, but the album allows up to count pictures.
        MediaPicker.selectMultiPicture(activity, count, 0, object : MediaPickCallback{
            override fun cancel() {
                val result = HashMap<String, Any>()
                result["code"] = 2
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }

            override fun error(msg: String) {
                val result = HashMap<String, Any>()
                result["code"] = 1
                result["msg"] = msg
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }

            override fun success(filePaths: List<String>) {
                if (CollectionUtil.isEmpty(filePaths)){
                    return
                }

                val files = ArrayList<File>()
                filePaths.forEach {
                    files.add(File(it))
                }
                uploadImages(files, 0)
            }
        })
    }

    /**
     * Uploads files[index] and, once it completes, calls itself with index + 1, so uploads run
     * strictly one after another. With 3 files the calls run for index 0, 1 and 2, and only the
     * last one replies. The caller must pass a non-empty list.
     */
    private fun uploadImages(files: ArrayList<File>, index: Int) {
        var observable: Observable<PhotoBean> = uploadImage(files[index])
        // When the host is a PageActivity, the upload is bound to its lifetime so it ends when the
        // activity is destroyed.
        if (activity is PageActivity) {
            observable = observable.compose(activity
                    .bindUtilDestroy())
        }
        observable.subscribe(object : ToastObserver<PhotoBean>(activity) {
            override fun onNext(photoBean: PhotoBean) {
                photos.add(photoBean)
            }

            // A failure replies with code 1. Because onComplete does not follow onError in RxJava,
            // the remaining files are not uploaded.
            override fun onError(t: Throwable) {
                super.onError(t)
                val result = HashMap<String, Any>()
                result["code"] = 1
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }

            override fun onComplete() {
                if (index < files.size - 1) {
                    uploadImages(files, index + 1)
                } else {
                    val result = HashMap<String, Any>()
                    // Code 0 carries every collected PhotoBean; if nothing was collected, code 1
                    // is sent instead.
                    if (!photos.isEmpty()){
                        result["code"] = 0
                        result["data"] = photos
                    }else{
                        result["code"] = 1
                    }
                    callBackFunction?.onCallBack(JSON.toJSONString(result))
                }
            }
        })
    }

    private fun uploadImage(file: File): Observable<PhotoBean> {
        // A missing file becomes an error stream, so it takes the same onError path as a failed
        // request.
        if (!file.exists()) {
            return Observable.error(IllegalArgumentException())
        }

        // Sends the file as a multipart form part named "image", using the file's own name.
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val body = createFormData("image", file.name, requestFile)
        return ServiceFactory.create(CommonService::class.java)
                .requestUploadHealthImage(body)
                .compose(ChooseImageTransformer(activity))
                .map { extractPhoto(it) }
    }

    companion object {
        private fun extractPhoto(response: BaseResponse<PhotoBean>): PhotoBean {
            return response.data
        }
    }
}
