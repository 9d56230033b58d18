/*
 * Drives the web container activities and their fragment against a local backend that starts with
 * each test and stops after it. open launches an activity with string extras and picks the web
 * view out of its container. call sends a bridge message the way page script does, waits until the
 * evaluated JavaScript carries that callback id, and unwraps the reply. Tests cover loading and
 * the title bar, back handling, network errors, fragment recreation, the geolocation and
 * file-chooser prompts, the blank-page dialog and the bridge handlers. Each asserts through
 * shadows of the web view, dialogs, toasts and started activities.
 */
package com.obdatix.common.ui.web

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.app.base.util.media.MediaPicker
import com.obdatix.backend.BackendServer
import com.obdatix.common.R
import com.obdatix.common.jsbridge.QtsWebView
import com.obdatix.common.network.QtsNetworkStateReceiver
import com.obdatix.common.ui.BaseWebActivity
import com.obdatix.common.ui.MainWebContainerActivity
import com.obdatix.common.util.DBUtil
import com.obdatix.login.LoginActivity
import com.obdatix.offline.widget.EnhOfflineWebView
import com.obdatix.share.ui.ShareBottomDialog
import com.qtshe.qtracker.QTracker
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseWebViewFragmentTest {
    /**
     * The server starts when the test instance is built, so each test gets its own, and the After
     * method stops it.
     */
    private val server = BackendServer.start()
    private lateinit var activity: FragmentActivity
    private lateinit var web: QtsWebView
    /**
     * Counter behind callback ids cb1, cb2 and so on, so each reply can be matched to its request.
     */
    private var calls = 0

    @After
    fun stopServer() = server.stop()


    /**
     * Stores and returns the new activity. web is replaced only when the container exists, so an
     * activity that finishes at once, as with no extras, leaves web unchanged.
     */
    private fun open(vararg extras: Pair<String, String>, type: Class<out FragmentActivity> = BaseWebActivity::class.java): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        extras.forEach { intent.putExtra(it.first, it.second) }
        activity = Robolectric.buildActivity(type, intent).setup().get()
        activity.findViewById<ViewGroup?>(R.id.ll_webview_container)?.let { web = it.getChildAt(0) as QtsWebView }
        return activity
    }

    private fun page(query: String = "") = server.baseUrl() + "pages/home" + query

    /**
     * Runs at most 100 rounds of 50 ms looper time plus a 20 ms sleep, returning as soon as until
     * holds. The default condition never holds, so all rounds run, about 5 s of looper time.
     */
    private fun idle(until: () -> Boolean = { false }) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Sends a message as the page does; returns the reply's data (the ResponseMessage JSON). */
    private fun call(name: String, data: String? = null): JSONObject {
        val id = "cb" + ++calls
        web.handleMessage(JSONObject().put("handlerName", name).put("data", data).put("callbackId", id).toString())
        // The id appears with escaped quotes because the reply JSON is embedded as a string inside
        // the evaluated script.
        idle { (shadowOf(web).lastEvaluatedJavascript ?: "").contains("\\\"$id\\\"") }
        val js = shadowOf(web).lastEvaluatedJavascript
        // The script is a call whose single argument is a JSON string literal. The text between
        // the first '(' and the last ')' is parsed as that string, and the string is parsed again
        // as the message holding responseId and responseData.
        val message = JSONObject(JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue() as String)
        assertEquals(id, message.getString("responseId"))
        return JSONObject(message.getString("responseData"))
    }

    private fun view(id: Int) = activity.findViewById<View>(id)
    /**
     * Reads the first clipboard item and fails with a NullPointerException if nothing was copied.
     */
    private fun clip() = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun opensUrlWithTitleBarAndUrlParams() {
        // navigationBarText sets the title and startLoading=1 shows the loading dialog. The URL is
        // loaded unchanged, query included.
        open("prdUrl" to page("?navigationBarText=首页&startLoading=1"))
        assertEquals(page("?navigationBarText=首页&startLoading=1"), shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, view(R.id.layTitle).visibility)
        assertEquals("首页", (view(R.id.tvTitle) as TextView).text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A second open in the same test replaces activity and web. With displayAppHead=0 the
        // title bar is hidden.
        open("prdUrl" to page("?displayAppHead=0"))
        assertEquals(View.GONE, view(R.id.layTitle).visibility)
    }

    @Test
    fun contentLoadsAsHtmlAndNothingToLoadFinishes() {
        // content is loaded as HTML data. With neither content nor prdUrl, the activity shows the
        // extras error toast and finishes.
        open("content" to "<p>你好</p>")
        assertEquals("<p>你好</p>", shadowOf(web).lastLoadData.data)
        open()
        assertEquals(activity.getString(R.string.extras_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesBackInHistoryOrToThePage() {
        open("prdUrl" to page())
        // While the web view has history, the back icon goes back inside it instead of closing.
        shadowOf(web).setCanGoBack(true)
        view(R.id.ivBack).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        // After the page claims back handling, the key press is forwarded as JavaScript containing
        // nativeKeyBack and the activity stays open. The back icon still finishes it.
        web.handleMessage("{\"handlerName\":\"nativeKeyBackHandler\",\"data\":\"{\\\"disable\\\":true}\"}")
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("nativeKeyBack"))
        assertTrue(!activity.isFinishing)
        view(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mainContainerExitsOnSecondBackPress() {
        open("prdUrl" to page(), type = MainWebContainerActivity::class.java)
        // The main container adds the package name to the web view's user agent.
        assertTrue(web.settings.userAgentString.contains(activity.packageName))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The first back press only shows the press-again toast; the second press finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun networkErrorShowsErrorViewUntilReconnect() {
        open("prdUrl" to page())
        // A host-lookup error shows the error view. Tapping it reloads, and a connectivity
        // broadcast hides it again.
        shadowOf(web).webViewClient.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_INTERNET_DISCONNECTED", page())
        assertEquals(View.VISIBLE, view(R.id.error_net_view).visibility)
        view(R.id.error_net_view).performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals(View.GONE, view(R.id.error_net_view).visibility)
    }

    @Test
    fun pageViewRecreatedAtOnceKeepsItsNewWebViewAndOneNetworkReceiver() {
        open("prdUrl" to page())
        val fragment = activity.supportFragmentManager.findFragmentById(android.R.id.content) as BaseWebViewFragment
        // Counts network receivers registered on the application, so a duplicate registration
        // would show up as 2.
        val receivers = { shadowOf(activity.application).registeredReceivers.count { it.broadcastReceiver is QtsNetworkStateReceiver } }
        // Detaching destroys the fragment's view and unregisters its receiver. Attaching recreates
        // the view, and after a second exactly one receiver is back and the page URL is kept.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertEquals(0, receivers())
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, receivers())
        assertEquals(page(), fragment.pageUrl())
    }

    @Test
    fun pageGetsTheLocationOnlyWhenTheUserAllows() {
        open("prdUrl" to page())
        val answers = mutableListOf<Boolean>()
        for (button in listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE)) {
            val asked = answers.size
            // The prompt only shows a dialog and does not answer yet; the callback fires once a
            // button is clicked. Negative then positive gives false then true.
            shadowOf(web).webChromeClient.onGeolocationPermissionsShowPrompt("https://h5.example", GeolocationPermissions.Callback { _, allow, _ -> answers.add(allow) })
            assertEquals(asked, answers.size)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            idle()
        }
        assertEquals(listOf(false, true), answers)
    }

    @Test
    fun blankPageOffersHelpDialog() {
        open("prdUrl" to page())
        // The blank-monitor listeners are read by reflection and fired by hand, as if a blank page
        // were detected.
        val field = EnhOfflineWebView::class.java.getDeclaredField("blankMonitorListeners").apply { isAccessible = true }
        val blank = { (field.get(web) as List<*>).forEach { (it as EnhOfflineWebView.BlankMonitorListener).onBlankMonitor(true) } }
        blank()
        val dialog = ShadowDialog.getLatestDialog() as BlankHelpDialog
        // Reload reloads the web view and dismisses the dialog. The second blank event reuses the
        // same dialog object, so its back view is clicked without fetching it again.
        dialog.findViewById<View>(R.id.reload_tv).performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertTrue(!dialog.isShowing)
        blank()
        dialog.findViewById<View>(R.id.back_tv).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgeTitleHeadSystemInfoShareAndJump() {
        open("prdUrl" to page())
        // Code 0 marks success. An empty title is refused with a message instead.
        assertEquals(0, call("nativeTitle", "{\"title\":\"活动\"}").getInt("code"))
        assertEquals("活动", (view(R.id.tvTitle) as TextView).text.toString())
        assertEquals("title为空", call("nativeTitle", "{\"title\":\"\"}").getString("msg"))
        call("displayHead", "{\"show\":false}")
        assertEquals(View.GONE, view(R.id.layTitle).visibility)
        // systemInfo reports a title bar height of 44.
        assertEquals(44, call("systemInfo").getJSONObject("data").getInt("titleBarHeight"))
        // share with showBtn true shows the share icon. shareAction then opens a sheet with every
        // share target and the copy-link row visible.
        call("share", "{\"title\":\"分享\",\"link\":\"http://x/a\",\"showBtn\":true}")
        assertEquals(View.VISIBLE, view(R.id.ivShare).visibility)
        call("shareAction")
        val sheet = ShadowDialog.getLatestDialog() as ShareBottomDialog
        listOf(R.id.layWeChat, R.id.layCircle, R.id.layQQ, R.id.layQZone, R.id.laySina, R.id.ll_copy_link_container)
            .forEach { assertEquals(View.VISIBLE, sheet.findViewById<View>(it).visibility) }
        // The copy-link row copies the shared link. Tapping the share icon opens a new sheet
        // rather than the earlier one, and it carries the same link.
        sheet.findViewById<View>(R.id.layLink).performClick()
        assertEquals("http://x/a", clip())
        view(R.id.ivShare).performClick()
        val tapped = ShadowDialog.getLatestDialog() as ShareBottomDialog
        assertTrue(tapped !== sheet && tapped.isShowing)
        tapped.findViewById<View>(R.id.layLink).performClick()
        assertEquals("http://x/a", clip())
        // A sheet built with no share data shows the failure toast on copy. A click record with
        // position id 0-1014-6 is tracked.
        ShareBottomDialog(activity).apply { show(); onClick(findViewById<View>(R.id.layLink)) }
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast())
        assertTrue(QTracker.records().any { it.type == QTracker.CLICK && it.event.positionId == "0-1014-6" })
        // jump with showBtn true sets up the right-hand text. Tapping it opens the url as prdUrl
        // in a new BaseWebActivity.
        call("jump", "{\"text\":\"规则\",\"url\":\"http://x/rule\",\"showBtn\":true}")
        view(R.id.tvRight).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, next.component!!.className)
        assertEquals("http://x/rule", next.getStringExtra("prdUrl"))
    }

    @Test
    fun bridgeLoginRequestOpensSignInAndAnswersItsResult() {
        open("prdUrl" to page())
        // Each round sends loginRequest and follows the started login activity. It either backs
        // out or enters the user id and taps the login text. Then it feeds the login result back
        // as the request's result and returns the last evaluated script, the bridge reply.
        val reply = { userId: String? ->
            web.handleMessage(JSONObject().put("handlerName", "loginRequest").put("callbackId", "cb" + ++calls).toString())
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(BaseWebViewFragment.REQUEST_LOGIN, request.requestCode)
            val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
            val form = login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            if (userId == null) login.onBackPressed()
            else (form.getChildAt(0) as EditText).setText(userId).also { clickText(form, "登录") }
            assertTrue(login.isFinishing)
            shadowOf(activity).receiveResult(request.intent, shadowOf(login).resultCode, null)
            shadowOf(web).lastEvaluatedJavascript
        }
        // Backing out gives a reply containing 4002. Signing in gives the user id and saves it.
        assertTrue(reply(null).contains("4002"))
        assertTrue(reply("10001").contains("10001"))
        assertEquals("10001", DBUtil.getUserId(activity))
    }

    @Test
    fun bridgeSaveImageToastLogoutApplyAndInitInfo() {
        open("prdUrl" to page())
        val png = File(activity.cacheDir, "a.png")
        // A 4x4 PNG in the cache dir is the source, and saveImage copies it into the app's
        // external pictures dir as a .png.
        png.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertEquals(0, call("saveImage", Uri.fromFile(png).toString()).getInt("code"))
        assertTrue(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.list()!!.any { it.endsWith(".png") })
        // A message without a callbackId still runs its handler; there is just no reply to wait
        // for.
        web.handleMessage("{\"handlerName\":\"nativeToast\",\"data\":\"已保存\"}")
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
        DBUtil.saveUser(activity, "7", "t", "j")
        web.handleMessage("{\"handlerName\":\"logout\"}")
        assertTrue(DBUtil.getUserId(activity).isNullOrEmpty())
        // copyContactNo copies the contact number from params. An unknown applyResultPage method
        // is answered with method not found.
        web.handleMessage("{\"handlerName\":\"applyResultPage\",\"data\":\"{\\\"method\\\":\\\"copyContactNo\\\",\\\"params\\\":{\\\"partJobId\\\":1,\\\"partJobApplyId\\\":2,\\\"contactWay\\\":1,\\\"contactNo\\\":\\\"13800000000\\\"}}\"}")
        assertEquals("13800000000", clip())
        assertEquals("method not found", call("applyResultPage", "{\"method\":\"other\"}").getString("msg"))
        val info = call("getInitInfo")
        assertEquals(0, info.getInt("code"))
        // getInitInfo reports the scheme as the package name plus ".intent".
        assertEquals(activity.packageName + ".intent", info.getJSONObject("data").getString("scheme"))
    }

    @Test
    fun getLocationStoresTheDeviceFixOnlyWithPermission() {
        open("prdUrl" to page())
        // The simulated fix is not used until coarse location is granted: before that, latitude
        // comes back empty. Afterwards the fix is returned and stored, so getInitInfo reports it
        // too.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737 }
        shadowOf(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        assertEquals("", call("getLocation").getJSONObject("data").getString("latitude"))
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals("121.4737", call("getLocation").getJSONObject("data").getString("longitude"))
        val info = call("getInitInfo").getJSONObject("data")
        assertEquals("31.2304" to "121.4737", info.getString("latitude") to info.getString("longitude"))
    }

    @Test
    fun bridgeChooseImageUploadsPicksOneByOne() {
        open("prdUrl" to page())
        val files = (1..2).map { n -> File(activity.cacheDir, "p$n.jpg").apply { writeBytes(byteArrayOf(1, 2, n.toByte())) }.path }
        // One pick of two files is queued. The first chooseImage consumes it, uploads both and
        // returns image URLs on the local server. With the pick used up, the same request gets
        // code 2.
        MediaPicker.picks.add(files)
        val select = "{\"method\":\"selectAll\",\"params\":{\"count\":2,\"sourceTypes\":[\"album\"]}}"
        val reply = call("chooseImage", select)
        assertEquals(0, reply.getInt("code"))
        assertEquals(2, reply.getJSONArray("data").length())
        assertTrue(reply.getJSONArray("data").getJSONObject(1).getString("imageMax").startsWith(server.baseUrl()))
        assertEquals(2, call("chooseImage", select).getInt("code"))
        assertEquals("method not found", call("chooseImage", "{\"method\":\"x\"}").getString("msg"))
    }

    @Test
    fun bridgeAlipayWeChatAndUnknownMethods() {
        open("prdUrl" to page())
        assertEquals(3, call("alipayAuth").getInt("code"))
        // Both an empty auth info and a backend error give the authorization-failed message, and
        // either way the loading dialog is closed.
        for (authInfo in listOf(BackendServer.Handler { "" }, BackendServer.Handler { throw BackendServer.ApiError(1, "签名失败") })) {
            BackendServer.route("pay/alipay/authInfo", authInfo)
            assertEquals("授权失败", call("alipayAuth").getString("msg"))
            assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        }
        assertEquals(3, call("weChatCheck").getInt("code"))
        // callNative with a handler name it does not know answers with the not-implemented
        // message.
        assertEquals("方法未实现", call("callNative", "{\"handlerName\":\"wallet\"}").getString("msg"))
    }

    @Test
    fun nativeCallGoesToTheCallingPage() {
        open("prdUrl" to page())
        // Two pages are opened and web is pointed back at the first. nativeCall from it must
        // therefore retitle the first activity, not the latest one.
        val first = activity to web
        open("prdUrl" to page())
        web = first.second
        assertEquals(0, call("nativeCall", "{\"handlerName\":\"nativeTitle\",\"params\":{\"title\":\"第一页\"}}").getInt("code"))
        assertEquals("第一页", first.first.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun bridgeHandlersNamedForWhatTheyDo() {
        // startLoading=1 opens the loading dialog that hideLoading must close at the end.
        open("prdUrl" to page("?startLoading=1"))
        call("toast", "{\"msg\":\"好\"}")
        assertEquals("好", ShadowToast.getTextOfLatestToast())
        call("copyToClipBoard", "{\"text\":\"abc\"}")
        assertEquals("abc", clip())
        call("cache", "{\"key\":\"k\",\"value\":\"v\"}")
        // cache stores the value under key and returns it when called with the key alone.
        assertEquals("v", call("cache", "{\"key\":\"k\"}").getString("data"))
        // route with no target gives -1, and so does launchApp for a package that is not
        // installed.
        assertEquals(-1, call("route", "{}").getInt("code"))
        assertEquals(0, call("openURL", "{\"url\":\"http://x/o\"}").getInt("code"))
        assertEquals("http://x/o", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(-1, call("launchApp", "{\"packageName\":\"no.such.app\"}").getInt("code"))
        call("hideLoading")
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @Config(shadows = [ShadowFileChooserParams::class])
    fun imageFileChooserOffersCameraAndAlbumAskingForPermissions() {
        open("prdUrl" to page())
        // Starts as an empty array so that a callback with null can be told apart from no callback
        // at all.
        var result: Array<Uri>? = arrayOf()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        val chrome = shadowOf(web).webChromeClient
        chrome.onShowFileChooser(web, ValueCallback { result = it }, params)
        // Dismissing the chooser without picking answers the callback with null.
        ShadowDialog.getLatestDialog().dismiss()
        idle()
        assertEquals(null, result)
        // Opens the chooser, taps the named item and checks the permission it requested. It grants
        // that permission when the answer is granted, then delivers the permission result to the
        // activity.
        val ask = { item: String, permission: String, answer: Int ->
            chrome.onShowFileChooser(web, ValueCallback { result = it }, params)
            clickText(ShadowDialog.getLatestDialog().window!!.decorView, item)
            assertEquals(permission, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
            if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
            // answered as the system answers: a result to the permission request the activity started
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(answer)))
        }
        result = arrayOf()
        // Choosing the album with storage denied answers null.
        ask("我的相册", Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED)
        assertEquals(null, result)
        // With storage granted, the album starts ACTION_PICK, and the picked 80x60 PNG comes back
        // as a .jpg file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        chrome.onShowFileChooser(web, ValueCallback { result = it }, params)
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "我的相册")
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val png = File(activity.cacheDir, "big.png")
        png.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue(result!![0].path!!.endsWith(".jpg"))
        result = null
        // The camera intent's EXTRA_OUTPUT names the file to write. Copying the PNG there under
        // that name before RESULT_OK gives the fragment an image to convert, and the result is
        // again a .jpg.
        ask("拍照", Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        png.copyTo(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo))
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertTrue(result!![0].path!!.endsWith(".jpg"))
    }

    /**
     * Depth-first search for a TextView with exactly this text. It clicks the first match and
     * stops, and returns false when none is found.
     */
    private fun clickText(view: View, text: String): Boolean =
        if (view is TextView && view.text.toString() == text) view.performClick()
        else view is ViewGroup && (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
}
