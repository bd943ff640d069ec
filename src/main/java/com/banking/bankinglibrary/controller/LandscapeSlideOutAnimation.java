/*
 * Hides a slide menu once its slide-out animation finishes. The constructor attaches this object
 * to that animation as its listener, replacing any listener the animation already had.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slides the menu out: it hides once the animation ends.
 */
public final class LandscapeSlideOutAnimation implements Animation.AnimationListener {
    public final MenuAnimationHelper helper;
    public final View slideMenu;

    public LandscapeSlideOutAnimation(MenuAnimationHelper helper, Animation animation, View slideMenu) {
        this.helper = helper;
        this.slideMenu = slideMenu;
        animation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The menu is hidden only at the end, so it stays drawn while sliding out; GONE also frees
        // its layout space.
        slideMenu.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
