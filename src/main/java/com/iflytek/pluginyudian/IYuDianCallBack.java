package com.iflytek.pluginyudian;

public interface IYuDianCallBack {
	
	/**
	 * 开始录音事件
	 */
	public void onStartRecord();
	
	/**
	 * 录音音量
	 * @param vol
	 */
	public void onVoiceChange(int vol);
	
	/**
	 * 正在识别事件
	 */
	public void onRecognizing();
	
	
	/**
	 * Result codes carried in the onEnd_code_i extra. YuDianService maps each one to onSuccess,
	 * onFailed or onCanceled.
	 */
	static final int TYPE_NORMAL = 4097;
	static final int TYPE_ERROR = 4098;
	static final int TYPE_CANCEL = 4099;
	/**
	 * 识别成功
	 */
	public void onSuccess(String text);
	
	
	/**
	 * 识别失败
	 * @param text
	 */
	public void onFailed(String text);
	
	/**
	 * 录音取消
	 */
	public void onCanceled(String text);
	
	
	/**
	 * 开始长按屏幕按钮
	 * @param pipeFilePath
	 * @param bufferSize
	 */
	public void onReadStart(String pipeFilePath, int bufferSize);
	
	/**
	 * 结束长按屏幕按钮
	 */
	public void onReadEnd();
	
	/**
	 * 结束录音
	 */
	public void onReadDataEnd();
}
