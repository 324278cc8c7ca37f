/*
 * Narrows Glide's RequestManager so that chained as, asBitmap, asDrawable and load calls return
 * ImageRequestBuilder and callers can keep using its typed API without casting. The as method is
 * the one place that constructs the builder. The other overrides call the superclass and cast its
 * result, so they hold only while the superclass builds those requests through as. Default options
 * stored on this manager are kept as ImageOptionsBuilder.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import ir.mimelin.android.ui.base.view.ImageOptionsBuilder;
import ir.mimelin.android.ui.base.view.ImageRequestBuilder;

public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide imageLoader, @NonNull Lifecycle connectivityMonitor, @NonNull RequestManagerTreeNode requestBuilderFactory, @NonNull Context context) {
        super(imageLoader, connectivityMonitor, requestBuilderFactory, context);
    }

    @NonNull
    @Override
    public synchronized ImageRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The superclass returns this same manager, so the cast only restores the narrower type
        // for chaining.
        return (ImageRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager and passes this manager
        // in, so every typed builder is tied to this manager rather than to a new one.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The superclass starts from as and then adds its bitmap decode option, so the object it
        // returns is the ImageRequestBuilder made above.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions options) {
        // Stored options are always an ImageOptionsBuilder. Any other RequestOptions are applied
        // onto a fresh ImageOptionsBuilder so their settings carry over.
        if (options instanceof ImageOptionsBuilder) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new ImageOptionsBuilder().apply(options));
        }
    }

}
