/* Stand-in for Mitek's MiSnap capture SDK (see MiSnapFragment): text to speak, a string resource or literal text. */
package com.miteksystems.misnap.events;

public class TextToSpeechEvent {
    public final int spokenTextId;
    public final String spokenTextString;
    public final int delayMs;

    public TextToSpeechEvent(int spokenTextId) {
        this.spokenTextId = spokenTextId;
        this.spokenTextString = null;
        this.delayMs = 0;
    }

    public TextToSpeechEvent(String spokenTextString) {
        this.spokenTextId = -1;
        this.spokenTextString = spokenTextString;
        this.delayMs = 0;
    }
}
