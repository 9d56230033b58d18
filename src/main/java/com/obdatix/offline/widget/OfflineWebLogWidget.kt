/*
 * A draggable debug overlay for a WebView page that shows offline-package state, a log list and a
 * tools panel. The init block inflates the layout, wires every button and moves buffered logs into
 * the adapter. bindWeb keeps the WebView and may register logCallback with OfflineConfigStore;
 * onResume always registers it and schedules refresh. refresh reads the current config to rebuild
 * the info text and switch state, and fills projectNames, which the resource-delete button later
 * walks. The widget switches between a collapsed float view of sizeHidden square and an expanded
 * panel, and attach pins it to a root's bottom end.
 */
package com.obdatix.offline.widget

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.web.offline.webview.R
import com.toolkit.track.auto.click.aop.ClickTracer
import lib.web.offline.OfflineConfigStore
import app.log.AdLogger
import lib.web.offline.log.TempLogStore
import app.offline.OfflineConstants
import app.offline.OfflinePackageUtil
import app.main.common.util.DensityUtil
import java.io.File

class OfflineWebLogWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private val tvUrl: TextView by lazy {
        findViewById(R.id.tv_url)
    }
    private val tvOfflineInfo: TextView by lazy {
        findViewById(R.id.tv_base_info)
    }
    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.recyclerView)
    }
    private val adapter: OffLogAdapter by lazy {
        OffLogAdapter(context)
    }
    /**
     * Built with this widget as its argument and handed to OfflineConfigStore.setLogger by bindWeb
     * and onResume.
     */
    private val logCallback by lazy {
        OfflineLogCallback(
            this
        )
    }
    private val floatView: LogFloatLayout by lazy {
        LogFloatLayout(context)
    }
    /**
     * Edge length of the collapsed widget, 58dp in pixels, used for both width and height while
     * only the float view shows.
     */
    private val sizeHidden by lazy {
        DensityUtil.dp2px(context, 58f)
    }
    /**
     * Expanded height is 30% of screen height; a 2400 px tall screen gives 720 px.
     */
    private val sizeHeightExpand by lazy {
        (context.resources.displayMetrics.heightPixels * 0.3f).toInt()
    }
    private val sizeWidthExpand by lazy {
        (context.resources.displayMetrics.widthPixels * 0.9f).toInt()
    }
    /**
     * Filled by refresh with names of projects whose index page exists; the H5-resource delete
     * button iterates it.
     */
    private val projectNames by lazy {
        ArrayList<String>()
    }
    private val llLogView by lazy {
        findViewById<View>(R.id.ll_log)
    }
    private val llToolsView by lazy {
        findViewById<View>(R.id.ll_tools)
    }
    private val logTab by lazy {
        findViewById<TextView>(R.id.tv_tab_log)
    }
    private val toolsTab by lazy {
        findViewById<TextView>(R.id.tv_tab_tools)
    }

    private val offSwitch by lazy {
        findViewById<SwitchCompat>(R.id.switch_enable_off)
    }
    /**
     * Saves the user's choice through setOffEnable, then relabels the switch;
     * refreshOffSwitchState detaches it during programmatic updates.
     */
    private val offSwitchListener by lazy {
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            OfflinePackageUtil.setOffEnable(context, isChecked)
            refreshOffSwitchText()
        }
    }
    /**
     * Null until bindWeb, so reload, url and clearCache calls become no-ops through safe calls.
     */
    private var webView: WebView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.offline_web_info_layout, this)
        // Added after the inflated layout, so the float view draws above it.
        addView(floatView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val logView = findViewById<View>(R.id.ll_content)
        val webContent = findViewById<View>(R.id.fl_web_log)
        // Collapse: hides the content, shows the float view and shrinks this widget to a
        // sizeHidden square. It writes layoutParams directly, so the widget must already be
        // attached to a parent.
        findViewById<View>(R.id.if_close).setOnClickListener {
            logView.visibility = GONE
            floatView.visibility = VISIBLE
            layoutParams.height = sizeHidden
            layoutParams.width = sizeHidden
            webContent.layoutParams = webContent.layoutParams.apply {
                width = LayoutParams.WRAP_CONTENT;
            }
        }
        // Expand reverses the collapse: 30% screen height, full width, then refresh so the info is
        // current.
        floatView.setClickListener {
            floatView.visibility = GONE
            logView.visibility = VISIBLE
            layoutParams.height = sizeHeightExpand
            layoutParams.width = LayoutParams.MATCH_PARENT
            webContent.layoutParams = webContent.layoutParams.apply {
                width = LayoutParams.MATCH_PARENT;
            }
            refresh()
        }
        // The button stays disabled for the one-second delay, so repeat taps cannot start a second
        // cleanup before the toast and refresh run.
        findViewById<View>(R.id.tv_delete_offline).setOnClickListener {
            it.isEnabled = false
            OfflineConfigStore.cleanOffPkg()
            OfflineConfigStore.cleanACM()
            it.postDelayed({
                Toast.makeText(context, "离线包删除成功", Toast.LENGTH_SHORT).show()
                refresh()
                it.isEnabled = true
            }, 1000)

        }
        // Only names collected by earlier refresh calls are cleaned; if refresh never ran the list
        // is empty, nothing is deleted, and the toast still shows.
        findViewById<View>(R.id.tv_delete_h5_res).setOnClickListener {
            for (projectName in projectNames) {
                OfflineConfigStore.cleanH5Res(projectName)
            }
            Toast.makeText(context, "离线资源删除成功", Toast.LENGTH_SHORT).show()
        }
        recyclerView.adapter = adapter


        findViewById<View>(R.id.tv_fetch_offline).setOnClickListener {
            requestOfflineConfig()
        }

        findViewById<View>(R.id.if_clear_log).setOnClickListener {
            adapter.removeAll()
        }
        // Reloads the page and logs the current config string, then refreshes after one second so
        // the URL and info reflect the reload.
        findViewById<View>(R.id.tv_refresh).setOnClickListener {
            it.isEnabled = false
            webView?.reload()
            AdLogger.d("off_web_config", "local acm config->${OfflineConfigStore.getCurConfigStr()}")
            it.postDelayed({
                refresh()
                it.isEnabled = true
            }, 1000)
        }
        tvUrl.setOnLongClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // With no bound WebView the clip text is null.
            clipboard.setPrimaryClip(ClipData.newPlainText("pageUrl", webView?.url))
            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            true
        }
        // log 自带的日志
        val oldLogs = TempLogStore.getTempLogs()
        // Pending logs are copied into the adapter and the store is reset so a later widget does
        // not add them again.
        if (oldLogs != null) {
            for (oldLog in oldLogs) {
                adapter.addData(oldLog)
            }
            TempLogStore.resetTempLogs()
        }
        logTab.setOnClickListener(this)
        toolsTab.setOnClickListener(this)
        findViewById<View>(R.id.tv_clear_cache).setOnClickListener(this)

    }

    /**
     * 0 selects the log tab, 1 the tools tab; only refreshTabState reads it.
     */
    private var curTab = 0

    override fun onClick(v: View) {
        ClickTracer.onClick(v)
        // Tabs are matched by reference, the cache button by id.
        if (v == toolsTab) {
            curTab = 1;
            refreshTabState()
        } else if (v == logTab) {
            curTab = 0;
            refreshTabState()
        } else if (v.id == R.id.tv_clear_cache) {
            webView?.clearCache(true);
            val manager = CookieManager.getInstance()
            // The calls are chained: session cookies are removed in the callback of
            // removeAllCookies, and the toast appears only after both callbacks run.
            manager.removeAllCookies { _ ->
                manager.removeSessionCookies { _ ->
                    Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 绑定webview，并且注册回调
     */
    fun bindWeb(webView: WebView?, isVisible: Boolean = true) {
        this.webView = webView
        // With isVisible false the WebView is stored but no logger is registered until onResume.
        if (isVisible) {
            OfflineConfigStore.setLogger(logCallback);
        }
    }

    fun onResume() {
        OfflineConfigStore.setLogger(logCallback);
        // While collapsed the height is reset to sizeHidden; layoutParams is null if the widget is
        // not attached, hence the safe call.
        if (floatView.visibility == View.VISIBLE) {
            layoutParams?.height = sizeHidden
        }
        postDelayed({
            refresh()
        }, 1000)
    }

    /**
     * 刷新显示信息
     */
    private fun refresh() {
        // A null WebView or URL shows the text "null", because toString on a null String? yields
        // it.
        tvUrl.text = webView?.url.toString();
        val info = StringBuilder("chromium版本：" + OfflinePackageUtil.getChromiumVersion(context) + "\n");
        OfflineConfigStore.getCurConfig()?.apply {
            // Each project adds one line with its name, whether its index page exists, and its
            // configured version.
            offlineProjects?.forEach { project ->
                val hasOff = hasIndexPage(project.projectName)
                info.append("离线包：${project.projectName}")
                info.append("，是否下载：")
                info.append(hasOff).append("，")
                info.append("配置版本：${OfflinePackageUtil.getCurOffVersion(project.projectName)}，\n")
                if (hasOff) {
                    projectNames.add(project.projectName)
                }
            }
        }
        refreshOffSwitchState()
        tvOfflineInfo.text = info
    }

    private fun refreshOffSwitchState() {
        // The listener is removed before isChecked is set, so syncing from stored state does not
        // call setOffEnable; it is reattached afterwards.
        offSwitch.setOnCheckedChangeListener(null)
        offSwitch.isChecked = OfflinePackageUtil.enableOff(context)
        offSwitch.setOnCheckedChangeListener(offSwitchListener)
        refreshOffSwitchText()
    }

    private fun refreshOffSwitchText() {
        if (offSwitch.isChecked) {
            offSwitch.text = "启用离线包"
        } else {
            offSwitch.text = "禁用离线包"
        }
    }

    /**
     * The selected tab is bold at 20sp and the other normal at 18sp; the hidden panel is
     * INVISIBLE, so it keeps its layout space.
     */
    private fun refreshTabState() {
        if (curTab == 0) {
            logTab.typeface = Typeface.DEFAULT_BOLD
            logTab.textSize = 20f;
            toolsTab.typeface = Typeface.DEFAULT
            toolsTab.textSize = 18f
            llLogView.visibility = View.VISIBLE
            llToolsView.visibility = View.INVISIBLE
        } else {
            toolsTab.typeface = Typeface.DEFAULT_BOLD
            toolsTab.textSize = 20f;
            logTab.typeface = Typeface.DEFAULT
            logTab.textSize = 18f
            llToolsView.visibility = View.VISIBLE
            llLogView.visibility = View.INVISIBLE
        }
    }

    /**
     * -1 marks that no drag is in progress; raw screen coordinates stay stable while the view
     * itself moves.
     */
    private var lastRawX = -1f;
    private var lastRawY = -1f;

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curX = event.getRawX()
        val curY = event.getRawY()
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                lastRawX = -1f
                lastRawY = -1f
            }

            MotionEvent.ACTION_MOVE -> {
                // The first MOVE after an UP only seeds the last position, so its delta is zero
                // and the widget does not jump.
                if (lastRawX < 0 || lastRawY < 0) {
                    lastRawX = curX
                    lastRawY = curY
                }
                // A finger moving from y=500 to y=530 shifts the widget down 30 px without a
                // relayout.
                this.offsetTopAndBottom((curY - lastRawY).toInt())
                this.offsetLeftAndRight((curX - lastRawX).toInt())
                lastRawX = curX
                lastRawY = curY
            }
        }
        // Returning true consumes every event, including DOWN, so later MOVE events keep arriving
        // here.
        return true;
    }


    /**
     * 准备拉取配置
     */
    private fun requestOfflineConfig() {
        OfflineConfigStore.requestConfig(true)
    }


    /**
     * A null name returns false; otherwise true only if bisDir/CUR_DIR/INDEX_HTML exists on disk.
     */
    private fun hasIndexPage(projectName: String?): Boolean {
        if (projectName == null) {
            return false;
        }
        val bisDir = OfflinePackageUtil.getBisDir(projectName)
        return File(bisDir + File.separator + OfflineConstants.CUR_DIR + File.separator + OfflineConstants.INDEX_HTML).exists();
    }

    companion object {
        /**
         * A null root or widget leaves everything unchanged. The widget is removed from root
         * first, so repeated calls do not add it twice; the bottom margin is 50 px.
         */
        fun attach(root: ViewGroup?, widget: OfflineWebLogWidget?) {
            if (root == null || widget == null) {
                return
            }
            root.removeView(widget);
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END or Gravity.BOTTOM
            params.bottomMargin = 50
            root.addView(widget, params);
        }
    }
}
