/*
 * Gets an identifier by binding to a decoded service component and making one raw Binder call. The
 * connection callback puts the received IBinder into a one-slot queue. readId blocks on that queue
 * for up to five seconds, then sends transaction code 3 with a decoded interface token and reads a
 * string reply. An empty string is returned when binding fails or any step throws.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import strguard.runtime.text.codec.impl.StringDecoder2;
import strguard.runtime.text.codec.impl.StringDecoder3;

public final class ServiceIdSource extends IdSource {
	/**
	 * Capacity one, so put blocks if an earlier binder was never taken out.
	 */
	private final LinkedBlockingQueue<IBinder> bindingQueue = new LinkedBlockingQueue<>(1);
	private ServiceConnection connection;
	private Context context;

	public ServiceIdSource(Context context) {
		connection = new ServiceConnection() {
			@Override
			public final void onServiceConnected(ComponentName name, IBinder service) {
				try {
					bindingQueue.put(service);
				} catch (Exception returnCode) {
				}
			}

			@Override
			public final void onServiceDisconnected(ComponentName name) {
			}
		};

		this.context = context;
	}

	@Override
	public final String readId() {
		String vaid = "";

		Intent intent = new Intent();
		intent.setAction(StringDecoder3.dbHelper(new byte[]{}, 11));
		intent.setComponent(new ComponentName(StringDecoder3.dbHelper(new byte[]{}, 208), StringDecoder2.timer(new byte[]{}, 99)));
		if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			try {
				// poll returns null after the timeout. The transact call then throws, the inner
				// catch takes it, and vaid stays empty.
				IBinder service = bindingQueue.poll(5, TimeUnit.SECONDS);
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();

				try {
					data.writeInterfaceToken(StringDecoder3.dbHelper(new byte[]{}, 226));
					service.transact(3, data, reply, 0);
					// Rethrows any exception the service wrote ahead of its reply, so the string
					// is read only after a clean result.
					reply.readException();
					vaid = reply.readString();
					context.unbindService(connection);
				} catch (Throwable th) {
				} finally {
					// Both parcels go back to the pool on every path, whether the call succeeded
					// or threw.
					data.recycle();
					reply.recycle();
				}
			} catch (Exception e) {
			}
		}
		return vaid;
	}
}
