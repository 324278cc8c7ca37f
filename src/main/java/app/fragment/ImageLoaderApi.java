/*
 * Static entry point that returns Glide's request manager for a context, typed as
 * ImageRequestManager so callers get ImageRequestBuilder results.
 */
package app.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class ImageLoaderApi {

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // The cast relies on Glide being set up to produce ImageRequestManager instances; any
        // other RequestManager makes it throw ClassCastException.
        return (ImageRequestManager) Glide.with(context);
    }
}
