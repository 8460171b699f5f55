package com.bralerix.autolinker.bean;

/**
 * A VIP plan: its name, its price as shown, and its type.
 */
public class VipInfo {
    private final String name;
    private final String price;
    private final int type;

    public VipInfo(String name, String price, int type) {
        this.name = name;
        this.price = price;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
