package zn.voice;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads short messages aloud in Chinese through the phone's text-to-speech engine. A message
 * given before the engine is ready is spoken once it is.
 */
public class VoiceSpeaker {

    private static VoiceSpeaker instance;

    private final TextToSpeech tts;
    private boolean ready;
    private String pending;

    private VoiceSpeaker(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> onInit(status));
    }

    public static synchronized VoiceSpeaker getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceSpeaker(context);
        }
        return instance;
    }

    private synchronized void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        tts.setLanguage(Locale.CHINA);
        ready = true;
        if (pending != null) {
            speak(pending);
            pending = null;
        }
    }

    public synchronized void speak(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        } else {
            pending = text;
        }
    }
}
