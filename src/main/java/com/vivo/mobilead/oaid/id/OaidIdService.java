/*
 * Wraps an IBinder so a caller can ask a remote service for an OAID string over Binder.
 * Stub.asInterface returns either the in-process implementation or a Proxy2. Proxy2.getOAID
 * marshals the call, and falls back to the shared static sDefaultImpl only when the transaction is
 * not handled.
 */
package com.vivo.mobilead.oaid.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ads.runtime.strings.codec.decode.StringDecoder2;

public interface OaidIdService extends IInterface {
    String getOAID() throws RemoteException;

    public static abstract class Stub extends Binder implements OaidIdService {

        public static OaidIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local object is returned only when it is registered under this decoded descriptor
            // and implements OaidIdService; otherwise every call goes through a Proxy2 over the
            // binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 9));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidIdService)) {
                return new Proxy2(iBinder);
            }
            return (OaidIdService) queryLocalInterface;
        }

        public static OaidIdService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        // Client-side proxy that forwards calls to the remote binder.
        public static class Proxy2 implements OaidIdService {
            public static OaidIdService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.mobilead.oaid.id.OaidIdService
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 69));
                    // transact returns false when the remote did not handle code 1. Only then, and
                    // only if a default implementation has been set, is the call delegated to it
                    // instead of reading the reply.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
