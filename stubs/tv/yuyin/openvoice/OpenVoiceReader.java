// Stand-in for the voice assistant's audio reader: a thread reads the file at a path (a regular file,
// or a named pipe that the assistant writes) in chunks and hands each, with its peak 16-bit
// little-endian sample as energy, to the listener until the data ends or close().
package tv.yuyin.openvoice;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

public class OpenVoiceReader {
    private final IRecordListener listener;
    private volatile Thread reader;

    public OpenVoiceReader(Context context, IRecordListener listener) {
        this.listener = listener;
    }

    public void open(String path, int bufferSize) {
        Thread thread = new Thread(() -> {
            try (FileInputStream in = new FileInputStream(path)) {
                byte[] buffer = new byte[bufferSize];
                for (int size; reader == Thread.currentThread() && (size = in.read(buffer)) > 0; ) {
                    int energy = 0;
                    for (int i = 0; i + 1 < size; i += 2) {
                        energy = Math.max(energy, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                    }
                    listener.onRecordData(buffer, size, energy);
                }
            } catch (IOException e) {
                Log.w("OpenVoiceReader", "read " + path + ": " + e);
            }
        }, "OpenVoiceReader");
        reader = thread;
        thread.start();
    }

    public void close() {
        reader = null;
    }
}
