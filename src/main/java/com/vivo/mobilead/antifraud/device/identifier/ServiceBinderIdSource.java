/*
 * Binds to a remote service named by decoded package, class and action strings, and obtains its
 * IBinder through a one-slot queue filled by the ServiceConnection callback. It then performs a
 * raw Binder transaction and reads back a string. The calling thread blocks up to five seconds
 * waiting for the connection. Because of this, readId must not run on the thread that delivers
 * onServiceConnected, or the binder can never arrive before the timeout. Each failure path unbinds
 * where it got far enough and returns "".
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import textguard.runtime.codec.strings.decoder.StringDecoder2;
import textguard.runtime.codec.strings.decoder.StringDecoder3;

public final class ServiceBinderIdSource extends IdSource{

    /**
     * Capacity 1 hands over a single binder per connection. The queue lives as long as the
     * instance, so a binder left from an earlier call would be taken by the next poll.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private final Context context;

    public ServiceBinderIdSource(Context context) {
        this.context = context;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    // put blocks the callback thread while the queue is full; interruption drops
                    // the binder silently.
                    binderQueue.put(service);
                } catch (InterruptedException ignored) {

                }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public final String readId() {
        final Intent intent = new Intent();
        intent.setClassName(StringDecoder2.timer(new byte[]{}, 28), StringDecoder2.timer(new byte[]{}, 213));
        intent.setAction(StringDecoder3.dbHelper(new byte[]{}, 196));
        String packageName = context.getPackageName();
        // The caller's own package name is sent as an extra so the remote side can see who is
        // asking.
        intent.putExtra(StringDecoder2.timer(new byte[]{}, 40), packageName);
        // A false result means the service could not be found or bound. The method then skips
        // straight to "" without unbinding.
        boolean isConnectSucceed = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (isConnectSucceed) {
            try {
                // Waits up to 5 seconds for onServiceConnected to hand over the binder
                IBinder iBinder = binderQueue.poll(5, TimeUnit.SECONDS);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The interface token must match the descriptor the remote service checks, and
                    // transaction code 3 selects the remote method. Both must agree with the
                    // service's own definition.
                    data.writeInterfaceToken(StringDecoder3.dbHelper(new byte[]{}, 251));
                    iBinder.transact(3, data, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply; it is caught
                    // below like any other failure.
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable didntWork) {
                    data.recycle();
                    reply.recycle();
                    // Parcels are recycled and the service unbound on both the failure and the
                    // success path, so neither Parcel nor connection outlives the call.
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return result;
            } catch (Exception ignored) {
            }
        }
        // Reached when binding fails, or when the outer catch absorbs an interruption from poll;
        // no unbind happens on either path.
        return "";
    }
}
