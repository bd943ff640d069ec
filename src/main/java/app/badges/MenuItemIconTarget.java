/*
 * Glide target that shows each stage of a load on one menu item: the placeholder at start, the
 * image once ready, and the error drawable on failure.
 */
package app.badges;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image load target that shows the loaded icon, or the placeholder and error icons, on a menu
 * item.
 */
public class MenuItemIconTarget extends CustomTarget<Drawable> {
    public final MenuItem menuItem;

    public MenuItemIconTarget(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // A null placeholder leaves the current icon unchanged.
        if (placeholder != null) {
            menuItem.setIcon(placeholder);
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        menuItem.setIcon(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (errorDrawable != null) {
            menuItem.setIcon(errorDrawable);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Unlike the other callbacks, this one sets the icon even when the placeholder is null, so
        // a cleared image does not stay on the item.
        menuItem.setIcon(placeholder);
    }
}
