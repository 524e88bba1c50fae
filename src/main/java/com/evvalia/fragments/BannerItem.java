/*
 * Holds one banner's image address and the link it opens when tapped.
 */
package com.evvalia.fragments;

class BannerItem {

    public String imageUrl;
    public String linkUrl;

    public BannerItem(String img, String link) {
        imageUrl = img;
        linkUrl = link;
    }
}
