package com.banking.bankinglibrary.activities.fragment;

import android.speech.tts.TextToSpeech;

/**
 * Speaks a text through the capture screen's speech, once its delay is over.
 */
public final class SpeakRunnable implements Runnable {
    public final MiSnapWorkflowFragment.SpeechHelper helper;
    public final String text;

    public SpeakRunnable(MiSnapWorkflowFragment.SpeechHelper helper, String text) {
        this.helper = helper;
        this.text = text;
    }

    @Override
    public void run() {
        // With no speech engine set, nothing is said.
        if (helper.tts != null) {
            // QUEUE_FLUSH cuts off anything still being spoken; the same text always gets the same
            // utterance id.
            helper.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
        }
    }
}
