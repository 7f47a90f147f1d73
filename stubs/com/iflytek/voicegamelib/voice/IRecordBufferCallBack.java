// Part of the speech engine's stand-in (see VoiceController): receives recorded audio.
package com.iflytek.voicegamelib.voice;

public interface IRecordBufferCallBack {
    void onRecordBuffer(byte[] data, int size);
}
