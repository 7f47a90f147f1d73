// Part of the speech engine's stand-in (see VoiceController): a recorder that feeds the engine.
package com.iflytek.voicegamelib.voice;

public interface IRecordWrapper {
    void setRecordCallBack(IRecordBufferCallBack recordBufferCallBack);

    void init();

    void startRecord();

    void stopRecord();

    void release();
}
