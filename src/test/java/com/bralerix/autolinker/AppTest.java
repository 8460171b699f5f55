/*
 * Robolectric tests of launch and the simple screens. idle advances the main looper's clock by the
 * given milliseconds and runs every task due by then; the other test classes use it too. next pops
 * the application's next started activity and returns its class name, or null when nothing was
 * started. The tests cover the first-launch agreement and its skipping later, the delayed start
 * for paid users, tab switching, the back buttons, the web page's link handling and feedback.
 */
package com.bralerix.autolinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bralerix.autolinker.activity.OpinBackActivity;
import com.bralerix.autolinker.activity.QuestionActivity;
import com.bralerix.autolinker.activity.SplashActivity;
import com.bralerix.autolinker.activity.TeachingActivity;
import com.bralerix.autolinker.activity.WebViewActivity;
import com.bralerix.autolinker.fragment.AboutFragment;
import com.bralerix.autolinker.fragment.ClickFragment;
import com.bralerix.autolinker.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Launch, agreement, tabs and the static screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    public static void idle(long ms) {
        // idleFor with 0 still runs tasks that are already due, which lets callers flush posted
        // work without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAgreementLinksAndAgree() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[1].onClick(msg);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("file:///android_asset/yh.html", page.getStringExtra("url"));
        assertEquals("服务政策", page.getStringExtra("title"));

        // Agreeing is expected to store firstRule true and, once the looper runs, to start
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(0);
        assertTrue(PreferenceHelper.get(app, "click_data", "firstRule", false));
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void declineClosesEveryActivity() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity is built first so the test can check that declining also finishes an
        // activity other than the splash.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing() && main.isFinishing());
    }

    @Test
    public void laterLaunchSkipsAgreementAndPaidUserWaits() {
        PreferenceHelper.put(app, "click_data", "firstRule", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // No dialog has been shown in this test, so a null here means the agreement was skipped.
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        assertEquals(MainActivity.class.getName(), next());

        // pay_result true delays the start: nothing has started at 1900 ms, and MainActivity
        // starts once 2000 ms have passed.
        PreferenceHelper.put(app, "click_data", "pay_result", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1900);
        assertNull(next());
        idle(100);
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_about).performClick();
        idle(0);
        assertVisible(main, AboutFragment.class, true);
        assertVisible(main, ClickFragment.class, false);
        main.findViewById(R.id.rb_click).performClick();
        idle(0);
        assertVisible(main, AboutFragment.class, false);
        assertVisible(main, ClickFragment.class, true);
    }

    private static void assertVisible(MainActivity main, Class<?> type, boolean visible) {
        // Only fragments of the given type are checked, so if none exists the assertion passes
        // without checking anything.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertEquals(visible, fragment.isVisible());
            }
        }
    }

    @Test
    public void tutorialAndFaqOpenAndCloseWithBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_new).performClick();
        assertEquals(TeachingActivity.class.getName(), next());
        main.findViewById(R.id.rl_question).performClick();
        assertEquals(QuestionActivity.class.getName(), next());
        // Both screens use the iv_back id, and clicking it must finish each of them.
        for (Class<? extends Activity> screen : new Class[]{TeachingActivity.class, QuestionActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.iv_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void webPageShowsTitleAndKeepsOnlyWebLinks() {
        Intent intent = new Intent(app, WebViewActivity.class)
                .putExtra("title", "隐私协议").putExtra("url", "file:///android_asset/ys.html");
        Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/ys.html", shadowOf(webView).getLastLoadedUrl());

        // An http(s) link is expected to load in the same WebView without starting an activity,
        // while a mailto link starts an ACTION_VIEW intent.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertNull(next());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:user@mail.example");
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void feedbackThanksAndCloses() {
        Activity activity = Robolectric.buildActivity(OpinBackActivity.class).setup().get();
        // Sending without typing anything is still expected to thank the user and close the
        // screen.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
