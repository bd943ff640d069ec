package app.device;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import app.request.ImageRequestListener;
import app.target.ImageTarget;

public final class ImageLoadListener implements ImageRequestListener {

    /**
     * The url is accepted but not stored.
     */
    public ImageLoadListener(String url) {

    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model,
                                ImageTarget target, boolean isFirstResource) {
        return false; // allow target.onLoadFailed to show default
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, ImageTarget target,
                                   DataSource dataSource, boolean isFirstResource) {
        Drawable image = (Drawable)resource;
        // Returning false lets the target display the loaded resource itself.
        return false;
    }
}
