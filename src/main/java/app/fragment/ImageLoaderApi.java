package app.fragment;

import android.content.Context;

import androidx.annotation.NonNull;

import imageloader.ImageLoader;

public final class ImageLoaderApi {

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        // The cast succeeds only when the loader hands out ImageRequestManager instances; any
        // other manager type throws ClassCastException here.
        return (ImageRequestManager) ImageLoader.getRequestManager(context);
    }
}
