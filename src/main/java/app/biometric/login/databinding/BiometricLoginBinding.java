/*
 * Bundles the views of one inflated layout so a screen reads them as fields instead of looking
 * each one up; the constructor takes all four views already built.
 */
package app.biometric.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of fragment_biometric_login: the clickable container with the biometric icon button and
 * its label.
 */
public final class BiometricLoginBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final Button iconButton;
    public final TextView label;

    public BiometricLoginBinding(LinearLayout rootView, LinearLayout container, Button iconButton, TextView label) {
        this.rootView = rootView;
        this.container = container;
        this.iconButton = iconButton;
        this.label = label;
    }

    /**
     * Returns the private root typed only as View, so callers cannot reach its LinearLayout
     * methods through it.
     */
    public View getRoot() {
        return rootView;
    }
}
