/*
 * Makes a slide menu visible as its portrait slide-in animation begins. The constructor registers
 * this object as that animation's only listener, so creating it wires the two.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.animation.Animation;

/**
 * Slides the menu in: it shows as the animation starts.
 */
public final class PortraitSlideInAnimation implements Animation.AnimationListener {
    public final MenuAnimationHelper helper;
    public final View slideMenu;

    public PortraitSlideInAnimation(MenuAnimationHelper helper, Animation animation, View slideMenu) {
        this.helper = helper;
        this.slideMenu = slideMenu;
        animation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start, not the end, so the menu is visible for the whole slide.
        slideMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
