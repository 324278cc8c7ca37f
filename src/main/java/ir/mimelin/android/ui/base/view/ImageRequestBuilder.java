/*
 * Only passes its four arguments unchanged to Glide's RequestBuilder constructor, so an
 * ImageRequestBuilder behaves as that builder for the given transcode class.
 */
package ir.mimelin.android.ui.base.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request builder ImageRequestManager hands out: Glide's RequestBuilder under the app's type.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * All four arguments are required non-null; transcodeClass fixes the type that each built
     * request yields.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
