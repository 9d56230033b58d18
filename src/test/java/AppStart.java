/*
 * Starts the backend server, optionally signs in a user, and opens one activity chosen by a screen
 * alias or a full class name, with extras taken from system properties. After setup it pumps the
 * main looper for about three seconds. It then prints every visible text and web view load in the
 * decor view, plus any showing dialog, and renders the decor view to a PNG under target.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdatix.backend.BackendServer;
import com.obdatix.common.commonpage.PageActivity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in and the app in Robolectric: mvn -B test -Dtest=AppStart -Dscreen=main
 * Opens the screen named by -Dscreen (the activity, with -Durl / -Dhtml / -Dextra.KEY=VALUE extras),
 * lets the main looper run, prints the texts on screen and writes target/screen-SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    /**
     * Two aliases may share an activity and differ only in the extras that start adds.
     */
    static final Map<String, String> SCREENS = new LinkedHashMap<>();

    static {
        SCREENS.put("main", "com.obdatix.customer.MainFragmentActivity");
        SCREENS.put("hometab", "com.obdatix.customer.MainFragmentActivity");
        SCREENS.put("featured", "com.obdatix.common.commonpage.PageActivity");
        SCREENS.put("resume", "com.obdatix.customer.me.ui.UserResumeActivity");
        SCREENS.put("web", "com.obdatix.common.ui.BaseWebActivity");
        SCREENS.put("webmain", "com.obdatix.common.ui.MainWebContainerActivity");
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        if (System.getProperty("user") != null) { // -Duser=ID signs in that user of the stand-in
            String user = System.getProperty("user");
            // The stored token is the id with a token- prefix, e.g. -Duser=42 saves token-42.
            DBUtil.saveUser(RuntimeEnvironment.getApplication(), user, "token-" + user, null);
        }
        String screen = System.getProperty("screen", "main");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(SCREENS.getOrDefault(screen, screen)));
        if ("hometab".equals(screen)) {
            intent.putExtra(MainFragmentActivity.EXTRA_PAGE, MainFragmentActivity.PAGE_TAB);
        } else if ("featured".equals(screen)) {
            intent.putExtra(PageActivity.EXTRA_FRAGMENT, "com.galrarel.customer.featured.ui.FeaturedFragmentType6");
        }
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                // substring(6) strips extra., so -Dextra.id=5 adds the extra id with value 5;
                // every value arrives as a String.
                intent.putExtra(key.substring(6), System.getProperty(key));
            }
        }
        // pages/home is the default only for screens starting with web and only when no -Dhtml is
        // given, so html alone sends content without prdUrl.
        String url = System.getProperty("url", screen.startsWith("web") && System.getProperty("html") == null ? "pages/home" : null);
        if (url != null) {
            // Relative urls are appended to the backend base url; a url containing :// is kept as
            // it is.
            intent.putExtra("prdUrl", url.contains("://") ? url : backend.baseUrl() + url);
        }
        if (System.getProperty("html") != null) {
            intent.putExtra("content", System.getProperty("html"));
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        // Thirty rounds each advance the paused main looper's clock by 100 ms and sleep 100 ms of
        // real time, giving posted and background work about three seconds.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + screen + " (" + activity.getClass().getName() + ") shows:\n" + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("=== over it, a dialog shows:\n" + dialogTexts);
        }
        // The bitmap takes the decor view's laid-out size under the w360dp-h640dp-xxhdpi
        // qualifiers; createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + screen + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible hides its whole subtree from the output.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) { // Robolectric runs no page: name what the web view loaded
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            // When no url was loaded, the data of the last loadData call is printed instead.
            texts.append("[web page: ").append(url != null ? url : shadowOf((WebView) view).getLastLoadData().data).append("]\n");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
