package com.tencent.tmgp.sbk14.billing;

/** Stand-in for the Play billing helper's product details, as the store lists them. */
public class SkuDetails {
    private final String title;
    private final String description;
    private final String price;
    private final String currency;

    SkuDetails(String title, String description, String price, String currency) {
        this.title = title;
        this.description = description;
        this.price = price;
        this.currency = currency;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
