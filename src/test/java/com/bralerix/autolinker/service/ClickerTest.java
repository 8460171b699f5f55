package com.bralerix.autolinker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.autolinker.AppTest;
import com.bralerix.autolinker.MainActivity;
import com.bralerix.autolinker.R;
import com.bralerix.autolinker.activity.OrderActivity;
import com.bralerix.autolinker.activity.SettingActivity;
import com.bralerix.autolinker.activity.UIActivity;
import com.bralerix.autolinker.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

/** Permissions, start and stop, the accessibility service and its settings. */
@RunWith(RobolectricTestRunner.class)
public class ClickerTest {
    final Application app = RuntimeEnvironment.getApplication();

    void grant() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Service:com.bralerix.autolinker/.service.StatusAccessibilityService");
        ShadowSettings.setCanDrawOverlays(true);
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void permissionRowsShowStateAndOpenSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals("未开启", text(main, R.id.tv_open_1));
        assertEquals("未开启", text(main, R.id.tv_open_2));
        main.findViewById(R.id.rl_p1).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.rl_p2).performClick();
        Intent overlay = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        assertEquals("package:com.bralerix.autolinker", overlay.getDataString());

        grant();
        controller.stop().start();
        assertEquals("已开启", text(main, R.id.tv_open_1));
        assertEquals("已开启", text(main, R.id.tv_open_2));
    }

    @Test
    public void startNeedsPermissionsAndGivesOneFreeStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_start).performClick();
        assertEquals("请先开启辅助和悬浮窗权限", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        grant();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_close).performClick();
        assertEquals("请先开启点击器", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_start).performClick();
        main.findViewById(R.id.tv_close).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.bralerix.autolinker.action.mnclick", sent.get(0).getAction());
        assertEquals("com.bralerix.autolinker.action.clear", sent.get(1).getAction());

        main.findViewById(R.id.tv_start).performClick();
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_vip).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serviceShowsClickerTapsSwipesAndClears() {
        PreferenceHelper.put(app, "click_data", "clickPic", 3);
        PreferenceHelper.put(app, "click_data", "click_time", 100);
        PreferenceHelper.put(app, "click_data", "click_num", 2);
        PreferenceHelper.put(app, "click_data", "scroll_time", 400);
        StatusAccessibilityService service = Robolectric.setupService(StatusAccessibilityService.class);
        service.onServiceConnected();
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        app.sendBroadcast(new Intent("com.bralerix.autolinker.action.mnclick").setPackage(app.getPackageName()));
        AppTest.idle(0);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(2, views.size());
        ImageView indicator = (ImageView) views.get(1);
        assertEquals(R.mipmap.icon_click3, shadowOf(indicator.getDrawable()).getCreatedFromResId());

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) indicator.getLayoutParams();
        float x = params.x + 50 + indicator.getWidth() / 2f, y = params.y + 80 + indicator.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 90, 0));

        ImageView play = views.get(0).findViewById(R.id.iv_play);
        play.performClick();
        AppTest.idle(100 + 100 + 100);
        List<?> gestures = shadowOf(service).getGesturesDispatched();
        assertEquals(3, gestures.size());
        GestureDescription.StrokeDescription tap = stroke(service, 0), swipe = stroke(service, 2);
        assertEquals(50, tap.getDuration());
        RectF bounds = new RectF();
        tap.getPath().computeBounds(bounds, true);
        assertEquals(x, bounds.left, 0.5);
        assertEquals(y, bounds.top, 0.5);
        assertEquals(400, swipe.getDuration());
        swipe.getPath().computeBounds(bounds, true);
        assertTrue(bounds.height() > 0);

        AppTest.idle(400 + 100);
        assertEquals(4, shadowOf(service).getGesturesDispatched().size());
        play.performClick();
        AppTest.idle(1000);
        assertEquals(4, shadowOf(service).getGesturesDispatched().size());

        app.sendBroadcast(new Intent("com.bralerix.autolinker.action.clear").setPackage(app.getPackageName()));
        AppTest.idle(0);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
    }

    static GestureDescription.StrokeDescription stroke(StatusAccessibilityService service, int index) {
        return shadowOf(service).getGesturesDispatched().get(index).description().getStroke(0);
    }

    @Test
    public void settingsStoreValuesDefaultsAndMinimumSwipeTime() {
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_time)).setText("200");
        ((EditText) activity.findViewById(R.id.et_click_num)).setText("5");
        ((EditText) activity.findViewById(R.id.et_scroll_time)).setText("10");
        activity.findViewById(R.id.tv_conform).performClick();
        assertEquals(200, PreferenceHelper.get(app, "click_data", "click_time", 0));
        assertEquals(5, PreferenceHelper.get(app, "click_data", "click_num", 0));
        assertEquals(50, PreferenceHelper.get(app, "click_data", "scroll_time", 0));
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_conform).performClick();
        assertEquals(1000, PreferenceHelper.get(app, "click_data", "click_time", 0));
        assertEquals(0, PreferenceHelper.get(app, "click_data", "click_num", -1));
        assertEquals(300, PreferenceHelper.get(app, "click_data", "scroll_time", 0));

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_time)).setText("200");
        ((EditText) activity.findViewById(R.id.et_scroll_time)).setText("99999999999");
        activity.findViewById(R.id.tv_conform).performClick();
        assertEquals(1000, PreferenceHelper.get(app, "click_data", "click_time", 0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void indicatorChoiceIsSaved() {
        Activity activity = Robolectric.buildActivity(UIActivity.class).setup().get();
        activity.findViewById(R.id.rb_click4).performClick();
        assertEquals(4, PreferenceHelper.get(app, "click_data", "clickPic", 0));
    }
}
