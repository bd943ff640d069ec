package com.banking.nydig.flow.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crypto registration form (its layout is view_crypto_registration). Its decline button (the
 * ScreenClickListener's branch 7) asks the controller to show the decline prompt in the texts of
 * the widget model.
 */
public class CryptoRegistrationView extends FrameLayout {
    /**
     * Public and set from outside; both stay null until assigned.
     */
    public ControllerListener controllerListener;
    public WidgetModel widgetModel;

    public CryptoRegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The registration's controller, told what the form asks for. */
    public interface ControllerListener {
        /**
         * The arguments are WidgetModel's decline prompt texts, in this order: header, text,
         * button.
         */
        void showDeclinePrompt(String header, String text, String button);
    }

    /** The registration widget's texts, as the server gives them. */
    public static class WidgetModel {
        public String declinePromptHeader;
        public String declinePromptText;
        public String declinePromptButton;
    }
}
