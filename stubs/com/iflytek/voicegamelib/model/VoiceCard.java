// Stand-in for the game library's card type; the agent only passes lists of it.
package com.iflytek.voicegamelib.model;

public class VoiceCard {
}
