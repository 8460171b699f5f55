/*
 * Robolectric tests of the VIP flow: the timing of the offer dialog and its button,
 * OrderActivity's plan list and its payment requests to a MockWebServer, WXPayEntryActivity's
 * handling of pay responses, and MainActivity's treatment of stored membership at start.
 * vipAfterStart stores pay_result, a plan type and a vip_day some days in the past, starts
 * MainActivity and reports whether pay_result survived. membershipShownAndExpires uses it to probe
 * each plan's expiry boundary.
 */
package com.bralerix.autolinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.autolinker.activity.OrderActivity;
import com.bralerix.autolinker.util.PreferenceHelper;
import com.bralerix.autolinker.widget.RedDialog;
import com.bralerix.autolinker.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The VIP offer, the order and its payment, and the membership's status and expiry. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    final Application app = RuntimeEnvironment.getApplication();

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void offerShowsAfterDelayAndOpensOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No dialog exists at 5000 ms, but by 10000 ms a RedDialog must have been shown, so the
        // offer appears somewhere between the two.
        AppTest.idle(5000);
        assertNull(ShadowDialog.getLatestDialog());
        AppTest.idle(5000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedDialog);

        // With firstRule already true, the offer is expected within 5000 ms; its tv_vip_get button
        // must dismiss it and open OrderActivity.
        PreferenceHelper.put(app, "click_data", "firstRule", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.idle(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_vip_get).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderPostsPlanPriceAndHandsPrepayToWeChat() throws Exception {
        MockWebServer server = new MockWebServer();
        String prepay = "{\"appid\":\"wxapp\",\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"extdata\":\"e\",\"sign\":\"s\"}";
        // Two replies are queued because the test pays twice, once for each selected plan.
        server.enqueue(new MockResponse().setBody(prepay));
        server.enqueue(new MockResponse().setBody(prepay));
        server.start();
        // Set before OrderActivity is built; the request assertions expect the payment calls to
        // reach this server.
        System.setProperty("autolinker.pay.host", "http://127.0.0.1:" + server.getPort());
        Activity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView plans = order.findViewById(R.id.lv_vip);
        // Three plans are expected in the list and six items in the grid.
        assertEquals(3, plans.getCount());
        assertEquals(6, ((RecyclerView) order.findViewById(R.id.rv_vip)).getAdapter().getItemCount());

        order.findViewById(R.id.tv_pay).performClick();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/weixin/apppay.json", request.getPath());
        // The default plan posts totalFee 4990; after position 2 is selected, the same button
        // posts 9990.
        assertEquals("appId=YOUR_WECHAT_APP_ID&userId=example_user&totalFee=4990", request.getBody().readUtf8());
        shadowOf(plans).performItemClick(2);
        order.findViewById(R.id.tv_pay).performClick();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().endsWith("totalFee=9990"));
        // Waits up to 50 rounds of 100 ms, 5 s in total, for two "result = false" PayLog lines,
        // one for each payment.
        for (int i = 0; i < 50 && ShadowLog.getLogsForTag("PayLog").stream().filter(l -> l.msg.equals("result = false")).count() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, ShadowLog.getLogsForTag("PayLog").stream().filter(l -> l.msg.equals("result = false")).count());
        server.shutdown();

        order.findViewById(R.id.tv_vip_rule).performClick();
        assertEquals("file:///android_asset/vip.html", shadowOf(order).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void onlySuccessfulPayMakesVip() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // A PayResp reports the pay command type, so errCode alone decides success here.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        pay.onResp(resp);
        assertFalse(PreferenceHelper.get(app, "click_data", "pay_result", false));
        // A cancelled payment must leave pay_result unset and show the cancel text that errorText
        // picks.
        assertEquals("操作已取消", text(pay, R.id.tv_pay_result));

        resp.errCode = BaseResp.ErrCode.ERR_OK;
        pay.onResp(resp);
        assertTrue(PreferenceHelper.get(app, "click_data", "pay_result", false));
        long vipDay = Long.parseLong(PreferenceHelper.get(app, "click_data", "vip_day", ""));
        // vip_day must be a millisecond timestamp from within the last minute.
        assertTrue(System.currentTimeMillis() - vipDay < 60000);
        assertEquals("操作成功", text(pay, R.id.tv_pay_result));
    }

    boolean vipAfterStart(int type, long daysAgo) {
        PreferenceHelper.put(app, "click_data", "pay_result", true);
        PreferenceHelper.put(app, "click_data", "save_data", type);
        // 86400000 ms is one day, so daysAgo 29 stores a time 2505600000 ms earlier; daysAgo is a
        // long, so 5000 days (432000000000 ms) does not overflow.
        PreferenceHelper.put(app, "click_data", "vip_day", String.valueOf(System.currentTimeMillis() - daysAgo * 86400000L));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Returns pay_result after start, so false means MainActivity cleared a membership it
        // judged expired.
        return PreferenceHelper.get(app, "click_data", "pay_result", false);
    }

    @Test
    public void membershipShownAndExpires() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_about).performClick();
        AppTest.idle(0);
        // With no payment stored, tv_vip is expected to hold this text.
        assertEquals("开通会员", text(main, R.id.tv_vip));

        assertTrue(vipAfterStart(1, 10));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_about).performClick();
        AppTest.idle(0);
        // A type 1 membership is expected to show this label in tv_day.
        assertEquals("年会员", text(main, R.id.tv_day));

        // Each pair brackets a plan's limit: type 0 is kept at 29 days and dropped at 31, type 1
        // is kept at 359 and dropped at 361, and type 2 is still kept after 5000 days.
        assertTrue(vipAfterStart(0, 29));
        assertFalse(vipAfterStart(0, 31));
        assertTrue(vipAfterStart(1, 359));
        assertFalse(vipAfterStart(1, 361));
        assertTrue(vipAfterStart(2, 5000));
    }
}
