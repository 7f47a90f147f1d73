// Stand-in for the game library's voice event, read by Gson from the recognize server's reply.
package com.iflytek.voicegamelib.model;

public class VoiceEvent {
    private String recognizeText;

    public void setRecognizeText(String recognizeText) {
        this.recognizeText = recognizeText;
    }

    @Override
    public String toString() {
        return "VoiceEvent{recognizeText=" + recognizeText + "}";
    }
}
