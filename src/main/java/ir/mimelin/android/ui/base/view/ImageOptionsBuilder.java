package ir.mimelin.android.ui.base.view;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options ImageRequestManager keeps: Glide's RequestOptions under the app's type.
 */
public final class ImageOptionsBuilder extends RequestOptions {
}
