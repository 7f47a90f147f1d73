// Part of the voice assistant's audio reader stand-in (see OpenVoiceReader).
package tv.yuyin.openvoice;

public interface IRecordListener {
    int onRecordData(byte[] data, int size, int energy);
}
