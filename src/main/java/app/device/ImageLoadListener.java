/*
 * A Glide RequestListener whose callbacks both return false, so Glide goes on with its normal
 * handling: the target shows the loaded image or, on failure, its own error or placeholder
 * drawable.
 */
package app.device;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener {

    public ImageLoadListener(String url) {

    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model,
                                Target target, boolean isFirstResource) {
        return false; // allow target.onLoadFailed to show default
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target,
                                   DataSource dataSource, boolean isFirstResource) {
        // The cast throws ClassCastException if the request loads anything other than a Drawable.
        Drawable image = (Drawable)resource;
        return false;
    }
}
