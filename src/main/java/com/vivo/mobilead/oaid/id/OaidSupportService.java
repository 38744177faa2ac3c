/*
 * Declares a two-call Binder interface, one returning an OAID string and one a support flag, plus
 * the client plumbing for it. Stub.asInterface hands back an in-process object when one is
 * registered for the descriptor, and otherwise wraps the IBinder in Proxy2. Each Proxy2 method
 * obtains a request and a reply Parcel, writes the interface token, transacts with its own code,
 * reads the reply and recycles both parcels. Both methods share the static sDefaultImpl, which is
 * used only when transact returns false.
 */
package com.vivo.mobilead.oaid.id;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ads.runtime.strings.codec.decode.StringDecoder;
import ads.runtime.strings.codec.decode.StringDecoder2;

public interface OaidSupportService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class Stub extends Binder implements OaidSupportService {

        public static OaidSupportService asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy, so callers must null-check the result
            // before calling getOAID or isSupport.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 86));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidSupportService)) {
                return new Proxy2(iBinder);
            }
            return (OaidSupportService) queryLocalInterface;
        }

        public static OaidSupportService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        // Client-side proxy that forwards calls to the remote binder.
        public static class Proxy2 implements OaidSupportService {
            /**
             * Shared by all proxies of this interface and read through getDefaultImpl; it is
             * consulted only when a transaction reports that it was not handled.
             */
            public static OaidSupportService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.mobilead.oaid.id.OaidSupportService
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The interface token is written first so the receiving side can check that
                    // the request is meant for this interface before reading anything else.
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 6));
                    // Code 1 selects getOAID on the remote side, and isSupport uses 3 here; these
                    // numbers must match the service's dispatch.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    // readException rethrows any exception the remote wrote into the reply before
                    // the result string is read, so a remote failure surfaces as an exception
                    // instead of a value.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.oaid.id.OaidSupportService
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    // These 42 bytes are turned into the interface token string by
                    // StringDecoder2.decode with the second argument 238.
                    byte[] bArr = new byte[42];
                    bArr[0] = -115;
                    bArr[1] = -30;
                    bArr[2] = -113;
                    bArr[3] = -95;
                    bArr[4] = -37;
                    bArr[5] = -82;
                    bArr[6] = -57;
                    bArr[7] = -23;
                    bArr[8] = -115;
                    bArr[9] = -24;
                    bArr[10] = -98;
                    bArr[11] = -9;
                    bArr[12] = -108;
                    bArr[13] = -15;
                    bArr[14] = -104;
                    bArr[15] = -4;
                    bArr[16] = -113;
                    bArr[17] = -22;
                    bArr[18] = -104;
                    bArr[19] = -18;
                    bArr[20] = -121;
                    bArr[21] = -28;
                    bArr[22] = -127;
                    bArr[23] = -81;
                    bArr[24] = -26;
                    bArr[25] = -94;
                    bArr[26] = -57;
                    bArr[27] = -79;
                    bArr[28] = -40;
                    bArr[29] = -69;
                    bArr[30] = -34;
                    bArr[31] = -73;
                    bArr[32] = -45;
                    bArr[33] = -102;
                    bArr[34] = -12;
                    bArr[35] = -128;
                    bArr[36] = -27;
                    bArr[37] = -105;
                    bArr[38] = -15;
                    bArr[39] = -112;
                    bArr[40] = -13;
                    bArr[41] = -106;
                    obtain.writeInterfaceToken(StringDecoder2.decode(bArr, 238));
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupport();
                    }
                    obtain2.readException();
                    // The remote reports the flag as an int: 0 gives false, and any other value,
                    // such as 1, gives true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // default-implementation return and a thrown RemoteException.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
