package com.bralerix.autolinker.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ToolsUtil {

    /**
     * True when the accessibility service of this package is enabled in the system settings.
     */
    public static boolean isAccessibilitySettingsOn(Context context, Class<?> service) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) {
            return false;
        }
        ComponentName expected = new ComponentName(context, service);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            if (expected.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }
}
