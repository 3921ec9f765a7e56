package com.tordera.brandapp.community;

import android.content.Context;

import com.tordera.brandapp.data.models.ProductVideo;
import com.tordera.common.helpers.CountryHelper;

/**
 * Shares a product video: the URL of the site the player would use (Youku in "CN", YouTube
 * elsewhere), with the video's picture.
 */
public class ProductVideoShareItem extends ShareItem {

    private final ProductVideo video;

    public ProductVideoShareItem(ProductVideo video) {
        this.video = video;
    }

    @Override
    public String getText(Context context) {
        if ("CN".equals(CountryHelper.getCurrentCountryCodeByDevice(context))) {
            return video.getPvYoukuUrl();
        }
        return video.getPvYoutubeUrl();
    }

    @Override
    public String getImageName() {
        return video.getPvImageName();
    }
}
