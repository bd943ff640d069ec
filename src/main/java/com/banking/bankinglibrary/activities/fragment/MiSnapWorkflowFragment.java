/*
 * Drives the camera screen for capturing the front or back of a check with the MiSnap library. A
 * state machine (setUxState over UXStateEnum) moves through permission, initialization, tutorials,
 * live capture, timeout and finish. It talks to the embedded MiSnapFragment only through EventBus:
 * it posts shutdown, torch, focus and speech events and reacts on the main thread to started,
 * analyzer-result, focus, torch, captured-frame and shutdown events. Every shutdown records
 * pendingShutdownReason, which the OnShutdownEvent handler reads to choose the next state and then
 * clears. A captured frame is recompressed and packed into an intent for the review activity;
 * without one, the activity result carries the tutorial and flash settings back.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.device.AccessibilityHelper;
import app.device.MiSnapIntentHelper;
import app.device.PermissionUtils;
import app.device.SessionTimer;
import app.registry.SessionState;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.BackOfCheckDialogFragment;
import com.banking.bankinglibrary.components.BorderOverlayImageView;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.utils.Utils;
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult;
import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TextToSpeechEvent;
import com.miteksystems.misnap.events.TorchStateEvent;
import com.miteksystems.misnap.params.DocType;
import com.miteksystems.misnapcontroller.MiSnapFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import events.TutorialCompleteEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order the rest depends on: onCreate reads the job settings and docType and, with
 * camera permission, builds the hint table; onCreateView sets rootView; onActivityCreated looks up
 * the views and handlers and then starts UX_INITIALIZING; onStart registers with EventBus so the
 * event handlers below begin receiving.
 */
public class MiSnapWorkflowFragment extends BaseBankingController {

    public static final int ZERO = 0;
    public View closeImage;
    public View infoImage;
    public View autoCaptureSwitchLayout;
    public SwitchCompat autoCaptureSwitch;
    public TextView autoCaptureSwitchText;
    public ImageView ghostImage;
    public TextView hintBubble;
    public View checkBackHint;
    /**
     * Set once the back-of-check endorsement hint has been shown; it is cleared only in onCreate,
     * so the hint appears at most once per fragment instance.
     */
    public boolean checkBackHintShown;
    public View noAutoCaptureLayout;
    public View timeoutButtonLayout;
    public ImageView flashImage;
    public TextView docTypeText;

    /**
     * Intent that started the host activity; it supplies job settings, endorsement text,
     * compression settings and the initial tutorial flags, and the retry, manual and auto-capture
     * controls rewrite its capture settings through MiSnapIntentHelper.
     */
    public Intent launchIntent;
    /**
     * Review-activity intent built from a captured frame; it is null until a capture succeeds and
     * is reset on every UX_INITIALIZING, so the finish state opens review only for the latest
     * capture.
     */
    public Intent resultIntent;

    /**
     * Camera fragment placed by UX_START_MISNAP_CAPTURE and removed by resetCameraViews; it is
     * null whenever no camera session exists, which CaptureTimeoutHandler checks before ending a
     * session.
     */
    public MiSnapFragment misnapFragment;

    /**
     * Torch state mirrored from OnTorchStateEvent; flashOn is also flipped locally by the flash
     * button and is reported as flash mode 2 when on and 0 when off in both result intents.
     */
    public boolean flashOn;
    public boolean supportsFlash;
    /**
     * Focus results counted since the last tap in manual mode; reset to 0 by autoFocusOnceListener
     * and capped at two tries by the OnAutoFocusedOnceEvent handler.
     */
    public int focusAttempts;

    /**
     * Reason of the shutdown in flight, read by the OnShutdownEvent handler: 0 success, 1 help, 2
     * auto-capture timeout, 3 capture-mode switch, 4 abort. It is -1 when none is pending, and a
     * shutdown event seen at -1 changes no state.
     */
    public int pendingShutdownReason;
    /**
     * How long analyzer and tap hints stay up: 3000 ms with accessibility enabled, 2000 ms
     * otherwise, set in onActivityCreated.
     */
    public int hintDelayMs;
    /**
     * True from the moment a frame is captured until the next UX_MISNAP_IS_ACTIVE; while it is set
     * the capture timeout and the help button do nothing, so neither can replace the success
     * shutdown.
     */
    public boolean capturing;
    /**
     * Auto-capture timeouts so far; once it is above 0, later auto sessions wait 30000 ms instead
     * of 20000 ms before timing out.
     */
    public int unableToCaptureCount;

    /**
     * Analyzer hint table keyed by FrameChecks, built in UX_UNINITIALIZED; it stays null until
     * camera permission is granted, which onStart uses to decide whether to load the shutter
     * sound.
     */
    public HashMap failureReasons;
    /**
     * Check side taken from the job settings in onCreate; anything other than CheckFront is
     * treated as the back.
     */
    public DocType docType;

    /**
     * Whether each first-time tutorial is still owed; seeded from the launch intent or saved
     * state, cleared when its tutorial is acknowledged, and returned in both result intents.
     */
    public boolean showAutoTutorial;
    public boolean showManualTutorial;
    public boolean showCheckBackTutorial;

    /**
     * Shared session timer; onActivityCreated stamps its last-interaction time when this screen
     * opens.
     */
    public final SessionTimer timer = SessionTimer.getInstance();

    /**
     * States of the capture screen; setUxState applies each state's side effects, and several
     * states chain straight into the next by calling setUxState again.
     */
    public enum UXStateEnum {
        UX_UNINITIALIZED,
        UX_REQUEST_PERMISSIONS,
        UX_INITIALIZING,
        UX_TUTORIAL,
        UX_FIRST_TIME_VIDEO_TUTORIAL,
        UX_FIRST_TIME_MANUAL_TUTORIAL,
        UX_FIRST_TIME_CHECK_BACK_TUTORIAL,
        UX_START_MISNAP_CAPTURE,
        UX_MISNAP_IS_ACTIVE,
        UX_VIDEO_TIMEOUT,
        UX_VIDEO_HELP,
        UX_MANUAL_HELP,
        UX_FINISH_MISNAP_WORKFLOW
    }

    /**
     * Current state, assigned first in setUxState so the state's own side effects and any nested
     * calls already see the new value.
     */
    public UXStateEnum uxState;
    public HintTimeoutHandler hintTimeoutHandler;
    public CaptureTimeoutHandler captureTimeoutHandler;

    /**
     * Expires timed hints: showHint and showCheckBackHint post message 99999 with a delay, and on
     * delivery it clears both hint views. The fragment is held weakly, so a pending message does
     * not keep a released fragment reachable and does nothing once the reference is cleared.
     */
    public static final class HintTimeoutHandler extends Handler {
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;

        /**
         * True while a timed hint is on screen; the analyzer handler does not replace a hint while
         * this is set. A hint shown with a timeout of 0 leaves it false.
         */
        public boolean hintVisible = false;

        @Override
        public final void handleMessage(Message msg) {
            MiSnapWorkflowFragment f = fragmentRef.get();
            if (f != null) {
                if (msg.what == 99999) {
                    f.clearHints();
                    hintVisible = false;
                }
            }
        }
    }

    /**
     * Ends an auto-capture session that found no usable frame: UX_MISNAP_IS_ACTIVE posts message
     * 90 with a 20000 or 30000 ms delay, and on delivery it requests shutdown reason 2 unless a
     * capture is under way or the camera fragment is gone. It does not check msg.what, so removing
     * message 90 in requestShutdown is what cancels it.
     */
    public static final class CaptureTimeoutHandler extends Handler {
        public WeakReference<MiSnapWorkflowFragment> fragmentRef;

        @Override
        public final void handleMessage(Message msg) {
            MiSnapWorkflowFragment f = fragmentRef.get();
            if (f != null) {
                if ( (!f.capturing) && (f.misnapFragment != null) ) {
                    f.requestShutdown(2);
                }
            }
        }
    }

    /**
     * Cancels a pending hint expiry and hides both the bubble and the check-back hint, stopping
     * their zoom animation; views already hidden are left as they are.
     */
    public final void clearHints() {
        hintTimeoutHandler.removeMessages(99999);
        hintTimeoutHandler.hintVisible = false;
        if (hintBubble.getVisibility() == View.VISIBLE) {
            hintBubble.clearAnimation();
            hintBubble.setVisibility(View.GONE);
        }
        if (checkBackHint.getVisibility() == View.VISIBLE) {
            checkBackHint.clearAnimation();
            checkBackHint.setVisibility(View.GONE);
        }
    }

    /**
     * Shows text resource resourceId in the bubble and speaks accessibleString, only while capture
     * is active. A positive timeout schedules expiry after that many ms and marks the hint
     * visible; 0 or less keeps it up until clearHints without blocking analyzer hints.
     */
    public final void showHint(int resourceId, int accessibleString, int timeout) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            // Cancel any earlier expiry so it cannot hide this new hint early.
            hintTimeoutHandler.removeMessages(99999);
            hintTimeoutHandler.hintVisible = false;

            hintBubble.setText(resourceId);
            hintBubble.setVisibility(View.VISIBLE);

            // post tts
            EventBus.getDefault().post(new TextToSpeechEvent(accessibleString));

            Animation zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            hintBubble.setAnimation(zoomIn);

            if (timeout > 0) {
                hintTimeoutHandler.hintVisible = true;
                Message msg = new Message();
                msg.what = 99999;
                hintTimeoutHandler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    /**
     * Shows the front or back check outline, only in the active state; any docType string other
     * than CheckFront gets the back outline.
     */
    public final void showGhostImage() {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            if ("CheckFront".equals(docType.toString())) {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_front, null));
            }
            else {
                ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_back, null));
            }
            ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the screen to its idle look after a shutdown: it removes the camera fragment, hides
     * the capture controls and detaches their listeners so taps between sessions do nothing.
     * Clearing misnapFragment also disarms CaptureTimeoutHandler.
     */
    public final void resetCameraViews() {
        if (null != misnapFragment) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(misnapFragment);
            transaction.commit();
            misnapFragment = null;
        }
        // With true, setGhostVisible sets the blank outline and makes it INVISIBLE.
        setGhostVisible(true);
        clearHints();
        flashImage.setVisibility(View.GONE);
        docTypeText.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        closeImage.setClickable(false);
        closeImage.setOnClickListener(null);
        infoImage.setVisibility(View.GONE);
        infoImage.setClickable(false);
        infoImage.setOnClickListener(null);
        autoCaptureSwitchLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the endorsement reminder once, on the back side only and only while active. The spoken
     * text is the reminder string, a newline, then getEndorsementText, and the hint expires after
     * 8000 ms.
     */
    public final void showCheckBackHint() {
        if ("CheckBack".equals(docType.toString()) && !checkBackHintShown
                && UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            checkBackHintShown = true;
            // Clear first so a bubble hint and its pending expiry do not overlap the reminder.
            clearHints();
            checkBackHint.setVisibility(View.VISIBLE);

            // post tts for the hint text
            String compliance_based_hint_text = Utils.getStringOrNull(R.string.remember_to_endorse);
            compliance_based_hint_text = compliance_based_hint_text + "\n" + getEndorsementText();
            EventBus.getDefault().post(new TextToSpeechEvent(compliance_based_hint_text));

            Animation zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
            checkBackHint.setAnimation(zoomIn);

            hintTimeoutHandler.hintVisible = true;
            Message msg = new Message();
            msg.what = 99999;
            hintTimeoutHandler.sendMessageDelayed(msg, 8000);
        }
    }

    // Close button click listener to shutdown the camera
    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Reason 4 routes through resetCameraViews to UX_FINISH_MISNAP_WORKFLOW.
            requestShutdown(4);
        }
    };

    // Help button click listener, leads to the tutorial once the camera is shut down
    public final View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Ignored while a captured frame is being processed. It cancels the capture timeout
            // and posts the shutdown itself with reason 1 and the tag help_button, where
            // requestShutdown would send an empty tag.
            if (!capturing) {
                captureTimeoutHandler.removeMessages(90);
                pendingShutdownReason = 1;
                EventBus.getDefault().post(new ShutdownEvent(1, "help_button"));
            }
        }
    };

    /**
     * Single entry for ending the camera session. The capture timeout is cancelled first so a late
     * reason 2 cannot overwrite the reason recorded here; the OnShutdownEvent handler later reads
     * pendingShutdownReason to pick the next state.
     */
    public final void requestShutdown(int reason) {
        captureTimeoutHandler.removeMessages(90);
        pendingShutdownReason = reason;
        EventBus.getDefault().post(new ShutdownEvent(pendingShutdownReason, ""));
    }

    public final View.OnClickListener flashToggleListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Flip locally and ask the camera to set the torch; the icon is redrawn only by
            // updateFlashButton, which the torch-state handler calls while capture is active.
            flashOn = !flashOn;
            TorchStateEvent checkTorch =
                    new TorchStateEvent("SET", flashOn);
            EventBus.getDefault().post(checkTorch);
        }
    };

    public final View.OnClickListener retryAutoClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Hide the timeout panel, switch the launch intent to continuous capture keeping the
            // current flash setting, and restart from UX_INITIALIZING, which passes the tutorial
            // check before a new camera fragment is placed.
            hideTimeoutLayout(MiSnapWorkflowFragment.this);

            MiSnapIntentHelper.applyContinuousCapture(launchIntent, flashOn);

            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    public final View.OnClickListener gotoManualClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Same restart as retry, but switching the launch intent to still capture.
            hideTimeoutLayout(MiSnapWorkflowFragment.this);

            MiSnapIntentHelper.applyStillCapture(launchIntent, flashOn);

            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    };

    public final View.OnClickListener autoFocusOnceListener = new View.OnClickListener() {
        @Override
        public void onClick (View v){
            // Tap handler for manual mode: it disables further taps, hides the outline and shows
            // the hold-steady hint, then asks for one focus pass. The result arrives as
            // OnAutoFocusedOnceEvent, which captures when focused or tries once more.
            int hint = R.string.misnap_hold_steady;
            int audioHint = R.string.misnap_failure_reason_sharpness;
            int hintTimeout = hintDelayMs;

            clearHints();
            // Restart the count so each tap gets its own two focus tries.
            focusAttempts = 0;
            rootView.setClickable(false);
            setGhostVisible(false);

            showHint(hint, audioHint, hintTimeout);

            AutoFocusOnceEvent takePictureEvent = new AutoFocusOnceEvent();
            EventBus.getDefault().post(takePictureEvent);
        }
    };

    public final CompoundButton.OnCheckedChangeListener autoCaptureCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Checked selects capture mode 2 and unchecked mode 1; the shutdown with reason 3 then
            // brings the screen back through UX_INITIALIZING, which re-syncs the switch and passes
            // the tutorial check before a new camera fragment is placed.
            MiSnapIntentHelper.captureMode = (isChecked) ? 2 : 1;
            // over-ride whatever launch intent was set initially.
            // switch capture mode immediately
            requestShutdown(3);

            updateAutoCaptureLabels(isChecked);

            if (isChecked) {
                MiSnapIntentHelper.applyContinuousCapture(launchIntent, flashOn);
            }
            else {
                MiSnapIntentHelper.applyStillCapture(launchIntent, flashOn);
            }
        }
    };

    /**
     * Sets the visible label and its spoken description for the chosen mode, while the switch
     * itself always gets the auto-capture description. Either view may be null before
     * onActivityCreated has found it.
     */
    public final void updateAutoCaptureLabels(boolean isChecked) {
        if (null != autoCaptureSwitchText) {
            autoCaptureSwitchText.setText(Utils.getStringOrNull((isChecked) ? R.string.auto_capture : R.string.manual_capture));
            autoCaptureSwitchText.setContentDescription(Utils.getStringOrNull((isChecked) ? R.string.auto_capture_accessible : R.string.manual_capture_accessible));
        }
        if (null != autoCaptureSwitch) {
            autoCaptureSwitch.setContentDescription(Utils.getStringOrNull(R.string.auto_capture_accessible));
        }
    }

    /**
     * Stores the state and runs its side effects. Because several cases call setUxState again, one
     * call can pass through several states, for example UX_INITIALIZING to UX_TUTORIAL to
     * UX_START_MISNAP_CAPTURE when no tutorial is owed.
     */
    public final void setUxState(UXStateEnum state) {
        uxState = state;
        switch(state) {
            case UX_UNINITIALIZED:
            {
                // Each entry holds the check, two string resources and a boolean; the analyzer
                // handler shows the first entry whose check failed and that it does not skip.
                failureReasons = new HashMap();

                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.GLARE,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.GLARE,
                                R.string.misnap_failure_reason_glare,
                                R.string.misnap_glare, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.LOW_CONTRAST,
                                R.string.misnap_failure_reason_low_contrast,
                                R.string.misnap_low_contrast, true));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.BUSY_BACKGROUND,
                                R.string.misnap_failure_reason_busy_background,
                                R.string.misnap_busy_background, true));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.MAX_SKEW_ANGLE,
                                R.string.misnap_failure_reason_skew_angle,
                                R.string.misnap_hold_center, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.ROTATION_ANGLE,
                                R.string.misnap_failure_reason_rotation_angle,
                                R.string.misnap_hold_center, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL,
                                R.string.misnap_failure_reason_horizontal_min_fill,
                                R.string.misnap_get_closer, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.MIN_PADDING,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING,
                                R.string.misnap_failure_reason_min_padding,
                                R.string.misnap_too_close, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.MAX_BRIGHTNESS,
                                R.string.misnap_failure_reason_max_brightness,
                                R.string.misnap_less_light, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.MIN_BRIGHTNESS,
                                R.string.misnap_failure_reason_min_brightness,
                                R.string.misnap_more_light, false));
                // The WRONG_DOCUMENT texts depend on docType, so docType must be set before this
                // state runs, as onCreate does.
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.WRONG_DOCUMENT,
                                docType.isCheckBack() ? R.string.misnap_failure_reason_wrong_doc_check_back : R.string.misnap_failure_reason_wrong_doc_check_front,
                                docType.isCheckBack() ? R.string.misnap_wrong_doc_check_back_expected : R.string.misnap_wrong_doc_check_front_expected, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.SHARPNESS,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.SHARPNESS,
                                R.string.misnap_failure_reason_sharpness,
                                R.string.misnap_hold_steady, false));
                failureReasons.put( MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE,
                        new MiSnapIntentHelper.FrameResult(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE,
                                R.string.misnap_failure_reason_four_corner_confidence,
                                R.string.misnap_failure_reason_four_corner_confidence, false));

                // Loaded here and played by the captured-frame handler; onStop releases it and
                // onStart reloads it once this table exists.
                shutterSound = new MediaActionSound();
                shutterSound.load(MediaActionSound.SHUTTER_CLICK);
                break;
            }
            case UX_REQUEST_PERMISSIONS:
            {
                // Nothing to do here; onRequestPermissionsResult moves on once the user answers.
                break;
            }
            case UX_INITIALIZING:
                // Drop any earlier capture so a finish without a new capture returns a cancelled
                // result instead of reopening review.
                resultIntent = null;
                // Ask the camera for the torch state; the reply arrives as OnTorchStateEvent.
                TorchStateEvent checkTorch1 = new TorchStateEvent("GET");
                EventBus.getDefault().post(checkTorch1);

                // Detach the listener while syncing the switch, otherwise setChecked would fire
                // autoCaptureCheckedListener, request shutdown reason 3 and come back into this
                // state.
                autoCaptureSwitch.setOnCheckedChangeListener(null);
                boolean continousCapture = MiSnapIntentHelper.isContinuousCapture();
                autoCaptureSwitch.setChecked(continousCapture);
                updateAutoCaptureLabels(continousCapture);
                autoCaptureSwitch.setOnCheckedChangeListener(autoCaptureCheckedListener);
                setUxState(UXStateEnum.UX_TUTORIAL);
                break;
            case UX_TUTORIAL:
                // because of the possibility to switch from still to auto at any time, we have to check capture mode and
                // associated tutorial flag to decide which flow to enter.
                if (MiSnapIntentHelper.isContinuousCapture() && showAutoTutorial ) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                } else if (!MiSnapIntentHelper.isContinuousCapture() && showManualTutorial) {
                    setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                } else if ("CheckBack".equals(docType.toString()) && showCheckBackTutorial) {
                    // if we are scanning the check back and it's the first time, show the endorsement dialog
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
                else {
                    // Reached once every owed tutorial for the current mode and side has been
                    // cleared; for example auto mode on the back side with all flags set shows the
                    // auto tips, then the endorsement tutorial, then arrives here, while the
                    // manual tips are skipped because they need still mode.
                    setUxState(UXStateEnum.UX_START_MISNAP_CAPTURE);
                }
                break;
            case UX_FIRST_TIME_VIDEO_TUTORIAL:
                // Hide the outline behind the dialog; dialog 91 holds the auto-capture tips, and
                // its OK button clears showAutoTutorial and re-enters UX_TUTORIAL.
                setGhostVisible(true);
                showDialog(91);
                break;
            case UX_FIRST_TIME_MANUAL_TUTORIAL:
                setGhostVisible(true);
                // Dialog 92 holds the manual tips; its OK button clears showManualTutorial and
                // re-enters UX_TUTORIAL.
                showDialog(92);
                break;
            case UX_FIRST_TIME_CHECK_BACK_TUTORIAL:
            {
                setGhostVisible(true);
                // The endorsement tutorial is a dialog fragment added with no container view; this
                // state is left when a TutorialCompleteEvent arrives, whose handler clears
                // showCheckBackTutorial and re-enters UX_TUTORIAL.
                BackOfCheckDialogFragment endorsementDialog = BackOfCheckDialogFragment
                        .newInstance(getEndorsementText(), null);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(0, endorsementDialog, "BackOfCheckDialogFragment");
                transaction.commit();
                break;
            }
            case UX_START_MISNAP_CAPTURE:
            {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // A fresh camera fragment each time, placed in the camera container; the state
                // becomes active only when OnStartedEvent arrives.
                misnapFragment = new MiSnapFragment();
                transaction.replace(R.id.misnapCameraFragmentContainer, misnapFragment, "MiSnapFragment");
                transaction.commit();
                break;
            }
            case UX_MISNAP_IS_ACTIVE:
            {
                // Reset here because this state begins every new camera session.
                capturing = false;
                boolean isVideo = MiSnapIntentHelper.isContinuousCapture();

                // set video timeout
                if (isVideo) {
                    // The first auto session waits 20000 ms; after any timeout, when
                    // unableToCaptureCount is above 0, the wait is 30000 ms.
                    int timeout = 20000;
                    if (unableToCaptureCount != 0) {
                        timeout = 30000;
                    }
                    Message msg = new Message();
                    msg.what = 90;
                    captureTimeoutHandler.sendMessageDelayed(msg, timeout);
                    clearHints();
                    int hint = R.string.misnap_auto_hint;
                    int accessibleBubbleString = R.string.misnap_auto_hint_accessible;
                    int hintTimeout = 5000;
                    showHint(hint, accessibleBubbleString, hintTimeout);
                }
                else
                {
                    // In manual mode a tap anywhere on the root view starts the focus-then-capture
                    // sequence; enableManualCapture makes the view clickable and shows the manual
                    // hint.
                    if ( null != rootView) {
                        rootView.setOnClickListener(autoFocusOnceListener);
                        enableManualCapture();
                    }

                }
                // Common to both modes: show the capture controls and reattach the listeners that
                // resetCameraViews removed.
                setGhostVisible(false);
                docTypeText.setVisibility(View.VISIBLE);
                updateFlashButton();
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setClickable(true);
                closeImage.setOnClickListener(closeClickListener);
                infoImage.setVisibility(View.VISIBLE);
                infoImage.setClickable(true);
                infoImage.setOnClickListener(helpClickListener);
                autoCaptureSwitchLayout.setVisibility(View.VISIBLE);
                break;
            }
            case UX_VIDEO_TIMEOUT:
            {
                // Counting the timeout lengthens the next auto session. The panel offers a retry
                // in auto mode or a switch to manual; focus goes to retry and the message is
                // spoken.
                unableToCaptureCount++;
                noAutoCaptureLayout.setVisibility(View.VISIBLE);
                if (timeoutButtonLayout != null) {
                    timeoutButtonLayout.setVisibility(View.VISIBLE);
                    Button retryButton = timeoutButtonLayout.findViewById(R.id.Btn_retryAuto);
                    retryButton.setOnClickListener(retryAutoClickListener);
                    retryButton.requestFocus();
                    ((Button) timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(gotoManualClickListener);
                    EventBus.getDefault().post(new TextToSpeechEvent(R.string.misnap_unable_to_auto_capture));
                }
                break;
            }
            case UX_VIDEO_HELP:
            {
                setUxState(UXStateEnum.UX_FIRST_TIME_VIDEO_TUTORIAL);
                break;
            }
            case UX_MANUAL_HELP:
            {
                setUxState(UXStateEnum.UX_FIRST_TIME_MANUAL_TUTORIAL);
                break;
            }
            case UX_FINISH_MISNAP_WORKFLOW:
            {
                // A successful capture opens the review activity with the intent built in the
                // captured-frame handler; otherwise the caller receives RESULT_CANCELED with the
                // current mode, tutorial flags and flash mode. Either way the host then finishes.
                if (resultIntent != null) {
                    startActivity(resultIntent);
                } else {
                    boolean showVideoTutTmpMis = showAutoTutorial;
                    boolean showStillTutTmpMis = showManualTutorial;
                    boolean showChkBackTutTmpMis = showCheckBackTutorial;
                    boolean flashOnTmpMis = flashOn;

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", MiSnapIntentHelper.isContinuousCapture());
                    returnIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", showVideoTutTmpMis);
                    returnIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", showStillTutTmpMis);
                    returnIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", showChkBackTutTmpMis);
                    returnIntent.putExtra("KEY_MISNAP_FLASH_MODE", (flashOnTmpMis) ? 2 : 0);
                    getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts like the close button: it aborts with reason 4 and is consumed, so the default
        // back handling does not run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            requestShutdown(4);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always switches to the blank outline. The image is made INVISIBLE when the argument is true
     * or capture is not active, and VISIBLE only for false while active; showGhostImage later
     * swaps in the side-specific outline.
     */
    public final void setGhostVisible(boolean visible) {
        ghostImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.misnap_ghost_check_blank, null));

        if ( visible || (UXStateEnum.UX_MISNAP_IS_ACTIVE != uxState)) {
            ghostImage.setVisibility(View.INVISIBLE);
        }
        else {
            ghostImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the timeout panel and detaches its button listeners, so they are live only while
     * UX_VIDEO_TIMEOUT shows the panel.
     */
    public static void hideTimeoutLayout(MiSnapWorkflowFragment fragment) {
        fragment.noAutoCaptureLayout.setVisibility(View.GONE);
        if (fragment.timeoutButtonLayout != null) {
            fragment.timeoutButtonLayout.setVisibility(View.GONE);
            ((Button)fragment.timeoutButtonLayout.findViewById(R.id.Btn_retryAuto)).setOnClickListener(null);
            ((Button)fragment.timeoutButtonLayout.findViewById(R.id.Btn_gotoManual)).setOnClickListener(null);
        }
    }

    /**
     * Owns the speech engine and a Handler for delayed speech, created on the thread that builds
     * the helper; the TextToSpeechEvent handler cancels and reposts on that Handler, and onStop
     * shuts the engine down and nulls both.
     */
    public final class SpeechHelper {
        public TextToSpeech tts;
        public Handler handler;
        public int retryCount;

        /*
         * Creates a new `SpeechHelper` instance. This is a wrapper around the `android.speech.tts.TextToSpeech` class.
         */
        public SpeechHelper(final Locale locale) {
            retryCount = 0;
            handler = new Handler();
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public final void onInit(int status) {
                    // The language is applied only after the engine reports initialization; a null
                    // locale keeps the engine's default.
                    if (locale != null) {
                        tts.setLanguage(locale);
                    }
                }
            });
        }
    }

    public SpeechHelper speechHelper;

    /**
     * Runs once after the first layout pass: it unregisters itself and then sizes the border
     * overlay to the ghost image's bounds in its parent's coordinates. For example an image at x
     * 40, y 100 sized 600 by 280 gives the rect 40, 100, 640, 380.
     */
    public final class BorderOverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View layoutView;

        public BorderOverlayLayoutListener(View layoutView) {
            this.layoutView = layoutView;
        }

        @Override
        public final void onGlobalLayout() {
            // Remove first so later layout passes do not run this again.
            layoutView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // align the border overlay with the ghost image
            BorderOverlayImageView overlay = (BorderOverlayImageView) findViewById(R.id.border_overlay);
            overlay.setRect(new Rect(
                    (int)ghostImage.getX(),
                    (int)ghostImage.getY(),
                    (int)ghostImage.getX() + ghostImage.getWidth(),
                    (int)ghostImage.getY() + ghostImage.getHeight()));
        }
    }

    public MediaActionSound shutterSound;

    @Override
    public final Dialog onCreateDialog(int id) {
        // Dismisses any open dialog first, so only one tutorial shows. Ids 91 and 92 build the
        // same layout with the auto or the manual tips; its OK button clears the matching flag
        // before re-entering UX_TUTORIAL. Other ids go to the base class.
        dismissDialog();
        Dialog d;
        switch (id) {
            case 91:
            {
                FragmentActivity act = this.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) this.getView(), false);
                ((TextView) view.findViewById(R.id.misnap_tutorial_text)).setText(R.string.misnap_auto_tips);
                ((Button) view.findViewById(R.id.misnap_tutorial_ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        dismissDialog();
                        showAutoTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });
                builder.setTitle((String) null);
                builder.setView(view);
                // Not cancelable, so back or an outside tap cannot leave the dialog without the OK
                // button clearing the tutorial flag.
                builder.setCancelable(false);
                d = builder.create();
                // announce dialog by accessibility
                AccessibilityHelper.announce(act, Utils.getStringOrNull(R.string.misnap_auto_tips));
                break;
            }
            case 92:
            {
                FragmentActivity act = this.getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) this.getView(), false);
                ((TextView) view.findViewById(R.id.misnap_tutorial_text)).setText(R.string.misnap_manual_tips);
                ((Button) view.findViewById(R.id.misnap_tutorial_ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v){
                        dismissDialog();
                        showManualTutorial = false;
                        setUxState(UXStateEnum.UX_TUTORIAL);
                    }
                });
                builder.setTitle((String) null);
                builder.setView(view);
                builder.setCancelable(false);
                d = builder.create();
                // announce dialog by accessibility
                AccessibilityHelper.announce(act, Utils.getStringOrNull(R.string.misnap_manual_tips));
                break;
            }
            default:
                d = super.onCreateDialog(id);
        }
        return d;
    }

    /**
     * Handles the frame MiSnap captured, only while active. It plays the shutter click, vibrates
     * and announces, re-encodes the image for review, builds resultIntent and requests shutdown
     * reason 0, whose handler finishes the workflow by opening review.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnCapturedFrameEvent miSnapEvent) {
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            byte[] capturedFrame;

            clearHints();
            // Set before the long work so the capture timeout and help button stay inert until the
            // shutdown.
            capturing = true;

            capturedFrame = miSnapEvent.returnIntent.getByteArrayExtra("com.miteksystems.misnap.PICTURE");
            Utils.refreshLogSetting();

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Play the click only in normal ringer mode, so silent and vibrate settings stay
            // quiet.
            if (null != shutterSound && AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
                    shutterSound.play(MediaActionSound.SHUTTER_CLICK);
            }

            // vibrate to indicate the capture
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (v != null) {
                // Pattern: start at once, 100 ms on, 100 ms off, 200 ms on; -1 means no repeat.
                long[] pattern = {0, 100, 100, 200};
                v.vibrate(pattern, -1);
            }
            AccessibilityHelper.announce(getActivity(), Utils.getStringOrNull(R.string.image_captured_accessible));

            // Check-side code for review: 1001 front, 1002 back.
            int step = 1001;
            if ("CheckBack".equals(docType.toString())) {
                step = 1002;
            }

            // build the intent for the review activity
            String qualityCompression = launchIntent.getStringExtra("KEY_ENSENTA_COMPRESSION_QUALITY");
            String imageExtension = launchIntent.getStringExtra("KEY_ENSENTA_IMAGE_FORMAT");

            Intent reviewIntent = new Intent(getActivity(), CheckImageDisplayActivity.class);

            boolean image_processed = false;

            try {
                System.gc();
                Bitmap bitmap = BitmapFactory.decodeByteArray(capturedFrame, 0, capturedFrame.length);
                // release the raw frame
                capturedFrame = null;
                if(step == 1002)
                {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);
                }
                // The quality extra is a fraction: 0.5 gives 50, and the cast truncates, so 0.555
                // gives 55.
                int compressionQuality = (int) (Float.parseFloat(qualityCompression) * 100);
                ByteArrayOutputStream compressed_image_data_output = new ByteArrayOutputStream();
                // PNG is chosen by a case-insensitive match; any other format string produces
                // JPEG.
                if (imageExtension.equalsIgnoreCase("PNG")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, compressionQuality, compressed_image_data_output);
                }
                else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, compressed_image_data_output);
                }
                // The recompressed bytes replace the frame sent to review.
                capturedFrame = compressed_image_data_output.toByteArray();

                compressed_image_data_output.close();
                bitmap.recycle();
            }
            catch (OutOfMemoryError ex) {
                // Marks the intent with error 100. If the error struck while decoding,
                // capturedFrame still holds the raw frame; if it struck later, capturedFrame is
                // null because the raw frame was already dropped.
                ex.getMessage();
                Utils.refreshLogSetting();
                reviewIntent.putExtra("KEY_IMAGE_PROCESS_ERROR", 100);
            }
            catch (IOException ex) {
                // Only close can throw here, after the compressed bytes are already stored, so the
                // intent still carries them.
                ex.getMessage();
                Utils.refreshLogSetting();

            }
            reviewIntent.putExtra("KEY_CHECK_SIDE", step);
            reviewIntent.putExtra("KEY_IMAGE_PROCESSED", image_processed);
            reviewIntent.putExtra("KEY_IMAGE_DATA", capturedFrame);
            reviewIntent.setAction("KEY_PROCESS_IMAGE");
            reviewIntent.putExtra("KEY_MISNAP_MISNAP_AUTO_MODE", MiSnapIntentHelper.isContinuousCapture());
            reviewIntent.putExtra("KEY_MISNAP_AUTO_TUTORIAL", showAutoTutorial);
            reviewIntent.putExtra("KEY_MISNAP_MANUAL_TUTORIAL", showManualTutorial);
            reviewIntent.putExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", showCheckBackTutorial);
            reviewIntent.putExtra("KEY_MISNAP_FLASH_MODE", (flashOn) ? 2 : 0);
            // Kept for UX_FINISH_MISNAP_WORKFLOW, which launches it after the shutdown completes.
            resultIntent = reviewIntent;

            requestShutdown(0);
        }
        else
        {
            // Frames arriving outside the active state are dropped.
            Utils.refreshLogSetting();
        }
    }

    /**
     * Shows and wires the flash button only when the torch is supported, picking the on or off
     * icon and spoken description from flashOn; otherwise it hides the button and removes its
     * listener.
     */
    public final void updateFlashButton() {
        if (supportsFlash) {
            flashImage.setVisibility(View.VISIBLE);
            flashImage.setClickable(true);
            flashImage.setOnClickListener(flashToggleListener);
            if (flashOn) {
                flashImage.setImageResource(R.drawable.icon_flash_on);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringOrNull(R.string.misnap_accessibility_camera_flash_enabled));
            } else {
                flashImage.setImageResource(R.drawable.icon_flash_off);
                flashImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                flashImage.setContentDescription(Utils.getStringOrNull(R.string.misnap_accessibility_camera_flash_disabled));
            }
            flashImage.postInvalidate();
        }
        else {
            flashImage.setVisibility(View.GONE);
            flashImage.setClickable(false);
            flashImage.setOnClickListener(null);
        }
    }

    /**
     * Re-arms tap-to-capture: taps enabled, side-specific outline shown, then the front gets a
     * 5000 ms manual hint and the back gets the one-time endorsement reminder. It is also the
     * fallback after two failed focus attempts.
     */
    public final void enableManualCapture() {
        clearHints();
        rootView.setClickable(true);
        showGhostImage();
        if ("CheckFront".equals(docType.toString())) {
            showHint(R.string.misnap_manual_hint,
                    R.string.misnap_manual_hint_accessible,
                    5000);
        }
        else {
            showCheckBackHint();
        }
    }

    /**
     * Turns each analyzer result into guidance, in auto mode only. A failing corner or padding
     * check shows the outline, otherwise it is hidden; then, unless a timed hint is still up, the
     * first table entry not skipped is shown for hintDelayMs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MiSnapAnalyzerResult result) {
        if (MiSnapIntentHelper.isContinuousCapture()) {

            boolean cornersOkay = result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.FOUR_CORNER_CONFIDENCE);
            result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.HORIZONTAL_MINFILL);
            boolean paddingOkay = result.getCheckPassed(MiSnapAnalyzerResult.FrameChecks.MIN_PADDING);

            if (!cornersOkay || !paddingOkay) {
                // if capture is not okay, show the reference image
                showGhostImage();
            } else {
                setGhostVisible(false);
            }

            showCheckBackHint();

            // only show the hint if we don't have a hint visible already
            if (!hintTimeoutHandler.hintVisible) {
                if (failureReasons.isEmpty()) {
                    hintBubble.setVisibility(View.GONE);
                } else {
                    // An entry is skipped when it is GLARE while corners fail, when its flag is
                    // set while corners and padding pass, or when its check passed. Example:
                    // corners fail and both GLARE and SHARPNESS fail, so GLARE is skipped and the
                    // sharpness hint can show. HashMap iteration order is not defined, so with
                    // several failing checks which one shows is not fixed.
                    for (Object reason : failureReasons.entrySet()) {
                        MiSnapIntentHelper.FrameResult frameResult =
                                (MiSnapIntentHelper.FrameResult) ((Map.Entry) reason).getValue();
                        if (frameResult.frameChecks == MiSnapAnalyzerResult.FrameChecks.GLARE && !cornersOkay
                                || frameResult.isValid && cornersOkay && paddingOkay
                                || result.getCheckPassed(frameResult.frameChecks)) {
                            continue;
                        }
                        int code = frameResult.resultCode;
                        int infoCode = frameResult.checkTotal;

                        showHint(code, infoCode, hintDelayMs);
                        return;
                    }
                }
            }
        }
    }

    /**
     * The camera is running: enter the active state, then put the side-specific outline over the
     * blank one setGhostVisible left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnStartedEvent miSnapStartedEvent) {

        setUxState(UXStateEnum.UX_MISNAP_IS_ACTIVE);

        showGhostImage();

    }

    /**
     * Each focus result counts one attempt. A focused result captures at once; after an unfocused
     * first attempt focus is tried again, and after an unfocused second, with focusAttempts at 2,
     * the screen returns to tap-to-capture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnAutoFocusedOnceEvent onAutoFocusedOnceEvent) {
        focusAttempts++;
        if (onAutoFocusedOnceEvent.isFocused) {
            CaptureCurrentFrameEvent takePictureEvent = new CaptureCurrentFrameEvent();
            EventBus.getDefault().post(takePictureEvent);
        }
        else {
            if (2 > focusAttempts) {
                AutoFocusOnceEvent takePictureEvent = new AutoFocusOnceEvent();
                EventBus.getDefault().post(takePictureEvent);
            } else {
                enableManualCapture();
            }
        }
    }

    /**
     * -1 means no torch and clears both flags; 0 and 1 mark the torch off or on; other values
     * leave the flags as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnTorchStateEvent torchStateEvent) {
        switch (torchStateEvent.currentTorchState) {
            case -1:
                flashOn = false;
                supportsFlash = false;
                break;
            case 0:
                flashOn = false;
                break;
            case 1:
                flashOn = true;
                break;
        }
        if (UXStateEnum.UX_MISNAP_IS_ACTIVE == uxState) {
            updateFlashButton();
        }
    }

    /**
     * Maps the recorded reason to the next state once the camera has stopped; every case first
     * resets the camera views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnShutdownEvent onShutdownEvent) {

        switch (pendingShutdownReason) {  //check if failure or completed
            case 0: //SUCCESS
                resetCameraViews();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
            case 1: //CONFIRM
                resetCameraViews();
                // Help on the front reopens the tips for the current mode; on the back it reopens
                // the endorsement tutorial.
                if ("CheckFront".equals(docType.toString())) {
                    if (MiSnapIntentHelper.isContinuousCapture()) {
                        setUxState(UXStateEnum.UX_VIDEO_HELP);
                    }
                    else {
                        setUxState(UXStateEnum.UX_MANUAL_HELP);
                    }
                } else {
                    setUxState(UXStateEnum.UX_FIRST_TIME_CHECK_BACK_TUTORIAL);
                }
                break;
            case 2: //VIDEO_TIMEOUT
                resetCameraViews();
                setUxState(UXStateEnum.UX_VIDEO_TIMEOUT);
                break;
            case 3: // SWITCH_CAPTURE_MODE
                resetCameraViews();
                setUxState(UXStateEnum.UX_INITIALIZING);
                break;
            case 4: //ABORT
                resetCameraViews();
                setUxState(UXStateEnum.UX_FINISH_MISNAP_WORKFLOW);
                break;
        }
        // Clear the reason so a later shutdown event without a request changes nothing.
        pendingShutdownReason = -1;
    }

    /**
     * Clears the endorsement tutorial flag and lets UX_TUTORIAL choose what comes next.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TutorialCompleteEvent tutorialCompleteEvent) {
        showCheckBackTutorial = false;
        setUxState(UXStateEnum.UX_TUTORIAL);
    }

    /**
     * Speaks a TextToSpeechEvent only when a speech helper exists, which requires accessibility to
     * be enabled. An id of -1 means the event carries its own string; any other id is resolved
     * from resources. Pending speech is cancelled first, so only the latest request is spoken,
     * after the event's delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TextToSpeechEvent textToSpeechEvent) {
        SpeechHelper helper = speechHelper;
        if (helper != null) {
            int spokenTextId = textToSpeechEvent.spokenTextId;
            if (spokenTextId == -1) {
                String text = textToSpeechEvent.spokenTextString;
                int delay = textToSpeechEvent.delayMs;
                if (helper.handler != null) {
                    helper.handler.removeCallbacksAndMessages(null);
                }
                if (helper.tts != null && text != null) {
                    helper.handler.postDelayed(new SpeakRunnable(helper, text), delay);
                }
            } else {
                int delay = textToSpeechEvent.delayMs;
                String text = context.getResources().getString(spokenTextId);
                if (helper.handler != null) {
                    helper.handler.removeCallbacksAndMessages(null);
                }
                if (helper.tts != null && text != null) {
                    helper.handler.postDelayed(new SpeakRunnable(helper, text), delay);
                }
            }
        }
    }

    /**
     * Once a capture is requested, taps are disabled, the outline is hidden and the capturing
     * message is shown with timeout 0, so it stays until the captured-frame handler clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CaptureCurrentFrameEvent captureCurrentFrameEvent) {
        clearHints();
        rootView.setClickable(false);
        setGhostVisible(false);

        showHint(R.string.misnap_manual_capture,
                R.string.misnap_manual_capture,
                0);
    }

    /**
     * Uses the endorsement message from the launch intent; when it is missing or empty, it formats
     * the default deposit-only text with the header string.
     */
    public final String getEndorsementText() {
        String endorsementText = launchIntent.getStringExtra("KEY_ENDORSEMENT_MESSAGE");
        if (TextUtils.isEmpty(endorsementText)) {
            String headerText = Utils.getStringOrNull(R.string.IFF_Header_Text);
            return Utils.getFormattedString(R.string.print_mobile_deposit_only, headerText);
        }
        return endorsementText;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SessionState.getInstance().setLoggedIn(true);

        // First creation reads the tutorial and flash-support flags from the launch intent; a
        // recreation reads them from saved state, each defaulting to true.
        if (savedInstanceState == null) {

            showAutoTutorial = launchIntent.getBooleanExtra("KEY_MISNAP_AUTO_TUTORIAL", true);
            showManualTutorial = launchIntent.getBooleanExtra("KEY_MISNAP_MANUAL_TUTORIAL", true);
            showCheckBackTutorial = launchIntent.getBooleanExtra("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            supportsFlash = launchIntent.getBooleanExtra("KEY_MISNAP_SUPPORTS_FLASH", true);
        }
        else {
            showAutoTutorial = savedInstanceState.getBoolean("KEY_MISNAP_AUTO_TUTORIAL", true);
            showManualTutorial = savedInstanceState.getBoolean("KEY_MISNAP_MANUAL_TUTORIAL", true);
            showCheckBackTutorial = savedInstanceState.getBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", true);
            supportsFlash = savedInstanceState.getBoolean("KEY_MISNAP_SUPPORTS_FLASH", true);
        }

        // With accessibility on, hints last longer and speech is set up; without it no
        // SpeechHelper exists and speech events are ignored.
        if (AccessibilityHelper.isAccessibilityEnabled(getActivity())) {
            hintDelayMs = 3000;
            if (speechHelper == null) {
                speechHelper = new SpeechHelper(Utils.getSupportedLocale());
            }
        }
        else {
            hintDelayMs = 2000;
        }

        timer.lastInteractionTime = System.currentTimeMillis();

        ghostImage = (ImageView) findViewById(R.id.camera_ghost_image);
        // The overlay rect can only be computed once the ghost image has been laid out.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new BorderOverlayLayoutListener(rootView));

        noAutoCaptureLayout = findViewById(R.id.no_auto_capture_layout);
        docTypeText = (TextView) findViewById(R.id.doc_type_text);
        // CheckFront gets the front title, any other value the back title.
        docTypeText.setText((docType.toString().equals("CheckFront")) ?
                R.string.capture_title_front_check :
                R.string.capture_title_back_check);
        hintBubble = (TextView) findViewById(R.id.hint_bubble);
        flashImage = (ImageView) findViewById(R.id.camera_flash_image);
        closeImage = findViewById(R.id.camera_close_image);
        infoImage = findViewById(R.id.camera_info_image);
        autoCaptureSwitchLayout = findViewById(R.id.auto_capture_switch_layout);
        autoCaptureSwitchText = (TextView) findViewById(R.id.auto_capture_switch_text);
        autoCaptureSwitch = (SwitchCompat) findViewById(R.id.auto_capture_switch);
        checkBackHint = findViewById(R.id.check_back_hint);
        TextView deposit_only = (TextView) findViewById(R.id.check_back_deposit_text);
        deposit_only.setText(getEndorsementText());
        timeoutButtonLayout = findViewById(R.id.timeout_button_layout);

        // Handlers are created once but always re-pointed at this instance.
        if (null == hintTimeoutHandler) {
            hintTimeoutHandler = new HintTimeoutHandler();
        }
        hintTimeoutHandler.fragmentRef = new WeakReference<>(this);

        if (null == captureTimeoutHandler) {
            captureTimeoutHandler = new CaptureTimeoutHandler();
        }
        captureTimeoutHandler.fragmentRef = new WeakReference<>(this);

        // Only a fragment that already had camera permission, left in UX_UNINITIALIZED by
        // onCreate, starts here; initialization waits until now because UX_INITIALIZING uses the
        // switch views found above. A pending permission request starts it from
        // onRequestPermissionsResult instead.
        if (UXStateEnum.UX_UNINITIALIZED == uxState) {
            setUxState(UXStateEnum.UX_INITIALIZING);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize local storage properties
        checkBackHintShown = false;
        // -1 means no shutdown is pending.
        pendingShutdownReason = -1;
        launchIntent = getIntent();    // check intent

        String docTypeString = "";
        String jobSettings = "";

        // The job settings arrive as a JSON string extra; without it the parse below fails.
        if (launchIntent != null &&
                launchIntent.getExtras() != null &&
                !TextUtils.isEmpty(launchIntent.getStringExtra("misnap.miteksystems.com.JobSettings"))) {
            Bundle args = launchIntent.getExtras();
            jobSettings = args.getString("misnap.miteksystems.com.JobSettings");
            if (jobSettings == null) {
                jobSettings = "";
            }
        }
        // A missing document type stops before the mode is read, and a missing mode leaves the
        // mode as it was; either failure is logged and the workflow continues.
        try {
            // verify presence of document capture key
            docTypeString = new JSONObject(jobSettings).getString("MiSnapDocumentType");

            MiSnapIntentHelper.captureMode = new JSONObject(jobSettings).getInt("MiSnapCaptureMode");
        } catch (JSONException e) {
            e.getMessage();
            Utils.refreshLogSetting();
            e.printStackTrace();
        }

        // Only the exact string CheckFront selects the front; everything else, including a failed
        // parse, selects the back.
        docType = new DocType(docTypeString.equals("CheckFront") ? "CheckFront" : "CheckBack");

        // Request code 4 has to match the case in onRequestPermissionsResult. UX_UNINITIALIZED
        // builds the failure-hint table and loads the shutter sound. That state is entered when
        // this call returns true, or once the permission is granted.
        if (PermissionUtils.requestPermissionFromFragment(4, this, Manifest.permission.CAMERA)) {
            setUxState(UXStateEnum.UX_UNINITIALIZED);
        } else {
            setUxState(UXStateEnum.UX_REQUEST_PERMISSIONS);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept for tap handling and the overlay layout listener.
        LayoutInflater layoutInflater = wrapInflater(inflater);
        View view = layoutInflater.inflate(R.layout.misnap_workflow_layout, container, false);
        rootView = view;
        return view;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // onActivityCreated only starts initializing from UX_UNINITIALIZED, so after a
                // grant this path runs both steps itself; a denial shows a settings dialog
                // instead.
                if (PermissionUtils.allGranted(grantResults)) {
                    setUxState(UXStateEnum.UX_UNINITIALIZED);
                    setUxState(UXStateEnum.UX_INITIALIZING);
                } else {
                    PermissionUtils.showSettingsDialog(getActivity(), R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied, true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The tutorial flags survive recreation; onActivityCreated reads them back.
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_MISNAP_AUTO_TUTORIAL", showAutoTutorial);
        outState.putBoolean("KEY_MISNAP_MANUAL_TUTORIAL", showManualTutorial);
        outState.putBoolean("KEY_MISNAP_CHECK_BACK_TUTORIAL", showCheckBackTutorial);
    }

    @Override
    public final void onStart() {
        // register for MiSnap events
        EventBus.getDefault().register(this);
        // Rebuild what onStop released: speech when accessibility is on, and the shutter sound
        // once the failure table shows UX_UNINITIALIZED has run.
        if (speechHelper == null && AccessibilityHelper.isAccessibilityEnabled(getActivity())) {
            speechHelper = new SpeechHelper(Utils.getSupportedLocale());
        }
        if (null == shutterSound && null != failureReasons) {
            shutterSound = new MediaActionSound();
            shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        }
        super.onStart();

    }

    @Override
    public final void onStop() {
        // Unregistering first stops events from reaching speech and the shutter sound after they
        // are released below. Both are rebuilt on a later onStart.
        EventBus.getDefault().unregister(this);
        if (speechHelper != null) {
            if (speechHelper.handler != null) {
                speechHelper.handler.removeCallbacksAndMessages(null);
                speechHelper.handler = null;
            }
            if (speechHelper.tts != null) {
                // Stop any current utterance before shutdown releases the engine.
                speechHelper.tts.stop();
                speechHelper.tts.shutdown();
                speechHelper.tts = null;
            }
            speechHelper = null;
        }
        if (null != shutterSound) {
            shutterSound.release();
            shutterSound = null;
        }
        super.onStop();
    }
}
