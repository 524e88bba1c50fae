/*
 * A BannerItem subtype that adds no fields or behavior.
 */
package com.evvalia.fragments;

class LinkItem extends BannerItem {

    public LinkItem(String image, String link) {
        super(image, link);
    }

}
