/*
 * Robolectric tests of the account screens. mineTab builds MainActivity on the about tab, and next
 * returns the class of the activity an activity last started. login runs a whole WeChat login
 * against a MockWebServer: its dispatcher records each requested path and answers the token,
 * token-check, user-info and avatar requests. It then drives WXEntryActivity.onResp and polls
 * until the avatar shows. Other tests cover the logged-out popup, receiver registration, the mine
 * tab's links and the settings screen.
 */
package com.bralerix.autolinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralerix.autolinker.activity.AboutActivity;
import com.bralerix.autolinker.activity.OpinBackActivity;
import com.bralerix.autolinker.activity.OrderActivity;
import com.bralerix.autolinker.activity.SetActivity;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.RefreshView;
import com.bralerix.autolinker.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** WeChat login, the mine tab and the account settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    final Application app = RuntimeEnvironment.getApplication();

    MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_about).performClick();
        // Runs pending main-looper work so the tab's fragment is attached before any of its views
        // are clicked.
        AppTest.idle(0);
        return main;
    }

    String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // start, if any.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutRowsAskForWeChatLogin() {
        MainActivity main = mineTab();
        main.findViewById(R.id.rl_vip).performClick();
        // While logged out, the VIP row is expected to store loginType 1 in user_data and show the
        // login popup.
        assertEquals(1, PreferenceHelper.get(app, "user_data", "loginType", 0));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Under Robolectric the login click is expected to dismiss the popup and leave the toast
        // text asserted below.
        popup.getContentView().findViewById(R.id.tv_wx_login).performClick();
        assertFalse(popup.isShowing());
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // With a nickname stored, the settings row is expected to open SetActivity.
        PreferenceHelper.put(app, "user_data", "nickname", "Tester");
        main.findViewById(R.id.rl_setting).performClick();
        assertEquals(SetActivity.class.getName(), next(main));
    }

    /**
     * expired makes /sns/auth answer errcode 42001 instead of 0, and expiredTokenIsRefreshed
     * relies on that to see a refresh_token request.
     */
    List<String> login(final boolean expired) throws Exception {
        final List<String> paths = new ArrayList<>();
        final MockWebServer server = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG is served as the avatar, and the loop below waits until the header bitmap is 4
        // pixels wide.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final Buffer avatar = new Buffer().write(png.toByteArray());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                if (path.startsWith("/sns/auth")) {
                    return new MockResponse().setBody(expired ? "{\"errcode\":42001}" : "{\"errcode\":0}");
                } else if (path.startsWith("/sns/userinfo")) {
                    return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                            .setBody("{\"nickname\":\"测试\",\"headimgurl\":\"" + server.url("/head.png") + "\"}");
                } else if (path.startsWith("/head.png")) {
                    // clone gives each response its own copy, because an Okio Buffer is consumed
                    // when its bytes are read out.
                    return new MockResponse().setBody(avatar.clone());
                }
                // Every other path, starting with the access_token exchange, gets this token
                // reply; the later paths must echo o1, t1 and r1 from it.
                return new MockResponse().setBody("{\"openid\":\"o1\",\"access_token\":\"t1\",\"refresh_token\":\"r1\",\"scope\":\"snsapi_userinfo\"}");
            }
        });
        server.start();
        // Set before the login starts; the path assertions expect the WeChat requests to reach
        // this server.
        System.setProperty("autolinker.wx.api", "http://127.0.0.1:" + server.getPort());
        MainActivity main = mineTab();
        // Stores the same loginType 1 that the logged-out row click stores in the first test.
        PreferenceHelper.put(app, "user_data", "loginType", 1);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        // A new SendAuth.Resp has errCode 0, which equals ERR_OK, so onResp takes the
        // token-exchange branch.
        entry.onResp(resp);
        ImageView header = main.findViewById(R.id.iv_header);
        // Polls up to 100 times at 50 ms, about 5 s, and idles the main looper each round so
        // callbacks posted to it can run.
        for (int i = 0; i < 100 && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() != 4; i++) {
            Thread.sleep(50);
            AppTest.idle(0);
        }
        // Shut down before the assertions so that a failed assertion does not leave the server
        // running.
        server.shutdown();
        assertTrue(entry.isFinishing());
        assertEquals("测试", PreferenceHelper.get(app, "user_data", "nickname", ""));
        assertEquals("测试", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(4, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
        // After a login completes, OrderActivity is expected to have been started.
        assertEquals(OrderActivity.class.getName(), next(main));
        return paths;
    }

    @Test
    public void weChatLoginFetchesAndShowsUser() throws Exception {
        List<String> paths = login(false);
        // paths.get(0) is the first request, so the code exchange must come before any other call.
        assertEquals("/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=c1&grant_type=authorization_code", paths.get(0));
        assertTrue(paths.contains("/sns/userinfo?access_token=t1&openid=o1"));
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        // When the check returns 42001, some request must hit refresh_token and carry r1 from the
        // first reply.
        assertTrue(login(true).stream().anyMatch(p -> p.startsWith("/sns/oauth2/refresh_token?") && p.contains("refresh_token=r1")));
    }

    @Test
    public void loginReceiversAreTheAppsOwnAndGoWithTheScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_about).performClick();
        AppTest.idle(0);
        // Keeps only the receivers for the getAccessToken action that WXEntryActivity broadcasts.
        List<ShadowApplication.Wrapper> receivers = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("getAccessToken")).collect(Collectors.toList());
        // Two receivers are expected, each registered with RECEIVER_NOT_EXPORTED so that only
        // broadcasts from within the app reach them.
        assertEquals(2, receivers.size());
        for (ShadowApplication.Wrapper receiver : receivers) {
            assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        }
        // Destroying the activity must unregister both receivers, leaving none for the action.
        main.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("getAccessToken")));
    }

    @Test
    public void mineTabRows() {
        MainActivity main = mineTab();
        main.findViewById(R.id.tv_ys).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("file:///android_asset/ys.html", page.getStringExtra("url"));
        assertEquals("隐私协议", page.getStringExtra("title"));
        main.findViewById(R.id.tv_fw).performClick();
        assertEquals("file:///android_asset/yh.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        main.findViewById(R.id.rl_help).performClick();
        assertEquals(OpinBackActivity.class.getName(), next(main));
        main.findViewById(R.id.tv_email).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The email row is expected to copy this address to the clipboard.
        assertEquals("user@mail.example", clipboard.getText().toString());
    }

    @Test
    public void accountSettings() {
        PreferenceHelper.put(app, "user_data", "nickname", "Tester");
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.rl_clear).performClick();
        // The clear row is expected to show a RefreshView dialog that closes within 2000 ms of
        // looper time and then toasts.
        RefreshView refresh = (RefreshView) ShadowDialog.getLatestDialog();
        assertTrue(refresh.isShowing());
        AppTest.idle(2000);
        assertFalse(refresh.isShowing());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.rl_version).performClick();
        assertEquals(AboutActivity.class.getName(), next(set));
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_msg)).getText().toString());

        set.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the dialog must keep the nickname; confirming clears it, toasts and finishes
        // the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("Tester", PreferenceHelper.get(app, "user_data", "nickname", ""));
        set.findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", PreferenceHelper.get(app, "user_data", "nickname", "x"));
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());

        // The logoff row is tried on a new SetActivity, because the previous one is finishing.
        PreferenceHelper.put(app, "user_data", "headimgurl", "http://127.0.0.1/head.png");
        set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_logoff).performClick();
        assertEquals("", PreferenceHelper.get(app, "user_data", "headimgurl", "x"));
        assertTrue(set.isFinishing());
    }
}
