/*
 * Hosts one web page in a fragment: it builds a custom web view, loads a URL or inline HTML from
 * the fragment arguments, and connects the page's scripts to native features through a message
 * bridge. initView and configureWebSettings run once per view. They create the web view, apply
 * settings, install the chrome client, the page client and the bridge subscriptions, and then load
 * the page. Script requests arrive on subscription callbacks and are sent to handle* methods,
 * which change the title bar, share data, login state or files and reply through a JsCallback.
 * File pickers, camera, video and login return through onActivityResult, using the stored callback
 * fields. Back presses, visibility changes and view destruction are routed into the web view's
 * history, page lifecycle events and a delayed teardown.
 */
package com.obdatix.common.ui.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.R;
import com.obdatix.common.component.dialog.PermissionDenyDialog;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.jsbridge.handlerIm.ApplyChainSubscribe;
import com.obdatix.common.jsbridge.handlerIm.LocationSubscribe;
import com.obdatix.common.jsbridge.handlerIm.LoginSuccessSubscribe;
import com.obdatix.common.jsbridge.handlerIm.OneKeyLoginSubscribe;
import com.obdatix.common.jsbridge.handlerIm.OpenURLSubscribe;
import com.obdatix.common.jsbridge.handlerIm.SchemeSubscribe;
import com.obdatix.common.network.QtsNetworkStateReceiver;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.ui.MainWebContainerActivity;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.bean.DownloadBean;
import com.obdatix.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.bean.SystemInfoBean;
import com.obdatix.jsbridge.calljs.CallJsLifeCycleChanged;
import com.obdatix.jsbridge.handlerImpl.CopyToClipBoardSubscribe;
import com.obdatix.jsbridge.handlerImpl.JumpToBrowserSubscribe;
import com.obdatix.jsbridge.handlerImpl.LaunchAppSubscribe;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.lib.base.mvvm.BaseViewModelFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.widget.EnhOfflineWebView;
import com.obdatix.offline.widget.OfflineWebLogWidget;
import com.obdatix.share.entity.ShareType;
import com.qtshe.mobile.qpm.QPM;

import app.web.bridge.core.JsCallback;
import app.platform.common.api.PayApi;
import app.platform.common.bridge.call.MessageDispatcher;
import app.platform.common.popup.TrackDialog;
import app.platform.common.share.ShareBuilder;
import app.platform.common.util.ActivityUtils;
import app.platform.common.util.BitmapCompressUtils;
import app.main.common.util.DensityUtil;
import app.platform.common.util.DeviceUtil;
import app.platform.common.util.GsonUtils;
import app.platform.common.util.ImmersiveHelper;
import app.platform.common.util.LoginUtils;
import app.platform.common.util.PermissionStatusHelper;
import app.platform.common.util.PhotoUtils;
import app.platform.common.util.ScreenUtil;
import app.platform.common.util.StringUtils;
import app.platform.common.util.SystemPermissionUtils;
import app.main.common.util.ThreadUtils;
import app.platform.common.util.ToastUtil;
import app.platform.common.util.alipay.AlipayAuthTask;
import app.platform.common.util.alipay.AlipayUtils;
import app.platform.common.util.debug.WebDebugConfig;
import app.platform.common.util.log.WebLogger;
import app.platform.common.util.web.WebViewFactory;
import app.platform.common.web.CallNativeHandler;
import app.platform.common.web.DefaultMessageHandler;
import app.platform.common.web.JsWebViewClient;
import app.platform.common.web.NativeActions;
import app.platform.common.web.handler.AccountHandler;
import ad.jsbridge.AdBridge;
import app.platform.common.web.handler.CacheHandler;
import ad.jsbridge.ChooseImageHandler;
import app.platform.common.web.handler.CommonJumpHandler;
import app.platform.common.web.handler.ContactHandler;
import ad.jsbridge.InitInfoHandler;
import ad.jsbridge.JobApplyHandler;
import ad.jsbridge.KeyBackHandler;
import app.platform.common.web.handler.LoadingHandler;
import ad.jsbridge.LogoutHandler;
import ad.jsbridge.NativeToastHandler;
import ad.jsbridge.PreFetchResultHandler;
import app.platform.common.web.handler.ProfileHandler;
import app.platform.common.web.handler.RouteHandler;
import app.platform.common.web.handler.ScanHandler;
import app.platform.common.web.handler.StateHandler;
import app.platform.common.web.handler.WalletHandler;
import com.obdatix.http.ServiceFactory;
import app.platform.image.model.QmImage;
import app.platform.jsbridge.JsBridge;
import app.platform.jsbridge.event.post.JsEventPoster;
import app.platform.jsbridge.subscribe.AlipayAuthSubscribe;
import app.platform.jsbridge.subscribe.CommonJumpSubscribe;
import app.platform.jsbridge.subscribe.ContactSubscribe;
import app.platform.jsbridge.subscribe.DebugSubscribe;
import app.platform.jsbridge.subscribe.DialogSubscribe;
import app.platform.jsbridge.subscribe.DisplayHeadSubscribe;
import app.platform.jsbridge.subscribe.DownloadSubscribe;
import app.platform.jsbridge.subscribe.JumpSubscribe;
import app.platform.jsbridge.subscribe.LoginRequestSubscribe;
import app.platform.jsbridge.subscribe.NativeCallSubscribe;
import app.platform.jsbridge.subscribe.NativeTitleSubscribe;
import app.platform.jsbridge.subscribe.NotifySubscribe;
import app.platform.jsbridge.subscribe.RefreshSubscribe;
import app.platform.jsbridge.subscribe.SaveImageSubscribe;
import app.platform.jsbridge.subscribe.ShareActionSubscribe;
import app.platform.jsbridge.subscribe.ShareSubscribe;
import app.platform.jsbridge.subscribe.StartEventQuerySubscribe;
import app.platform.jsbridge.subscribe.StartEventSubscribe;
import app.platform.jsbridge.subscribe.SystemInfoSubscribe;
import app.platform.jsbridge.subscribe.SystemSubscribe;
import app.platform.jsbridge.subscribe.ToastSubscribe;
import app.platform.jsbridge.subscribe.UserInfoSubscribe;
import app.platform.jsbridge.subscribe.WeChatCheckSubscribe;
import app.platform.jsbridge.subscribe.WebLoadSubscribe;
import app.platform.offline.chrome.BaseChromeClient;
import app.log.AdLogger;
import com.app.offline.prefetch.PreFetchCache;
import app.platform.offline.web.client.WebClientCallback;
import app.platform.offline.web.client.WebStatus;
import app.platform.offline.web.info.WebErrorInfo;
import app.platform.offline.web.info.WebRequestInfo;
import com.obdatix.router.api.route.builder.RouteBuilder;
import app.platform.router.core.api.util.BundleParser;
import app.platform.ui.dialog.sheet.builder.DialogBuilder;
import com.toolkit.track.auto.click.aop.ClickTracer;
import app.tracker.core.page.WebViewCallback;
import app.gson.helper.util.JsonHelper;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Base fragment for web screens: it is the page client's listener, the network receiver's
 * listener, the click handler for the title bar buttons and the page tracker's callback, so it
 * sits between the web view and those sources.
 */
public class BaseWebViewFragment extends BaseViewModelFragment implements QtsNetworkStateReceiver.NetworkListener, JsWebViewClient.JsWebViewListener, View.OnClickListener, WebViewCallback {
    /**
     * Request codes for startActivityForResult. onActivityResult dispatches on them, so each
     * pending picker, camera, login or video flow must use its own code.
     */
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_FILE_CHOOSER = 1;
    public static final int REQUEST_LOGIN = 3;
    public static final int REQUEST_VIDEO_CAPTURE = 4;
    /**
     * Shared by every instance and reused each time a full-screen media view is wrapped in a
     * FullscreenHolder.
     */
    private static final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    public static final String KF_URL = "https://work.weixin.qq.com/kfid";
    protected ImageView backButton;
    /**
     * Checked before web history on back. onPageStart clears it on every navigation, so a true
     * value lasts only until the next page starts.
     */
    protected boolean finishOnBack = false;
    protected ImageView shareButton;
    protected ImageView closeButton;
    private TextView titleView;
    protected TextView rightTextView;
    protected ProgressBar progressBar;
    private LinearLayout webContainer;
    private LinearLayout rootView;
    protected QtsWebView webView;
    protected String url;
    protected String content;
    private String from;
    protected ViewGroup fragmentContainer;

    private BaseChromeClient chromeClient;
    protected JsWebViewClient jsWebViewClient;
    /**
     * Single-URI callback for the legacy openFileChooser overloads, used in onActivityResult only
     * on the pre-Lollipop branches.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-URI chooser callback. Every path must call onReceiveValue exactly once and
     * then null it, because a fresh chooser cancels any callback still stored here.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * File the camera app writes into. onActivityResult compresses it in place before handing its
     * URI to the page.
     */
    protected File photoFile;
    /**
     * Static, so the two-second press-again-to-exit window is shared by all instances in the
     * process.
     */
    private static boolean exitPending = false;
    /**
     * Set from the page's refresh request and left set, so every later return to visibility
     * reloads the page.
     */
    protected boolean needReload = false;
    private JsBridge jsBridge;
    private QtsNetworkStateReceiver networkReceiver;
    protected boolean showCopyUrl = true;
    private String shareTitle;
    protected String shareDesc;
    protected String shareImage;
    protected String shareLink;
    protected QtsEmptyView errorView;
    private View customView;
    private TrackDialog trackDialog;
    private PermissionDenyDialog permissionDenyDialog;
    private FullscreenHolder fullscreenHolder;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ImmersiveHelper immersiveHelper;
    private CallJsLifeCycleChanged lifeCycleNotifier;
    private FetchParams fetchParams;
    private Disposable loadingDisposable;
    /**
     * Read when the fragment becomes visible to hide a pending loading dialog. Nothing in this
     * class sets it to true.
     */
    private boolean loadingPending = false;
    /**
     * Makes sure the page-launch probe is ended only for the first finished page, not for later
     * in-page navigations.
     */
    private boolean pageReported = false;
    /**
     * True when the URL asked to hide the app head. onProgressChanged then keeps the progress bar
     * hidden while loading.
     */
    private boolean isAppHeadHidden;
    /**
     * Records that the fragment has been shown at least once, so a hide event before the first
     * show does not pause the web view or send a hidden event to the page.
     */
    private boolean isVisibleToUser;
    /**
     * Owns the runtime permission requests for the web scope. initView registers the callback that
     * resumes camera, album or video flows for request codes 104–106.
     */
    private PermissionComplianceManager permissionManager = new PermissionComplianceManager();
    //加载开始时间
    protected long startTime;
    /**
     * One callback slot shared by the payment-auth and chat-app checks. A newer request overwrites
     * the older one, and messageHandler answers whichever callback is stored.
     */
    private JsCallback jsCallback;
    /**
     * Kept while the login screen is open, and answered in onActivityResult under REQUEST_LOGIN.
     */
    private JsCallback loginCallback;
    /**
     * When true, back presses are sent to the page as a nativeKeyBack event instead of being
     * handled natively.
     */
    private boolean nativeKeyBackEnabled = false;
    private BlankHelpDialog blankHelpDialog;
    protected View titleBar;

    private OfflineWebLogWidget offlineLogWidget;
    /**
     * Kept as a field so onDestroyView can call onHostDestroy on the same instance the bridge
     * holds.
     */
    protected AdBridge jsHostHandler;

    /**
     * Black full-screen frame placed on the window's decor view to hold a page's custom view, such
     * as full-screen video.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);

            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consumes every touch so that nothing under the full-screen layer receives input while it
         * is shown.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Main-thread handler passed to AlipayUtils.alipayAuth. It turns the SDK's result map into a
     * ResponseMessage for the stored jsCallback.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AlipayUtils.SDK_AUTH_FLAG:
                    ResponseMessage<String> response = new ResponseMessage<>();
                    AlipayAuthTask authTask = new AlipayAuthTask((Map) msg.obj, true);
                    WebLogger.ui(JSON.toJSONString(authTask));
                    // A user id is parsed only when the status string is "9000" and the result
                    // code is "200". Any other pair, or a missing user_id, answers code 1.
                    if (TextUtils.equals(authTask.getResultStatus(), "9000") && TextUtils.equals(authTask.getResultCode(), "200")) {
                        String alipayUserId = "";
                        String result = authTask.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            // Parses an ampersand-separated result string. For "a=1&user_id=abc",
                            // only the second pair matches, so alipayUserId becomes "abc". A pair
                            // such as "k=v=w" splits into three parts and is skipped.
                            String[] resultArr = result.split("&");
                            for (String resultStr : resultArr) {
                                String[] keyValue = resultStr.split("=");
                                // If user_id appears more than once, the last matching pair wins,
                                // because the loop keeps overwriting.
                                if (keyValue != null && keyValue.length == 2 && "user_id".equals(keyValue[0])) {
                                    alipayUserId = keyValue[1];
                                }
                            }
                        }
                        // The id is stored in preferences before answering. handleAlipayAuth reads
                        // that stored id later and can then answer at once without calling the
                        // SDK.
                        if (!TextUtils.isEmpty(alipayUserId)) {
                            SPUtil.setAlipayAuthUserId(getActivity(), alipayUserId);
                            response.setCode(0);
                            response.setMsg("授权成功");
                            response.setData(alipayUserId);
                        } else {
                            response.setCode(1);
                            response.setMsg("授权失败");
                        }
                    } else {
                        response.setCode(1);
                        response.setMsg("授权失败");
                    }
                    // A null callback means no script is waiting, so the parsed result is stored
                    // but not reported.
                    if (jsCallback != null) {
                        jsCallback.onCallBack(GsonUtils.GsonString(response));
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_base_web;
    }

    /**
     * Returns the URL taken from the arguments, not the URL the web view is currently showing.
     * pageUrl gives the live one.
     */
    public String getPrdUrl() {
        return url;
    }

    /**
     * Called from onViewCreated. It binds views, builds a new web view, reads the arguments,
     * applies settings and clients, and then starts loading. It returns early and finishes the
     * activity when neither inline content nor a URL is given.
     */
    public void initView(View rootView) {
        titleBar = rootView.findViewById(R.id.layTitle);
        backButton = rootView.findViewById(R.id.ivBack);
        shareButton = rootView.findViewById(R.id.ivShare);
        rightTextView = rootView.findViewById(R.id.tvRight);
        titleView = rootView.findViewById(R.id.tvTitle);
        closeButton = rootView.findViewById(R.id.ivClose);
        errorView = rootView.findViewById(R.id.error_net_view);
        progressBar = rootView.findViewById(R.id.web_progress_bar);
        webContainer = rootView.findViewById(R.id.ll_webview_container);
        fragmentContainer = rootView.findViewById(R.id.fl_container);
        this.rootView = rootView.findViewById(R.id.root_view);

        // A new web view each time the view is created. Any earlier instance is released by
        // destroyWebView in onDestroyView.
        webView = WebViewFactory.createWebView(getActivity());
        // startTime was set in onCreate, which runs before onViewCreated, so the trace measures
        // from fragment creation.
        webView.getWebTraceInfo().startTime = startTime;
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {
            }
        });
        // Wraps the web view to send page show and hidden events from onVisibilityChanged.
        lifeCycleNotifier = new CallJsLifeCycleChanged(webView);
        // Blank-screen monitor: a blank result shows a help dialog offering back or reload, and a
        // non-blank result closes it again.
        webView.addOnBlankMonitorListener(new EnhOfflineWebView.BlankMonitorListener() {
            @Override
            public void onBlankMonitor(boolean isBlank) {
                if (isBlank) {
                    try {
                        // The dialog is suppressed while WebStatus reports ERROR or state 4, so it
                        // is not shown over those load states.
                        if (WebStatus.status != WebStatus.ERROR && WebStatus.status != 4) {
                            // Created lazily once and reused, so repeated blank reports share one
                            // dialog and listener.
                            if (blankHelpDialog == null) {
                                blankHelpDialog = new BlankHelpDialog(getActivity());
                                blankHelpDialog.setListener(new HelpActionListener() {
                                    @Override
                                    public void onBack() {
                                        getActivity().onBackPressed();
                                    }

                                    @Override
                                    public void onReload() {
                                        webView.reload();
                                    }
                                });
                            }
                            // The isShowing check stops a second show while the dialog is already
                            // up when the monitor reports blank again.
                            if (!blankHelpDialog.isShowing()) {
                                blankHelpDialog.show();
                                AdLogger.i("BlankMonitor", "显示白屏兜底弹窗,url=" + webView.getUrl());
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A later non-blank report closes the dialog on its own when the page
                    // recovers.
                    if (blankHelpDialog != null && blankHelpDialog.isShowing()) {
                        blankHelpDialog.dismiss();
                    }
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (webContainer != null) {
            // Clears the container first so that only the newest web view is attached, even if
            // initView runs again on a new view.
            webContainer.removeAllViews();
            webContainer.addView(webView, layoutParams);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            url = BaseWebActivity.getWebUrl(bundle);
            try {
                // A missing or wrong-typed value leaves fetchParams null. The pre-fetch handler
                // then gets an empty id and onDestroyView skips the cache clear.
                fetchParams = (FetchParams) bundle.getSerializable("fetchParams");
            } catch (Exception e) {
            }

            // shareTitle defaults to null while the other share fields default to empty strings.
            // handleShareAction passes these values to ShareBuilder as they are.
            shareTitle = BundleParser.parse(bundle, "shareTitle", null);
            shareDesc = BundleParser.parse(bundle, "shareContent", "");
            shareImage = BundleParser.parse(bundle, "shareImage", "");
            from = BundleParser.parse(bundle, "from", "");
            content = BundleParser.parse(bundle, "content", "");
        }
        // Inline HTML takes precedence when present. The URL check below applies only when there
        // is no content.
        if (!StringUtils.isEmpty(content)) {
            webView.loadData(content, "text/html; charset=UTF-8", null);
        } else if (StringUtils.isEmpty(url)) {
            ToastUtil.showShortStr(getString(R.string.extras_error));
            getActivity().finish();
            return;
        }
        // visible defaults to true, so the title bar is hidden only when the argument is
        // explicitly false.
        if (bundle != null) {
            boolean visible = BundleParser.parse(bundle, "visible", true);
            if (!visible) {
                setTitleBarVisibility(View.GONE);
            }
        }
        if (!StringUtils.isEmpty(shareDesc)) {
            showShareButton();
        }
        // Must run before loadUrl because it installs the chrome client, page client and bridge. A
        // page that starts loading earlier could call handlers that are not yet registered.
        configureWebSettings();
        if (getActivity() instanceof MainWebContainerActivity) {
            ((MainWebContainerActivity) getActivity()).setUserAgent(webView);
        }
        // Load errors go to NetworkErrorListener, which shows the offline overlay only for
        // main-frame network failures.
        webView.setOfflineWebPageStatus(new NetworkErrorListener());
        webView.loadUrl(url);
        // Parsed after loadUrl, so the title bar, status bar and loading dialog options from the
        // query apply while the first page loads.
        handleUrlParams(url);
        shareButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Resumes the flows that asked for permission. Codes 104, 105 and 106 match the
        // requestPermission calls for camera photo, album and video. Returning false sends other
        // codes on to the superclass.
        permissionManager.setOnRequestPermissionsResult(new Function3<Integer, String[], int[], Boolean>() {
            @Override
            public Boolean invoke(Integer requestCode, String[] permissions, int[] grantResults) {
                Boolean handled;
                switch (requestCode) {
                    case 104:
                        handled = true;
                        // On denial the pending chooser callback gets null, so the page's file
                        // input resolves and can be opened again.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            photoFile = PhotoUtils.takePhoto(getActivity(), REQUEST_CAMERA);
                        } else {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }
                        }
                        break;
                    case 105:
                        handled = true;
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            photoFile = PhotoUtils.takePhotoByLocal(getActivity(), REQUEST_FILE_CHOOSER);
                        } else {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }

                        }
                        break;
                    case 106:
                        handled = true;
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startVideoCapture();
                        } else {
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                            }

                        }
                        break;
                    default:
                        handled = false;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initView(rootView);
        initWebLog();
        // Unregistered and nulled in onDestroyView, so a recreated view registers a fresh
        // receiver.
        if (networkReceiver == null) {
            networkReceiver = new QtsNetworkStateReceiver();
            networkReceiver.setListener(this);
            registerNetworkReceiver(networkReceiver);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            isVisibleToUser = true;
            if (offlineLogWidget != null) {
                offlineLogWidget.onResume();
            }
            if (lifeCycleNotifier != null) {
                lifeCycleNotifier.onPageShow();
            }
            // An empty current URL means the first load has not taken effect, so the original URL
            // is requested again instead of reloaded.
            if (StringUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(url);
            } else {
                // needReload stays set after a refresh request, so every later show reloads the
                // page.
                if (needReload) {
                    webView.reload();
                }
            }
            if (loadingPending) {
                hideDialogLoading();
                loadingPending = false;
            }
            webView.onResume();
        } else {
            // Without this guard, a hide event that comes before any show would pause a web view
            // that was never resumed.
            if (isVisibleToUser) {
                if (lifeCycleNotifier != null) {
                    lifeCycleNotifier.onPageHidden();
                }
                if (webView != null) {
                    webView.onPause();
                }
            }
        }

    }

    /**
     * Debug-only overlay that shows web logs. It does nothing when web debug is off or the layout
     * has no fragment container.
     */
    public void initWebLog() {
        if (!WebDebugConfig.isWebDebug() || fragmentContainer == null) {
            return;
        }
        // Removes the previous widget so that calling this again does not stack two overlays.
        if (offlineLogWidget != null) {
            fragmentContainer.removeView(offlineLogWidget);
        }
        offlineLogWidget = new OfflineWebLogWidget(webView.getContext());
        offlineLogWidget.bindWeb(webView, isFragmentVisible());
        OfflineWebLogWidget.Companion.attach(fragmentContainer,offlineLogWidget);
    }

    /**
     * Installs the chrome client (progress, console, geolocation, file choosers, full-screen
     * video), the page client and the bridge, then registers every handler scripts can call.
     * configureWebSettings calls it.
     */
    protected void initWebChromeClient() {
        chromeClient = new BaseChromeClient() {

            // Tells the sheet's dismiss listener that an item was picked. A dismiss without a pick
            // counts as cancel and resolves the chooser with null.
            private boolean itemChosen = false;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar hides. Below 100 it shows and tracks progress, unless the URL hid
                // the app head.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (!isAppHeadHidden) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    WebLogger.e("consoleMessage", consoleMessage.message());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user's choice is passed with retain false, so the platform does not remember
                // it and the prompt comes again next time.
                new AlertDialog.Builder(getActivity()).setMessage(origin + " 请求获取你的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            // Legacy chooser overload: images only, and the result goes into uploadCallback.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_FILE_CHOOSER);
            }

            // Legacy overload with a capture hint. It offers camera or album without checking
            // permissions, and both report under their own request codes.
            @Override
            public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadCallback = valueCallback;
                DialogBuilder.with(getActivity())
                        .withItemTexts("拍照", "我的相册")
                        .withItemClicks(v -> {
                            photoFile = PhotoUtils.takePhoto(getActivity(), REQUEST_CAMERA);
                        }, v -> {
                            photoFile = PhotoUtils.takePhotoByLocal(getActivity(), REQUEST_FILE_CHOOSER);
                        })
                        .show();
            }

            @Nullable
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is used as the video loading indicator, so nothing is
                // drawn while video buffers.
                FrameLayout frameLayout = new FrameLayout(getActivity());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            // Full-screen media requests go to showCustomView and hideCustomView, which manage the
            // decor-view overlay.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 先取消上一次未完成的选择
                if (BaseWebViewFragment.this.filePathCallback != null) {
                    BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                    BaseWebViewFragment.this.filePathCallback = null;
                }

                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                        && fileChooserParams.getAcceptTypes()[0].equals("image/*")) {
                    //create photo chooser
                    BaseWebViewFragment.this.filePathCallback = filePathCallback;
                    // Both items check permission first. If the permission prompt was shown
                    // before, a permission dialog appears and the chooser is cancelled. Otherwise
                    // permission is requested, and the callback in initView continues the flow.
                    DialogBuilder.with(getActivity())
                            .withItemTexts("拍照", "我的相册")
                            .withItemClicks(v -> {
                                itemChosen = true;
                                // The camera branch tests isPermissionShowed directly while the
                                // album branch negates it, but both reach the same three outcomes.
                                if (hasPermission(Manifest.permission.CAMERA)) {
                                    photoFile = PhotoUtils.takePhoto(getActivity(), REQUEST_CAMERA);
                                } else {
                                    if (PermissionStatusHelper.Companion.isPermissionShowed(getActivity(), PermissionComplianceManager.Companion.getCODE_WEB(), Manifest.permission.CAMERA)) {
                                        showPermissionDialog(Manifest.permission.CAMERA);
                                        if (BaseWebViewFragment.this.filePathCallback != null) {
                                            BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                                            BaseWebViewFragment.this.filePathCallback = null;
                                        }
                                    } else {
                                        requestPermission("为给您提供图片反馈功能，我们需要使用您的摄像功能，请开启相应权限", 104, Manifest.permission.CAMERA);
                                    }
                                }
                            }, v -> {
                                itemChosen = true;
                                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    photoFile = PhotoUtils.takePhotoByLocal(getActivity(), REQUEST_FILE_CHOOSER);
                                } else {
                                    // Same outcome as the camera branch: request with code 105 if
                                    // the prompt has not been shown before, otherwise show the
                                    // permission dialog and cancel the chooser.
                                    if (!PermissionStatusHelper.Companion.isPermissionShowed(getActivity(), PermissionComplianceManager.Companion.getCODE_WEB(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        requestPermission("为给您提供图片反馈功能，我们需要使用您的相册功能，请开启相应权限", 105, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    } else {
                                        showPermissionDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        if (BaseWebViewFragment.this.filePathCallback != null) {
                                            BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                                            BaseWebViewFragment.this.filePathCallback = null;
                                        }

                                    }

                                }
                            })
                            .withDismissListener(dialog -> {
                                // Each item click sets itemChosen, so the dismiss after a pick
                                // only resets the flag. A plain dismiss cancels the chooser with
                                // null.
                                if (itemChosen) {
                                    itemChosen = false;
                                    return;
                                }
                                BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                                BaseWebViewFragment.this.filePathCallback = null;
                            })
                            .show();
                } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0
                        && fileChooserParams.getAcceptTypes()[0].equals("video/*")) {
                    //video
                    BaseWebViewFragment.this.filePathCallback = filePathCallback;
                    if (hasPermission(Manifest.permission.CAMERA)) {
                        startVideoCapture();
                    } else {
                        if (PermissionStatusHelper.Companion.isPermissionShowed(getActivity(), PermissionComplianceManager.Companion.getCODE_WEB(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(Manifest.permission.CAMERA);
                            if (BaseWebViewFragment.this.filePathCallback != null) {
                                BaseWebViewFragment.this.filePathCallback.onReceiveValue(null);
                                BaseWebViewFragment.this.filePathCallback = null;
                            }

                        } else {
                            requestPermission("为给您提供视频录像功能，我们需要使用您的摄像功能，请开启相应权限", 106, Manifest.permission.CAMERA);
                        }

                    }
                } else if (fileChooserParams != null) {
                    // Any other accept type uses the platform intent. The result is parsed in
                    // onActivityResult under REQUEST_FILE_CHOOSER.
                    BaseWebViewFragment.this.filePathCallback = filePathCallback;
                    Intent intent = fileChooserParams.createIntent();
                    startActivityForResult(intent, REQUEST_FILE_CHOOSER);
                }
                // Returned on every branch, including a null params object, so WebView never opens
                // its own fallback chooser.
                return true;
            }
        };
        // The page client reports back to this fragment through setListener, which drives
        // onPageStart, onPageFinish and onCallPhone.
        webView.setWebChromeClient(chromeClient);
        jsWebViewClient = new JsWebViewClient(webView, getActivity());
        jsWebViewClient.setListener(this);

        webView.setWebViewClient(jsWebViewClient);

        // 设置JavaScript桥接
        jsBridge = JsBridge.inject(webView);

        // Named callNative messages and unnamed messages both go to the bridge's dispatcher, so
        // every subscription below can receive either kind.
        webView.registerHandler("callNative", new CallNativeHandler(jsBridge.getMessageDispatcher()));
        webView.setDefaultHandler(new DefaultMessageHandler(jsBridge.getMessageDispatcher()));

        // Subscriptions are registered before the page loads. Each receives requests matching its
        // own handler, and those with callbacks route into this fragment's handle* methods.
        jsBridge.subscribe(new WebLoadSubscribe(getActivity(), webView));
        jsBridge.subscribe(new DialogSubscribe(getActivity()));

        jsBridge.subscribe(new JumpToBrowserSubscribe(getActivity()));
        jsBridge.subscribe(new LaunchAppSubscribe(getActivity()));
        jsBridge.subscribe(new CopyToClipBoardSubscribe(getActivity()));
        jsBridge.subscribe(new ToastSubscribe(getActivity()));
        jsBridge.subscribe(new SystemSubscribe(getActivity()));
        jsBridge.subscribe(new DebugSubscribe());

        jsBridge.subscribe(new AccountHandler(getActivity()));
        jsBridge.subscribe(new ApplyChainSubscribe(getActivity()));
        jsBridge.subscribe(new WalletHandler(getActivity()));
        jsBridge.subscribe(new ChooseImageHandler(getActivity()));
        jsBridge.subscribe(new ScanHandler(getActivity()));
        jsBridge.subscribe(new JobApplyHandler(getActivity()));
        // The lambda returns null to satisfy a Kotlin function type. Its only effect is hiding the
        // loading dialog.
        jsBridge.subscribe(new LoadingHandler(() -> {
            hideDialogLoading();
            return null;
        }));
        jsBridge.subscribe(new LogoutHandler(getActivity()));
        jsBridge.subscribe(new NativeToastHandler(getActivity()));
        jsBridge.subscribe(new InitInfoHandler(getActivity(), webView.getWebTraceInfo()));
        // An empty id is sent when the fragment was opened without pre-fetch parameters.
        jsBridge.subscribe(new PreFetchResultHandler(fetchParams == null ? "" : fetchParams.preFetchUniId, webView.getWebTraceInfo()));
        jsBridge.subscribe(new LoginSuccessSubscribe(getActivity()));
        jsBridge.subscribe(new CacheHandler(getActivity()));
        jsBridge.subscribe(new ProfileHandler(getActivity()));
        jsBridge.subscribe(new ContactHandler(getActivity()));
        // Kept in a field so onDestroyView can tell it the host is going away.
        jsHostHandler = new AdBridge(getActivity());
        jsBridge.subscribe(jsHostHandler);
        jsBridge.subscribe(new StateHandler(getActivity()));

        //NativeNotifySubscribe
        NotifySubscribe notifySubscribe = new NotifySubscribe();
        // Notifications from the page are forwarded as they are to NativeActions.
        notifySubscribe.setNotifyCallback((entity) -> NativeActions.notifyFromJs(entity));
        jsBridge.subscribe(notifySubscribe);

        //RefreshSubscribe
        RefreshSubscribe refreshSubscribe = new RefreshSubscribe();
        jsBridge.subscribe(refreshSubscribe);
        // The refresh request only sets needReload. The reload itself happens the next time the
        // fragment becomes visible.
        refreshSubscribe.setCallback((refreshBean) -> {
            applyRefresh(refreshBean);
        });

        //DisplayHeadSubscribe
        DisplayHeadSubscribe displayHeadSubscribe = new DisplayHeadSubscribe();
        jsBridge.subscribe(displayHeadSubscribe);

        displayHeadSubscribe.setCallback((displayHeadBean, jsCallback) -> {
            handleDisplayHead(displayHeadBean, jsCallback);
        });

        //NativeTitleSubscribe
        NativeTitleSubscribe nativeTitleSubscribe = new NativeTitleSubscribe();
        jsBridge.subscribe(nativeTitleSubscribe);
        nativeTitleSubscribe.setCallback((nativeTitleBean, jsCallback) -> {
            handleNativeTitle(nativeTitleBean, jsCallback);
        });

        //SystemInfoSubscribe
        SystemInfoSubscribe systemInfoSubscribe = new SystemInfoSubscribe();
        jsBridge.subscribe(systemInfoSubscribe);
        systemInfoSubscribe.setCallback(jsCallback -> {
            handleSystemInfo(jsCallback);
        });

        //UserInfoSubscribe
        UserInfoSubscribe userInfoSubscribe = new UserInfoSubscribe();
        jsBridge.subscribe(userInfoSubscribe);
        userInfoSubscribe.setCallback(jsCallback -> {
            NativeActions.getUserInfo(getActivity(), jsCallback);
        });

        //ShareSubscribe
        ShareSubscribe shareSubscribe = new ShareSubscribe();
        jsBridge.subscribe(shareSubscribe);
        shareSubscribe.setCallback((shareBean, jsCallback) -> {
            handleShare(shareBean, jsCallback);
        });

        //ShareActionSubscribe
        ShareActionSubscribe shareActionSubscribe = new ShareActionSubscribe();
        jsBridge.subscribe(shareActionSubscribe);
        shareActionSubscribe.setCallback(jsCallback -> {
            handleShareAction(jsCallback);
        });

        //JumpSubscribe
        JumpSubscribe jumpSubscribe = new JumpSubscribe();
        jsBridge.subscribe(jumpSubscribe);
        jumpSubscribe.setCallback((jumpBean, jsCallback) -> {
            handleJump(jumpBean, jsCallback);
        });

        //LoginRequestSubscribe
        LoginRequestSubscribe loginRequestSubscribe = new LoginRequestSubscribe();
        jsBridge.subscribe(loginRequestSubscribe);
        loginRequestSubscribe.setCallback(jsCallback -> {
            handleLogin(jsCallback);
        });

        //CommonJumpSubscribe
        CommonJumpSubscribe commonJumpSubscribe = new CommonJumpSubscribe();
        jsBridge.subscribe(commonJumpSubscribe);
        commonJumpSubscribe.setCallback((commonJumpBean, jsCallback) -> {
            NativeActions.commonJump(getActivity(), commonJumpBean, jsCallback);
        });

        CommonJumpHandler commonJumpHandler = new CommonJumpHandler();
        jsBridge.subscribe(commonJumpHandler);
        commonJumpHandler.setCallback((commonJumpBean, jsCallback) -> {
            NativeActions.commonJump(getActivity(), commonJumpBean, jsCallback);
        });

        //StartEventSubscribe
        StartEventSubscribe startEventSubscribe = new StartEventSubscribe();
        jsBridge.subscribe(startEventSubscribe);
        startEventSubscribe.setCallback((startEventBean, jsCallback) -> {
            NativeActions.setStartEvent(getActivity(), startEventBean, jsCallback);
        });

        //StartEventQuerySubscribe
        StartEventQuerySubscribe startEventQuerySubscribe = new StartEventQuerySubscribe();
        jsBridge.subscribe(startEventQuerySubscribe);
        startEventQuerySubscribe.setCallback(jsCallback -> {
            NativeActions.getStartEvent(getActivity(), jsCallback);
        });

        //contactSubscribe
        ContactSubscribe contactSubscribe = new ContactSubscribe();
        jsBridge.subscribe(contactSubscribe);
        contactSubscribe.setCallback(jsCallback -> {
            NativeActions.contactService(getActivity(), jsCallback);
        });

        //AlipayAuthSubscribe
        AlipayAuthSubscribe alipayAuthSubscribe = new AlipayAuthSubscribe();
        jsBridge.subscribe(alipayAuthSubscribe);
        alipayAuthSubscribe.setCallback(jsCallback -> {
            handleAlipayAuth(jsCallback);
        });

        //WeChatCheckSubscribe
        WeChatCheckSubscribe weChatCheckSubscribe = new WeChatCheckSubscribe();
        jsBridge.subscribe(weChatCheckSubscribe);
        weChatCheckSubscribe.setCallback(jsCallback -> {
            handleWeChatCheck(jsCallback);
        });

        //NativeCallSubscribe
        NativeCallSubscribe nativeCallSubscribe = new NativeCallSubscribe();
        jsBridge.subscribe(nativeCallSubscribe);
        nativeCallSubscribe.setCallback((jsCallback, requestMessage) -> {
            handleNativeCall(jsCallback, requestMessage);
        });

        //DownloadSubscribe
        DownloadSubscribe downloadSubscribe = new DownloadSubscribe();
        jsBridge.subscribe(downloadSubscribe);
        downloadSubscribe.setCallback(downloadBean -> {
            handleDownload(downloadBean);
        });

        //KeyBackHandler
        KeyBackHandler keyBackHandler = new KeyBackHandler();
        jsBridge.subscribe(keyBackHandler);
        // Lets the page take over the back key. onKeyDown checks this flag before any native back
        // handling.
        keyBackHandler.setNativeKeyBackHandlerCallback(isEnable -> {
            setNativeKeyBackEnabled(isEnable);
        });

        //保存图片
        SaveImageSubscribe saveImageSubscribe = new SaveImageSubscribe();
        jsBridge.subscribe(saveImageSubscribe);
        saveImageSubscribe.setCallback((imgUrl, jsCallback) -> {
            saveImage(imgUrl, jsCallback);
        });

        //h5拉起app
        jsBridge.subscribe(new OpenURLSubscribe(getActivity()));
        jsBridge.subscribe(new RouteHandler(getActivity()));
        jsBridge.subscribe(new SchemeSubscribe(getActivity()));
        // get location
        jsBridge.subscribe(new LocationSubscribe(getActivity()));
        jsBridge.subscribe(new OneKeyLoginSubscribe(getActivity()));

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app can open
        // it, the exception is swallowed and nothing happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Registers the receiver on the activity for connectivity broadcasts. From Android 13 the flag
     * overload is used, because receivers registered there must declare an export flag.
     */
    private void registerNetworkReceiver(QtsNetworkStateReceiver networkReceiver) {
        if (networkReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // 添加网络变化 action
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(networkReceiver, filter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
            } else {
                getActivity().registerReceiver(networkReceiver, filter);
            }
        }
    }

    /**
     * Checks the permission through the helper scoped to the web code, not with a direct platform
     * check.
     */
    private boolean hasPermission(String permission) {
        return PermissionStatusHelper.Companion.isPermissionGranted(getActivity(), PermissionComplianceManager.Companion.getCODE_WEB(), permission);
    }

    private void requestPermission(String tip, int requestCode, String permission) {
        permissionManager.requestPermissions(getActivity(), PermissionComplianceManager.Companion.getCODE_WEB(), permission, tip, requestCode);
    }

    /**
     * The dialog is created lazily and reused. It is only shown when the activity is alive,
     * because showing a popup on a finishing activity fails.
     */
    private void showPermissionDialog(String permissionName) {
        if (trackDialog == null) {
            trackDialog = new TrackDialog(getActivity());
        }
        trackDialog.setTrackThird(permissionName, PermissionComplianceManager.Companion.getCODE_WEB());
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            trackDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Launches the system video recorder. The result arrives in onActivityResult under
     * REQUEST_VIDEO_CAPTURE and fills whichever chooser callback is pending.
     */
    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //设置视频品质 值越小 品质越低
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 限制视频最大时长为10秒
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * The permission manager gets the first chance. Only results it does not handle reach the
     * superclass, which means any code other than 104–106 in this class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DeviceUtil.saveThreeDeviceInfo(getActivity());
        if (!permissionManager.setupRequestPermissionsResult(PermissionComplianceManager.Companion.getCODE_WEB(), requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Dispatches on request code and always resolves the matching pending callback: with
     * compressed images, a camera file, a login answer, or a video URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From Lollipop the multi-URI callback is used, below it the single-URI callback. Each
        // branch returns early when no callback is pending, such as after an earlier cancel.
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallback == null) {
                    return;
                }
                // parseResult returns null when the user cancels or no data comes back. Any
                // failure in the compression loop falls through to the catch, which hands back
                // results unchanged.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                try {
                    // 压缩选中的图片后再回传
                    Uri[] compressedResults = new Uri[results.length];
                    // index keeps each output at the same position as its source. An image that
                    // fails to compress keeps its original URI in that slot.
                    int index = 0;
                    for (Uri uri : results) {
                        Bitmap bitmap = BitmapCompressUtils.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                        if (bitmap != null) {
                            File imageFile = PhotoUtils.getImageFile(getActivity());
                            PhotoUtils.saveBitmapFile(bitmap, imageFile);
                            compressedResults[index] = Uri.fromFile(imageFile);
                        } else {
                            compressedResults[index] = uri;
                        }
                        index++;
                    }
                    filePathCallback.onReceiveValue(compressedResults);
                    filePathCallback = null;
                } catch (Exception e) {
                    // If compression throws partway, the page gets the uncompressed results
                    // instead, so the callback is still answered.
                    filePathCallback.onReceiveValue(results);
                    filePathCallback = null;
                }
            } else {
                if (uploadCallback == null) {
                    return;
                }
                // Pre-Lollipop: a cancelled or data-less result gives null to the single-URI
                // callback.
                Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera writes into photoFile. On success the file is compressed and overwritten
            // in place, and a compression failure keeps the original capture.
            if (photoFile != null && photoFile.exists() && resultCode == Activity.RESULT_OK) {
                Uri uri = Uri.fromFile(photoFile);
                try {
                    Bitmap bitmap = BitmapCompressUtils.compressPhoto(getActivity(), uri, 3000, 4000, 5000);
                    if (bitmap != null) {
                        PhotoUtils.saveBitmapFile(bitmap, photoFile);
                        uri = Uri.fromFile(photoFile);
                    }
                } catch (Exception e) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (filePathCallback == null) {
                        return;
                    }
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                    filePathCallback = null;
                } else {
                    if (uploadCallback == null) {
                        return;
                    }
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (filePathCallback == null) {
                    return;
                }
                // A failed or cancelled capture gives an empty array on the modern path and
                // Uri.EMPTY on the legacy path, so the callback is always answered.
                filePathCallback.onReceiveValue(new Uri[0]);
                filePathCallback = null;
            } else {
                if (uploadCallback == null) {
                    return;
                }
                uploadCallback.onReceiveValue(Uri.EMPTY);
                uploadCallback = null;
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // The login screen's result code is ignored. Success depends only on whether the user
            // is logged in now, and if not the page gets code 4002.
            if (!LoginUtils.isLogout(getActivity()) && loginCallback != null) {
                NativeActions.successLogin(getActivity(), loginCallback);
            } else if (loginCallback != null) {
                ResponseMessage responseMessage = new ResponseMessage<>();
                responseMessage.setCode(4002);
                loginCallback.onCallBack(GsonUtils.GsonString(responseMessage));
            }
        } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
            // Returns at once when no chooser is pending. Otherwise a successful capture gives its
            // URI and any other result gives an empty array or Uri.EMPTY.
            if (uploadCallback == null && filePathCallback == null) {
                return;
            }
            Uri result;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            } else {
                result = null;
            }
            if (filePathCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                } else {
                    filePathCallback.onReceiveValue(new Uri[0]);
                    filePathCallback = null;
                }
            } else if (uploadCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                } else {
                    uploadCallback.onReceiveValue(Uri.EMPTY);
                    uploadCallback = null;
                }
            }
        }
    }

    /**
     * Applies zoom, viewport, storage and file settings, registers native event listeners, and
     * then initWebChromeClient installs the clients and bridge. So it has to run before the first
     * loadUrl.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //允许支持放大和缩小
        webSettings.setSupportZoom(true);
        // Wide viewport plus overview mode lets pages without a viewport meta tag scale down to
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setDomStorageEnabled(true);
        // The geolocation database goes into internal files, or into the cache directory if there
        // is no files directory. Failures are ignored.
        try {
            File fileDirs = getActivity().getFilesDir();
            if (fileDirs != null) {
                webSettings.setGeolocationDatabasePath(fileDirs.getPath());
            } else {
                fileDirs = getActivity().getCacheDir();
                if (fileDirs != null) {
                    webSettings.setGeolocationDatabasePath(fileDirs.getAbsolutePath());
                }
            }
        } catch (Exception e) {
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAllowFileAccess(true);

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Registers this fragment and the web view with NativeActions before the clients are
        // installed.
        NativeActions.addEventListener(getActivity(), this, webView);
        webView.requestFocus();
        initWebChromeClient();
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses on unknown hit types are consumed only on Android 8.0 and 8.1.
                // Everywhere else the long press goes on to the web view.
                int type = webView.getHitTestResult().getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {//8.0、8.1 上拦截未知类型的长按事件
                    return Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                            || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
                } else {
                    return false;
                }
            }
        });


    }

    /**
     * The share icon and right text share one spot, so showing one hides the other.
     */
    protected void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    protected void hideShareButton() {
        shareButton.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap twice: once as a file in a pictures directory, and once through a
     * MediaStore insert that provides the gallery entry. Only the MediaStore write decides the
     * result sent to the callback.
     */
    public void save2Album(Context context, Bitmap bitmap, String filename, boolean isPngBitmap, JsCallback jsCallback) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String mimeType = "image/jpeg";
        if (isPngBitmap) {
            format = Bitmap.CompressFormat.PNG;
            mimeType = "image/png";
        }

        // MIME type and display name go into the same ContentValues that the insert below uses.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);

        // 兼容Android Q和以下版本
        File file = null;
        // From Android 10 the file goes to app-specific pictures storage and MediaStore gets a
        // relative path. Below 10 it goes to public pictures storage and needs write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // android 10/Q 以上保存图片 Environment.DIRECTORY_PICTURES
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            //判断是否授予了存储权限(Android Q以上，无需此步骤)
            if (!SystemPermissionUtils.checkSystemPermissionStatus(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Without permission the method asks for it and returns before writing anything or
                // answering jsCallback.
                SystemPermissionUtils.requestSystemPermission(getActivity(), 0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                ToastUtil.showShortStr("保存失败,请先授予存储权限");
                return;
            }
            File externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            file = externalStorage;
            values.put(MediaStore.Images.Media.DATA, externalStorage.getAbsolutePath() + "/" + filename);
        }
        // Creates the directory when missing, but only one level. If mkdir fails, the file write
        // is skipped and the MediaStore insert is still tried.
        if (file.exists()) {
            File f = new File(file + "/" + filename);
            try (FileOutputStream fos = new FileOutputStream(f)) {
                bitmap.compress(format, 90, fos);
                //压缩位图的质量 范围0-100
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (file.mkdir()) {
                File f = new File(file + "/" + filename);
                try (FileOutputStream fos = new FileOutputStream(f)) {
                    bitmap.compress(format, 90, fos);
                    //压缩位图的质量 范围0-100
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Becomes true only after the bitmap has been compressed into the MediaStore output
        // stream. A null insert URI, a null stream or an exception leaves it false.
        boolean saved = false;
        try {
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // 插入图片信息
            Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI means the insert was rejected, and the user is told the save failed.
            if (insertUri != null) {
                // 保存图片
                try (OutputStream imageOut = context.getContentResolver().openOutputStream(insertUri)) {
                    if (imageOut != null) {
                        bitmap.compress(format, 90, imageOut);
                        imageOut.flush();
                        ToastUtil.showShortStr("保存成功");
                        saved = true;
                    }
                }
            } else {
                ToastUtil.showShortStr("保存失败");
            }

        } catch (Exception e) {
            ToastUtil.showShortStr("保存失败");
        }
        // A success reply is an empty ResponseMessage. A failure sets code -1 and a message.
        if (jsCallback != null) {
            ResponseMessage<Object> responseMessage = new ResponseMessage();
            if (!saved) {
                responseMessage.setCode(-1);
                responseMessage.setMsg("保存失败");
            }
            jsCallback.onCallBack(JsonHelper.GsonString(responseMessage));
        }
    }

    /**
     * Opens the dialer prefilled with the given URI and does not place the call. onCallPhone
     * passes its phone string through unchanged.
     */
    public void call(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

    /**
     * On reconnect, showNetworkError(false) reloads the page only if the offline overlay is up.
     */
    @Override
    public void onConnect(QtsNetworkStateReceiver.NetType type) {
        showNetworkError(false);
    }

    @Override
    public void onDisConnect() {

    }

    /**
     * Exact match on two WebView error descriptions. Other failures, such as a DNS error, do not
     * count as network errors here.
     */
    protected boolean isNetworkError(String description) {
        return Objects.equals(description, "net::ERR_INTERNET_DISCONNECTED") ||
                Objects.equals(description, "net::ERR_PROXY_CONNECTION_FAILED");
    }

    /**
     * Does nothing when the overlay is already in the requested state. Showing it sets image, text
     * and a reload click. Hiding it reloads first, so the page underneath refreshes.
     */
    protected void showNetworkError(boolean show) {
        if (show) {
            if (errorView.getVisibility() == View.GONE) {
                errorView.setImage(R.drawable.img_empty_error);
                errorView.setTitle("网络君已失联");
                errorView.setContent("温馨提醒，请检查下你的网络设置哦");
                errorView.setButtonText("重新加载");
                errorView.setOnClickListener((view) -> {
                    if (webView != null) {
                        webView.reload();
                    }
                });
            } else {
                return;
            }
            errorView.setVisibility(View.VISIBLE);
        } else {
            if (errorView.getVisibility() == View.VISIBLE) {
                webView.reload();
                errorView.setVisibility(View.GONE);

            } else {
                return;
            }
        }
    }

    /**
     * Generic native calls go to MessageDispatcher, which answers jsCallback itself.
     */
    private void handleNativeCall(JsCallback jsCallback, RequestMessage requestMessage) {
        MessageDispatcher.onCall(getContext(), requestMessage, jsCallback);
    }

    // --  实现从js发起的事件回调的方法

    /**
     * 处理DisplayHead 控制titlebar的显示
     */
    private void handleDisplayHead(DisplayHeadBean displayHeadBean, JsCallback jsCallback) {
        // Bridge callbacks may arrive off the main thread, so view changes are posted to the UI
        // thread. A detached fragment makes getActivity() null, and the try then swallows the
        // failure without replying.
        try {
            getActivity().runOnUiThread(() -> {
                if (displayHeadBean.isShow()) {
                    setTitleBarVisibility(View.VISIBLE);
                } else {
                    setTitleBarVisibility(View.GONE);
                }
                ResponseMessage responseMessage = new ResponseMessage<>();
                jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
            });
        } catch (Exception ex) {

        }
    }

    /**
     * An empty title is rejected with code -1. A non-empty one is set through setTitle and
     * answered with success.
     */
    private void handleNativeTitle(NativeTitleBean nativeTitleBean, JsCallback jsCallback) {
        try {
            getActivity().runOnUiThread(() -> {
                ResponseMessage responseMessage = new ResponseMessage<>();
                if (!TextUtils.isEmpty(nativeTitleBean.getTitle())) {
                    setTitle(nativeTitleBean.getTitle());
                    jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
                    // Set only after a successful title change, to tell the page client that a
                    // script supplied the title.
                    jsWebViewClient.titleFromJs = true;
                } else {
                    responseMessage.setCode(-1);
                    responseMessage.setMsg("title为空");
                    jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Replies with the status bar height converted from pixels to dp, and a fixed title bar height
     * of 44.
     */
    private void handleSystemInfo(JsCallback jsCallback) {
        try {
            ResponseMessage<SystemInfoBean> responseMessage = new ResponseMessage();
            SystemInfoBean systemInfoBean = new SystemInfoBean();
            systemInfoBean.setStatusBarHeight(DensityUtil.px2dp(getActivity(), ScreenUtil.getStatusBarHeight(getActivity())));
            systemInfoBean.setTitleBarHeight(44);
            responseMessage.setData(systemInfoBean);
            jsCallback.onCallBack(JsonHelper.GsonString(responseMessage));
        } catch (Exception ex) {

        }
    }

    /**
     * Only non-empty fields replace stored share data, so a page can update the image alone and
     * keep the earlier title, description and link.
     */
    private void handleShare(ShareBean shareBean, JsCallback jsCallback) {
        try {
            getActivity().runOnUiThread(() -> {
                if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
                    shareImage = shareBean.getImgUrl();
                }
                if (!TextUtils.isEmpty(shareBean.getDesc())) {
                    shareDesc = shareBean.getDesc();
                }

                if (!TextUtils.isEmpty(shareBean.getTitle())) {
                    shareTitle = shareBean.getTitle();
                }

                if (!TextUtils.isEmpty(shareBean.getLink())) {
                    shareLink = shareBean.getLink();
                }

                // Unlike the text fields, this flag is always overwritten with the bean's value.
                showCopyUrl = shareBean.isShowCopyUrl();

                // Showing the share button also hides the right text, keeping the two title bar
                // actions mutually exclusive.
                if (shareBean.isShowBtn()) {
                    showShareButton();
                    setRightVisible(View.GONE);
                } else {
                    hideShareButton();
                }
                ResponseMessage responseMessage = new ResponseMessage<>();
                jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Opens the share sheet from the stored fields, which the arguments or handleShare filled. It
     * answers success right after building, not after the user shares.
     */
    private void handleShareAction(JsCallback jsCallback) {
        try {
            getActivity().runOnUiThread(() -> {
                ShareBuilder.getInstance()
                        .withTitle(shareTitle)
                        .withDesc(shareDesc)
                        .withTargetUrl(shareLink)
                        .withQmImage(new QmImage(shareImage))
                        .withType(ShareType.ALLWEB)
                        .withAddLink(showCopyUrl)
                        .withTrackerSecId(1014L)
                        .build(getActivity());
                ResponseMessage responseMessage = new ResponseMessage<>();
                jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
            });
        } catch (Exception ex) {

        }
    }

    /**
     * A non-empty text turns the right title bar slot into a link that opens the jump URL in a new
     * BaseWebActivity, with that text as its title.
     */
    private void handleJump(JumpBean jumpBean, JsCallback jsCallback) {
        try {
            getActivity().runOnUiThread(() -> {
                if (!TextUtils.isEmpty(jumpBean.getText())) {
                    setRightTextColor(getResources().getColor(com.obdatix.common.R.color.green_v46));
                    // This listener replaces the one initView set, so taps on the right text then
                    // open the jump page.
                    setRightText(jumpBean.getText(), (view) -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", StringUtils.getNonNullString(jumpBean.getText()));
                        bundle.putString("prdUrl", jumpBean.getUrl());
                        ActivityUtils.startActivity(getActivity(), BaseWebActivity.class, bundle);
                    });
                }
                // Showing the right text hides the share button, the reverse of handleShare.
                if (jumpBean.isShowBtn()) {
                    setRightVisible(View.VISIBLE);
                    hideShareButton();
                } else {
                    setRightVisible(View.GONE);
                }
                ResponseMessage responseMessage = new ResponseMessage<>();
                jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
            });
        } catch (Exception ex) {

        }
    }

    /**
     * A logged-out user is sent to the login route and the callback is stored. Otherwise success
     * is reported at once.
     */
    private void handleLogin(JsCallback jsCallback) {
        if (LoginUtils.isLogout(getActivity())) {
            loginCallback = jsCallback;
            RouteBuilder.newInstance("/login/login")
                    .navigation(getActivity(), REQUEST_LOGIN);
        } else {
            NativeActions.successLogin(getActivity(), jsCallback);
        }
    }

    /**
     * Fetches auth info with a loading dialog. If a user id is already stored, it answers success
     * with it. If not, it starts the SDK when the app is installed, or answers code 3 when it is
     * not. The SDK result comes back through messageHandler.
     */
    private void handleAlipayAuth(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
        HashMap params = new HashMap<>();
        // bindToLifecycle disposes the request with the fragment's lifecycle, so observer
        // callbacks do not run after the view is gone.
        ServiceFactory.create(PayApi.class)
                .getAlipayAuthInfo(params)
                .compose(new DefaultTransformer<>(getActivity()))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showDialogLoading("加载中"))
                .subscribe(new ToastObserver<BaseResponse<String>>(getActivity()) {
                    @Override
                    public void onComplete() {
                        BaseWebViewFragment.this.hideDialogLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        WebLogger.ui(e != null ? e.getMessage() : "失败");
                        BaseWebViewFragment.this.hideDialogLoading();
                        answerAlipayAuthFailed();
                    }

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // Empty auth data from the server is treated as a failure, and the SDK is
                        // not called.
                        if (TextUtils.isEmpty(response.getData())) {
                            answerAlipayAuthFailed();
                            return;
                        }
                        // A previously stored id answers at once, without starting the SDK again.
                        String userId = SPUtil.getAlipayAuthOpenId(BaseWebViewFragment.this.getActivity());
                        if (TextUtils.isEmpty(userId)) {
                            if (DeviceUtil.checkAliPayInstalled(BaseWebViewFragment.this.getActivity())) {
                                AlipayUtils.alipayAuth(BaseWebViewFragment.this.getActivity(), response.getData(), messageHandler);
                            } else {//未安裝支付寶
                                if (BaseWebViewFragment.this.jsCallback != null) {
                                    ResponseMessage responseMessage = new ResponseMessage<>();
                                    responseMessage.setCode(3);
                                    responseMessage.setMsg("请检查是否安装了支付宝");
                                    BaseWebViewFragment.this.jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
                                }
                            }
                        } else {
                            if (BaseWebViewFragment.this.jsCallback != null) {
                                ResponseMessage responseMessage = new ResponseMessage<>();
                                responseMessage.setCode(0);
                                responseMessage.setMsg("授权成功");
                                responseMessage.setData(userId);
                                BaseWebViewFragment.this.jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the common failure reply, code 1, to whichever auth callback is stored.
     */
    private void answerAlipayAuthFailed() {
        if (this.jsCallback != null) {
            ResponseMessage responseMessage = new ResponseMessage<>();
            responseMessage.setCode(1);
            responseMessage.setMsg("授权失败");
            this.jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
        }
    }

    /**
     * Stores the callback in the shared slot and answers at once: code 3 when the chat app is
     * missing, an empty success otherwise.
     */
    private void handleWeChatCheck(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
        if (!DeviceUtil.isWeChatAppInstalled(getActivity())) {
            ResponseMessage responseMessage = new ResponseMessage<>();
            responseMessage.setCode(3);
            responseMessage.setMsg("请检查是否安装了微信");
            this.jsCallback.onCallBack(GsonUtils.GsonString(responseMessage));
        } else {
            this.jsCallback.onCallBack(GsonUtils.GsonString(new ResponseMessage<>()));
        }

    }

    /**
     * Copies only non-empty fields into the bundle, so the download route sees a key only when the
     * page gave it a value.
     */
    private void handleDownload(DownloadBean downloadBean) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(downloadBean.getPackageName())) {
            bundle.putString("packageName", downloadBean.getPackageName());
        }
        if (!TextUtils.isEmpty(downloadBean.getTargetUrl())) {
            bundle.putString("targetUrl", downloadBean.getTargetUrl());
        }
        if (!TextUtils.isEmpty(downloadBean.getTitle())) {
            bundle.putString("title", downloadBean.getTitle());
        }
        if (!TextUtils.isEmpty(downloadBean.getSubTitle())) {
            bundle.putString("subTitle", downloadBean.getSubTitle());
        }
        RouteBuilder.newInstance("/service/download")
                .withBundle(bundle)
                .navigation();
    }

    /**
     * true clears FLAG_FULLSCREEN and false sets it. The mask limits the change to that one flag.
     */
    private void setFullscreenFlags(boolean isDisplay) {
        // Example: showCustomView passes false, giving flags = FLAG_FULLSCREEN, so the window goes
        // full screen. hideCustomView passes true, giving 0, so the flag is cleared.
        int flags = isDisplay ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        try {
            getActivity().getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
        }
    }

    /**
     * Shows one custom view at a time. A second request while one is showing is answered at once
     * with onCustomViewHidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        try {
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            this.fullscreenHolder = new FullscreenHolder(getActivity());
            this.fullscreenHolder.addView(view, BaseWebViewFragment.fullscreenLayoutParams);
            ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The height is set explicitly to the screen height, which can differ from the decor
            // view's own measured height.
            lParams.height = DensityUtil.getScreenHeight(getActivity());
            decorView.addView(this.fullscreenHolder, lParams);
            this.customView = view;
            // Full-screen mode is turned on only after the holder is attached and the view
            // recorded. If the try fails before this, customView stays null and later requests are
            // accepted.
            setFullscreenFlags(false);
            this.customViewCallback = callback;
        } catch (Exception e) {
        }
    }

    /**
     * Reverses showCustomView: clears full screen, removes the holder, tells WebView the view is
     * hidden, and makes the web view visible again.
     */
    private void hideCustomView() {
        if (this.customView == null) {
            return;
        }
        setFullscreenFlags(true);
        try {
            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
            decorView.removeView(this.fullscreenHolder);
            this.fullscreenHolder = null;
            this.customView = null;
            this.customViewCallback.onCustomViewHidden();
            this.webView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * 动态修改右上角的文字
     */
    protected void setRightText(String title, View.OnClickListener listener) {
        // Also makes the text visible and replaces its click listener, so the caller decides what
        // the tap does.
        rightTextView.setText(title);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTextColor(@ColorInt int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightVisible(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * Title updates from the page client go through setTitle, so they get the same substitutions.
     */
    @Override
    public void setNTitle(String title) {
        setTitle(title);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Empty titles are ignored, so the previous title stays. The fixed literal in the title is
        // replaced with the app_name string.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title.replace("示例应用", this.getString(R.string.app_name)));
            // Checked after the replacement: any title containing "qiyu" is shown as the fixed
            // support text instead.
            if (titleView.getText().toString().indexOf("qiyu") >= 0) {
                titleView.setText("在线客服");
            }
        }
    }

    /**
     * Always null, so the page tracker gets no name from this method.
     */
    @Override
    @Nullable
    public String getFlutterUrlName() {
        return null;
    }

    /**
     * Only stores the flag. The reload happens in onVisibilityChanged, so a refresh request has no
     * effect while the page stays on screen.
     */
    protected void applyRefresh(RefreshBean refreshBean) {
        needReload = refreshBean.refresh;
    }


    /**
     * Changes only the title bar. Unlike the displayAppHead URL option, it leaves the progress bar
     * and isAppHeadHidden as they are.
     */
    protected void setTitleBarVisibility(int flag) {
        titleBar.setVisibility(flag);
    }

    /**
     * Reads display options from the URL query. For a query of displayAppHead=0&startLoading=1 it
     * hides the title and progress bars, marks the head hidden, and shows a loading dialog that a
     * timer closes after 5000 ms.
     */
    public void handleUrlParams(String url) {
        Map<String, String> params = parseUrlParams(url);
        if (!params.isEmpty()) {
            String value;
            // Presence decides, not the value. Any value other than "0", including a bare key
            // parsed as null, shows the head.
            if (params.containsKey("displayAppHead")) {
                value = params.get("displayAppHead");
                if ("0".equals(value)) {
                    titleBar.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    isAppHeadHidden = true;
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    isAppHeadHidden = false;
                }
            }
            // The web view is marked immersive before the keyboard listener starts, because
            // startKeyboardListener only starts when that flag is set. The value "1" turns
            // immersive mode on and anything else turns it off.
            if (params.containsKey("statusBarColor")) {
                value = params.get("statusBarColor");
                if (webView != null) {
                    webView.setIsImmersiveSticky(true);
                }
                ScreenUtil.setImmersedMode(getActivity(), "1".equals(value));
                startKeyboardListener();
            }
            // Only the value "1" starts the loading dialog. The page can also close it earlier
            // through LoadingHandler.
            if (params.containsKey("startLoading")) {
                String startLoading = params.get("startLoading");
                if ("1".equals(startLoading)) {
                    showDialogLoading("加载中");
                    // Disposes the previous timer, so only the latest request's 5000 ms countdown
                    // runs.
                    if (loadingDisposable != null) {
                        loadingDisposable.dispose();
                    }
                    loadingDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                hideDialogLoading();
                            }, throwable -> {

                            });
                }
            }
            // Sets the text directly and skips setTitle's substitutions.
            if (params.containsKey("navigationBarText")) {
                value = params.get("navigationBarText");
                titleView.setText(value);
            }
        }
    }

    /**
     * Starts the keyboard listener only once, and only when the web view is immersive. The helper
     * is released in onDestroyView.
     */
    private void startKeyboardListener() {
        if (immersiveHelper == null) {
            if (webView != null && webView.isImmersiveSticky()) {
                this.immersiveHelper = new ImmersiveHelper(getActivity(), webView);
                immersiveHelper.listener();
                AdLogger.d("BaseWebFragment", "开始监听键盘弹出");
            }
        }
    }

    /**
     * Splits the query into a map. If the real query is empty, it takes the part after "?" in the
     * fragment. For a fragment of /route?a=1&b=&c the result is a→"1", b→null, c→null. A malformed
     * URL returns an empty map.
     */
    protected Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        try {
            URL urlObj = new URL(url);
            //query在获取hash里的请求参数不准，尝试兼容性解析
            String query = urlObj.getQuery();
            // Routes written after "#" keep their parameters in the fragment, where getQuery does
            // not see them.
            if (TextUtils.isEmpty(query)) {
                String ref = urlObj.getRef();
                if (!TextUtils.isEmpty(ref) && ref.contains("?")) {
                    query = ref.substring(ref.indexOf("?") + 1);
                }
            }
            if (query != null) {
                // Pairs are split on the first "=" only, so "k=a=b" gives key k and value "a=b".
                String[] kvs = query.split("&");
                for (String kv : kvs) {
                    int kIndex = kv.indexOf("=");
                    String k = null;
                    String v = null;
                    // A leading "=" gives kIndex 0, so "=x" is stored as key "=x" with a null
                    // value.
                    if (kIndex > 0) {
                        k = kv.substring(0, kIndex);
                        if (kv.length() > kIndex + 1) {
                            v = kv.substring(kIndex + 1);
                        }
                    } else {
                        k = kv;
                    }
                    // Duplicate keys keep the last value, because put overwrites.
                    params.put(k, v);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Handles the title bar's back, close and share icons. The right text has its own listener
     * from setRightText.
     */
    @Override
    public void onClick(View v) {
        ClickTracer.onClick(v);

        // Back: close when finishOnBack is set, else go back in web history, else close the
        // activity.
        if (v == backButton) {
            if (finishOnBack) {
                getActivity().finish();
            } else if (webView.canGoBack()) {//html router back
                webView.goBack();
            } else {
                getActivity().finish();
            }

        } else if (v == closeButton) {
            getActivity().finish();
        } else if (v == shareButton) {
            // Opens the share sheet with a callback that ignores the reply, because no script
            // asked for it.
            handleShareAction(result -> { });
        }
    }

    @Override
    public void onCallPhone(String phone) {
        call(phone);
    }

    /**
     * Clears finishOnBack on every navigation, so close-on-back applies only to the page that was
     * showing when it was set.
     */
    @Override
    public void onPageStart(WebView webView, String url, Bitmap favicon) {
        finishOnBack = false;
    }

    /**
     * Reports the first finished load to the launch probe, keyed by the original URL. Leaves the
     * screen when the finished page's URL starts with KF_URL.
     */
    @Override
    public void onPageFinish(String url) {
        // pageReported makes the probe end only once, even though this runs for every finished
        // page.
        if (!pageReported) {
            pageReported = true;
            QPM.getPageLaunchProbe().endCustomActivity(this.url);
        }

        // Uses the URL passed in, which can be a redirect target different from the original
        // argument.
        if (url.startsWith(KF_URL)) {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    /**
     * Order: finishOnBack closes, then a page that took over back gets the event, then an open
     * custom view closes, then web history goes back, then the screen exits. Returning true
     * consumes the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only key-down is handled, so the matching key-up does not trigger the action a second
        // time.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (finishOnBack && keyCode == KeyEvent.KEYCODE_BACK) {
                getActivity().finish();
                return false;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
                // While the page owns back, nothing native happens. The page decides whether to
                // navigate or close.
                if (nativeKeyBackEnabled) {
                    JsEventPoster.post(webView, "nativeKeyBack", null);
                } else {
                    if (customView != null) {
                        hideCustomView();
                    } else if (webView.canGoBack()) {//html router back
                        webView.goBack();
                    } else {
                        if (getActivity() instanceof MainWebContainerActivity) {
                            exitOnBackPress();
                        } else {
                            getActivity().finish();
                        }
                    }
                }
                // The back key is always consumed here, even when the activity only finished.
                return true;
            }

        }

        return false;
    }

    /**
     * The main container needs two presses within 2000 ms to exit. Example: press at 0 s shows the
     * toast, press at 1.5 s finishes, and with no second press the flag resets at 2 s.
     */
    private void exitOnBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.showLongStr("再按一次退出程序");
            // The Timer runs on its own thread and only writes the static flag back to false.
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            getActivity().finish();
        }
    }


    /**
     * Set by the page through KeyBackHandler and read by onKeyDown.
     */
    private void setNativeKeyBackEnabled(boolean enable) {
        nativeKeyBackEnabled = enable;
    }

    /**
     * 保存图片
     */
    private void saveImage(String imgUrl, JsCallback jsCallback) {
        // The loading dialog opens before the download and closes in both listener callbacks.
        showDialogLoading();
        // preload() starts the fetch without a target. The listener turns the ready drawable into
        // a bitmap and saves it. DiskCacheStrategy.ALL keeps the download for later loads.
        RequestBuilder<Drawable> requestCreator = Glide.with(this).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        requestCreator.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ToastUtil.showShortStr("保存失败");
                hideDialogLoading();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                hideDialogLoading();
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                // The bitmap uses the drawable's intrinsic size. A drawable with known opacity
                // gets ARGB_8888, and UNKNOWN gets RGB_565.
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.UNKNOWN ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                if (bitmap != null) {
                    try {
                        // PNG is decided by the URL suffix only. A URL ending in "png" before
                        // query parameters counts, one followed by a query does not.
                        boolean isPngBitmap = imgUrl.endsWith("png");
                        // The name is "qts_" plus a 14-digit yyyyMMddHHmmss stamp in the device
                        // locale, with .png or .jpg to match isPngBitmap.
                        String filename = "qts_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ((isPngBitmap) ? ".png" : ".jpg");
                        save2Album(getContext(), bitmap, filename, isPngBitmap, jsCallback);
                    } catch (Exception e) {
                        ToastUtil.showShortStr("保存失败");
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShortStr("保存失败");
                }
                // false lets Glide go on with its normal handling after the listener has run.
                return false;
            }
        }).preload();
    }

    /**
     * Tears down in order: web view, network receiver, pre-fetch cache, loading timer, keyboard
     * listener, bridge host handler, loading dialog. The superclass call comes last.
     */
    @Override
    public void onDestroyView() {
        // Runs first, so the web view is detached and its clients cleared before the other
        // listeners go away.
        destroyWebView();
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (fetchParams != null) {
            PreFetchCache.clear(fetchParams);
        }
        if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
            loadingDisposable.dispose();
        }
        if (immersiveHelper != null) {
            immersiveHelper.removeListener();
            immersiveHelper = null;
        }
        if (jsHostHandler != null) {
            jsHostHandler.onHostDestroy();
        }
        hideDialogLoading();
        super.onDestroyView();
    }

    /**
     * Detaches the web view and clears its clients at once. Blanking, history clearing and destroy
     * are delayed 500 ms on the UI thread.
     */
    private void destroyWebView() {
        if (this.webView != null) {
            if (this.webView.getParent() != null) {
                ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            }
            // Clearing the clients at once stops page and chrome callbacks from reaching this
            // fragment during the delay.
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            final QtsWebView oldWebView = this.webView;
            // The old instance is captured, so the delayed task destroys exactly that view even if
            // the field changes meanwhile.
            ThreadUtils.Companion.uiDelay(500L, () -> {
                oldWebView.loadUrl("about:blank");
                oldWebView.clearHistory();
                oldWebView.destroy();
                // The field is cleared only if it still points to the destroyed view, so a web
                // view made by a later initView is kept.
                if (BaseWebViewFragment.this.webView == oldWebView) {
                    BaseWebViewFragment.this.webView = null;
                }
            });
        }

    }


    /**
     * The web view's live URL, which can differ from the url field after redirects or in-page
     * navigation. Null once the web view has been released.
     */
    @Nullable
    public String pageUrl() {
        if (this.webView != null) {
            return this.webView.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Tracker name: the argument URL, read lazily if initView has not run yet, or the class name
     * when there is no URL.
     */
    @Override
    @Nullable
    public String getCustomComponentName() {
        // Can run before initView has filled url, so the arguments are read here as well.
        if (TextUtils.isEmpty(this.url)) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.url = BaseWebActivity.getWebUrl(bundle);
            }
        }
        return TextUtils.isEmpty(this.url) ? "BaseWebViewFragment" : this.url;
    }

    /**
     * Load-error callback set on the web view in initView. It links the offline page client to
     * this fragment's error overlay.
     */
    protected class NetworkErrorListener extends WebClientCallback {
        @Override
        public void onLoadError(@Nullable WebRequestInfo requestInfo, @Nullable WebErrorInfo errorInfo) {
            super.onLoadError(requestInfo, errorInfo);
            // Only main-frame failures that match isNetworkError show the overlay. Failed
            // sub-resources such as images leave the page visible.
            if (errorInfo != null && isNetworkError(errorInfo.getDescription()) && requestInfo != null && requestInfo.isForMainFrame()) {
                showNetworkError(true);
            }
        }
    }

}
