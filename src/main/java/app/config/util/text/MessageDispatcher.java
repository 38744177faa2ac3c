/*
 * Receives messages on the main thread and hands each one to every registered listener, newest
 * first; one shared instance serves the app. Callers fill the public Vector of listeners directly,
 * and when it is empty a message is only logged.
 */
package app.config.util.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.util.strings.text.codec.ByteTextDecoder;
import app.util.strings.text.codec.TextDecoder;

@SuppressWarnings("all")
public class MessageDispatcher extends Handler {

    public interface Listener {
        void onMessage(Message message);
    }

    public static class Holder {
        /**
         * Built when Holder is first loaded, so the first getInstance call creates the dispatcher.
         */
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }

    public final static String TAG = MessageDispatcher.class.getSimpleName();


    public Vector<Listener> listeners = new Vector<Listener>();

    public MessageDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread, whatever thread
        // builds the instance.
        super(Looper.getMainLooper());

        Log.e(TAG, ByteTextDecoder.decode(new byte[]{}, 10));

    }

    public static MessageDispatcher getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        if (listenerCount() > 0) {
            dispatch(message);
        } else {
            Log.e(TAG, TextDecoder.decode(new byte[]{}, 88));
        }
    }

    public final void dispatch(Message message) {
        // Walk a snapshot of the listeners, newest first
        Object[] cache = listeners.toArray();
        for (int i = cache.length - 1; i >= 0; i--) {
            Listener listener = (Listener)cache[ i ];
            listener.onMessage(message);
        }

    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

}
