/*
 * Relays audio frames from an external record listener into the game library's recorder interface.
 * onRecordData hands each buffer and its size to the last callback given to setRecordCallBack, and
 * the recorder lifecycle methods are empty.
 */
package com.iflytek.pluginyudian;

import com.iflytek.voicegamelib.voice.IRecordBufferCallBack;
import com.iflytek.voicegamelib.voice.IRecordWrapper;

import tv.yuyin.openvoice.IRecordListener;

public class YDRecord implements IRecordWrapper, IRecordListener {

	private IRecordBufferCallBack mRecordBufferCallBack;

	public YDRecord() {

	}

	@Override
	public int onRecordData(byte[] data, int size, int energy) {
		// Frames arriving before setRecordCallBack has been called are dropped.
		if (null != mRecordBufferCallBack) {
			mRecordBufferCallBack.onRecordBuffer(data, size);
		}
		return 0;
	}

	@Override
	public void setRecordCallBack(IRecordBufferCallBack recordBufferCallBack) {
		mRecordBufferCallBack = recordBufferCallBack;
	}

	@Override
	public void init() {
	}

	@Override
	public void startRecord() {
	}

	@Override
	public void stopRecord() {
	}
	
	@Override
	public void release() {
	}
}
