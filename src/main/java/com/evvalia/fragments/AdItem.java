/*
 * Same image and link pair as BannerItem, with nothing added.
 */
package com.evvalia.fragments;

class AdItem extends BannerItem {

    public AdItem(String image, String link) {
        super(image, link);
    }
}
