/*
 * Holds one banner entry and exposes only its image URL for display.
 */
package com.example.kingnew.javabean;

/**
 * 广告位的一条广告
 */
public class BannerBean {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
