/*
 * Decides whether a web view shows a blank page. It draws the top half of the view into a bitmap
 * and counts pixels that exactly match pure white or one fixed gray value, in five horizontal
 * bands. run() first drops out when the page is scrolled or not visible. Otherwise it passes the
 * lazily built check to the SDK executor or to a new thread. The check draws on the UI thread,
 * scans on the worker and stops at the first band that is mostly not white or gray. Only a page
 * where all bands pass gets an offline reload, a JPEG upload and a report. Completed checks end
 * through finished(), which calls the callback and clears the interrupt flag that stop() sets.
 */
package com.obdatix.offline.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.widget.Toast
import com.obdatix.offline.info.ReportLog
import com.obdatix.offline.proxy.IOfflineWebViewProxy
import com.obdatix.offline.widget.EnhOfflineWebView
import com.obdatix.http.ServiceFactory
import app.WebSdk
import app.log.AdLogger
import d.y.t.o.ReportLogger
import d.y.t.s.UploadApi
import app.offline.MainThreadUtil
import app.offline.MemoryUtil
import app.offline.OfflinePackageUtil
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The proxy reports whether the page came from an offline package and can reload it. The callback
 * receives the blank result together with that offline state.
 */
class BlankMonitorRunnable constructor(
    val view: EnhOfflineWebView, private val webViewProxy: IOfflineWebViewProxy,
    private val onFinished: (isBlank: Boolean, currentIsOffline: Boolean) -> Unit,
) : Runnable {

    companion object {
        /**
         * Shared by all instances; run() sets it to false after it dispatches its first check.
         */
        var firstBlankCheck = true
        /**
         * Declared var, so other code can replace it before uploadImage reads it.
         */
        var uploadUrl = "https://upload.example/uploadCenter/oss/update/file"
    }

    /**
     * Calls the callback first and then clears the interrupt flag, so an old stop() cannot cut
     * short a later check.
     */
    private fun finished(isBlank: Boolean, currentIsOffline: Boolean) {
        onFinished(isBlank, currentIsOffline)
        reset()
        AdLogger.d("BlankMonitor", "检测结束  ${if (isBlank) "检测到白屏" else "页面正常"}")
    }

    /** 获取状态栏高度 */
    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // If the platform has no status_bar_height resource, the identifier is 0 and the height
        // stays 0, so no rows are skipped.
        var result = 0
        val resourceId =
            view.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = view.context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Computed once for each instance, from the view's density at first use.
     */
    private val titleBarHeight: Int by lazy {
        // 44 is scaled by density, and adding 0.5 before toInt rounds the result. At scale 3
        // this gives 132.5, which becomes 132.
        dp2pxs(view.context, 44f).toInt()
    }


    /**
     * Set once in init from view.url and sent as the report path for offline pages only.
     */
    private var h5Url: String?

    @Volatile
    private var isInterrupt = false

    /**
     * Built once for each instance and run on a worker thread, never on the caller of run().
     */
    private val runnable: Runnable by lazy {
        Runnable {
            val offline = webViewProxy.isOffline

            // A scrolled, detached or fully hidden view counts as not blank, because the capture
            // would not show the top of the page.
            if (view.scrollY > 0 || !view.isAttachedToWindow || !view.getLocalVisibleRect(Rect())) {
                finished(false, offline)
                return@Runnable
            }

            val startCheckWhiteScreenMillis = System.currentTimeMillis()
            AdLogger.report(ReportLog("StartCheckWhiteScreen").append(
                "timeMillis",
                startCheckWhiteScreenMillis
            ).append(
                "desc",
                "开始白屏检测"
            ).traceId(view.webTraceInfo.traceId))
            // Only the upper half is captured; a 1080×2000 view gives a 1080×1000 bitmap.
            val width = view.measuredWidth
            val height = view.measuredHeight / 2
            // Zero size means the view has not been measured yet.
            if (height <= 0 || width <= 0 || isInterrupt) {
                reset()
                return@Runnable
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            if (!view.isAttachedToWindow) {
                bitmap.recycle()
                finished(false, offline)
                return@Runnable
            }

            if (!view.getLocalVisibleRect(Rect())) {
                reset()
                return@Runnable
            }

            // The view is drawn on the UI thread; the scan below stays on this one.
            val drawn = FutureTask<Unit> { view.draw(canvas) }
            MainThreadUtil.runOnUiThread(drawn)
            // Blocks the worker until the draw has finished on the UI thread, so the scan never
            // reads a partly drawn bitmap.
            drawn.get()
            AdLogger.report(
                AdLogger.newLog(
                    view.webTraceInfo.traceId,
                    "截屏完成开始白屏检测",
                    "检测时间：${System.currentTimeMillis() - startCheckWhiteScreenMillis}ms"
                )
            )
            var whiteSum = 0f
            var graySum = 0f
            // In immersive sticky mode the status bar lies over the content, so its rows are left
            // out of band 0.
            val top = if (view.isImmersiveSticky) getStatusBarHeight() else 0
            for (i in 0 until 5) {
                AdLogger.d("BlankMonitor", "开始分块检测 $i")
                // stop() is honored between bands as well as before the capture.
                if (isInterrupt) {
                    AdLogger.d("BlankMonitor", "中断检测")
                    return@Runnable
                }
                // Band 0 covers the title bar and the other four split the rest evenly. Example:
                // half height 1000, top 0, title bar 132 gives bandHeight = 217 and bands 0–132,
                // 132–349, 349–566, 566–783, 783–1000. A view too short for the title bar has its
                // band 0 cut at the bitmap's bottom and no rows in the others.
                val bandHeight = (height - top - titleBarHeight) / 4
                val startY: Int
                val endY: Int
                if (i == 0) {
                    startY = top
                    endY = minOf(top + titleBarHeight, height)
                } else {
                    startY = top + titleBarHeight + (i - 1) * bandHeight
                    endY = top + titleBarHeight + i * bandHeight
                }
                val shares =
                    snapshotBlankCheck(bitmap, startY, endY)
                // A band counts as blank only when white or gray reaches 99.99 % of its pixels.
                // The first band below that for both colors ends the check as not blank, so a
                // normal page usually needs one band scan.
                if (shares[0] < 99.99f && shares[1] < 99.99f) {
                    bitmap.recycle()
                    finished(false, offline)
                    log("单次检测为非白屏 结束白屏检测")
                    return@Runnable
                }
                whiteSum += shares[0]
                graySum += shares[1]
            }

            var whiteScreen = false
            // Five bands of at most 100 % give at most 500, so only every band fully white, or
            // every band fully gray, passes. Bands that mix the two colors fall to the else
            // branch.
            if (whiteSum > 499.99f || graySum > 499.99) {
                AdLogger.e(
                    "BlankMonitorRunnable",
                    "白屏检测占比 " + whiteSum / 5f + "% 灰屏检测占比 " + graySum / 5f + "% cost:${System.currentTimeMillis() - startCheckWhiteScreenMillis}ms  ${
                        MemoryUtil.getMemoryInfo(
                            view.context
                        )
                    }"
                )
                //检测的时间
                val startCheckTime = startCheckWhiteScreenMillis - view.webTraceInfo.startTime
                if (view.isAttachedToWindow) {
                    // Reload and toast run on the UI thread. The scroll test is repeated there
                    // because the user may have scrolled since the capture.
                    view.post {
                        // 检测时滑动了直接跳过本次检测
                        if (view.scrollY > 0) {
                            return@post
                        }
                        if (offline) {
                            // Only offline pages are reloaded and marked as white-screened in the
                            // offline package records.
                            webViewProxy.reLoadUrl(true)
                            OfflinePackageUtil.offlineWhiteScreen(webViewProxy.bisName,
                                webViewProxy.simpleUrl)
                        }
                        //debug toast
                        if (WebSdk.getInstance().isDebug) {
                            Toast.makeText(
                                view.context.applicationContext,
                                "检测到白屏了",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }
                whiteScreen = true
                try {
                    // uploadImage compresses the bitmap before it returns and the request itself
                    // runs on the io scheduler, so the recycle below happens after the pixels are
                    // read.
                    uploadImage(bitmap, startCheckTime, offline)
                } catch (e: Exception) {
                }
            } else {
                if (offline) {
                    // A page found normal clears any earlier white-screen mark for its URL.
                    OfflinePackageUtil.clearWhiteScreenMark(webViewProxy.simpleUrl)
                }
            }
            bitmap.recycle()
            finished(whiteScreen, offline)
        }
    }

    private fun log(msg: String) {
        if (WebSdk.getInstance().isDebug) {
        }
    }

    /**
     * Scans x then y over rows startY until endY. Returns white and gray shares in percent, in
     * that order. Ten or fewer matches of both colors return zeros. Example: a 1080×217 band has
     * 234360 pixels, and 234000 white ones give about 99.85 %, which is under the blank threshold.
     * An empty band has no pixels, so it returns zeros and ends the check as not blank.
     */
    private fun snapshotBlankCheck(
        snapshot: Bitmap,
        startY: Int,
        endY: Int,
    ): Array<Float> {
        val startCheckTime = System.currentTimeMillis()
        val total = snapshot.width * (endY - startY).toFloat()
        val w = snapshot.width
        var blankCount = 0
        var grayCount = 0
        for (x in 0 until w) {
            for (y in startY until endY) {
                val color = snapshot.getPixel(x, y)
                when (color) {
                    -591880 -> {
                        grayCount++  //灰色
                    }
                    Color.WHITE -> {
                        blankCount++ //白色
                    }
                }
            }
        }
        log("once check for time: ${System.currentTimeMillis() - startCheckTime}")
        return if (blankCount > 10 || grayCount > 10) {
            val whitePercent = blankCount / total * 100f
            val grayPercent = grayCount / total * 100f
            log("白屏检测占比" + whitePercent + " grayPer:" + grayPercent)
            // A scroll during the scan turns the band into zeros, which ends the check as not
            // blank.
            if (view.scrollY > 0) {
                log("scrollY:${view.scrollY}")
                return arrayOf(0f, 0f)
            }
            arrayOf(whitePercent, grayPercent)
        } else {
            arrayOf(0f, 0f)
        }
    }

    private fun reset() {
        isInterrupt = false
    }


    private fun uploadImage(bitmap: Bitmap, checkTime: Long, currentIsOffline: Boolean) {
        val baos = ByteArrayOutputStream()
        // JPEG at quality 80, built in memory and sent as the multipart "file" part with a
        // timestamped name, plus a "bucket" form field.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val bytes = baos.toByteArray()
        val fileName = "whiteScreen-" + System.currentTimeMillis() + ".jpg"
        val fileBody =
            bytes.toRequestBody("multipart/form-data".toMediaTypeOrNull(), 0, bytes.size)
        val file = MultipartBody.Part.createFormData("file", fileName, fileBody)
        val bucket = MultipartBody.Part.createFormData("bucket", "qts-file")
        ServiceFactory.create(UploadApi::class.java).uploadImage(uploadUrl, file, bucket)
            .subscribeOn(Schedulers.io())
            .subscribe({
                val imageUrl = it.body()?.data?.url
                // Reports even when the body is missing, with a null image URL; the success flag
                // only chooses the log text.
                whiteScreen(imageUrl,"", checkTime, currentIsOffline)
                if (it.body()?.success == true) {
                    log("白屏上传成功: " + it.body()?.data?.url)
                } else {
                    log("白屏上传失败了: " + it.body()?.msg)
                }
            }, {
                // A failed request still produces a report, with an empty image URL and a failure
                // description.
                whiteScreen("", "白屏上传失败", checkTime, currentIsOffline)
                log("白屏上传失败: " + it.message)
            })
    }

    private fun whiteScreen(
        imgUrl: String?,
        msg: String? = null,
        checkTime: Long,
        currentIsOffline: Boolean,
    ) {
        // Every report carries the original URL, a fixed message and level 0.
        val reportLog = ReportLog("WhiteScreen")
            .appendUrl(webViewProxy.originalUrl)
            .appendMsg("检测到白屏了")
            .appendLevel(0)
            .append("imageUrl", imgUrl)
            .append("desc", msg)
        if (view is EnhOfflineWebView) {
            reportLog.traceId(view.webTraceInfo.traceId)
            // checkTime is attached only when positive, so a check that starts no later than the
            // trace start time leaves it out.
            if (checkTime > 0) {
                reportLog.append("checkTime", checkTime)
            }
        }
        if (currentIsOffline) {
            // Project name and page path are added only for offline pages.
            reportLog.appendProjectName(webViewProxy.bisName).appendPath(h5Url)
        }
        ReportLogger.reportLog("BlankMonitorRunnable", reportLog)
    }

    override fun run() {
        try {
            log("scrollY: ${view.scrollY}")
            // Repeats the visibility test on the calling thread, so a worker is started only for a
            // view that is visible and not scrolled.
            if (view.scrollY > 0 || !view.getLocalVisibleRect(Rect())) {
                onFinished(false, webViewProxy.isOffline)
            } else {
                var executor: Executor? = WebSdk.getInstance().executor
                if (executor != null) {
                    executor.execute(runnable)
                } else {
                    Thread(runnable).start()
                }
                //消耗掉第一次检测
                if (firstBlankCheck) {
                    firstBlankCheck = false
                }
            }
        } catch (e: Exception) {
           
        }
    }

    fun dp2pxs(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * The worker reads this before the capture and before each band. A stop between bands ends the
     * check without calling the callback.
     */
    fun stop() {
        isInterrupt = true
    }

    init {
        // Captured at construction, so navigation after that does not change the reported path.
        h5Url = view.url
    }
}
