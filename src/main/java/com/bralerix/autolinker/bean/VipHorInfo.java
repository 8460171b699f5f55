package com.bralerix.autolinker.bean;

/**
 * A VIP perk: its icon and its name.
 */
public class VipHorInfo {
    private final int iconRes;
    private final String name;

    public VipHorInfo(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
