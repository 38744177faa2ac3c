/*
 * Client side of a Binder interface with two calls: one asks whether the service is supported, the
 * other fetches an identifier string. Stub.asInterface returns the in-process QueryService when
 * the binder holds one for the decoded descriptor, and otherwise a Proxy2 around the binder.
 * Proxy2 turns each call into a transact with its own code (2 for isSupported, 1 for
 * getIdentifier), reads the result from the reply parcel and recycles both parcels. When a
 * transaction is not handled, both calls defer to the shared static sDefaultImpl if one has been
 * set.
 */
package com.vivo.mobilead.oaid.query;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ads.runtime.strings.codec.decode.StringDecoder;

public interface QueryService extends IInterface {
    boolean isSupported() throws RemoteException;

    String getIdentifier() throws RemoteException;

    public static abstract class Stub extends Binder implements QueryService {

        public static QueryService asInterface(IBinder iBinder) {
            // Null in, null out: no proxy is created for a missing binder.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 239));
            // A missing local object and one of another type both fall back to a proxy, so the
            // cast in the return below only runs on an object that really is a QueryService.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof QueryService)) {
                return new Proxy2(iBinder);
            }
            return (QueryService) queryLocalInterface;
        }

        public static QueryService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        // Client-side proxy that forwards calls to the remote binder.
        public static class Proxy2 implements QueryService {
            public static QueryService sDefaultImpl;
            /**
             * Every call on this proxy is sent through this binder, and asBinder returns it
             * unchanged.
             */
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.mobilead.oaid.query.QueryService
            public boolean isSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                // Starts as false and becomes true only after a reply int other than 0 is read.
                boolean z = false;
                try {
                    byte[] bArr = new byte[73];
                    bArr[0] = 78;
                    bArr[1] = 49;
                    bArr[2] = 103;
                    bArr[3] = 49;
                    bArr[4] = 71;
                    bArr[5] = 50;
                    bArr[6] = 52;
                    bArr[7] = 66;
                    bArr[8] = 90;
                    bArr[9] = 81;
                    bArr[10] = 120;
                    bArr[11] = 47;
                    bArr[12] = 85;
                    bArr[13] = 84;
                    bArr[14] = 53;
                    bArr[15] = 79;
                    bArr[16] = 75;
                    bArr[17] = 48;
                    bArr[18] = 85;
                    bArr[19] = 104;
                    bArr[20] = 82;
                    bArr[21] = 68;
                    bArr[22] = 74;
                    bArr[23] = 98;
                    bArr[24] = 79;
                    bArr[25] = 70;
                    bArr[26] = 49;
                    bArr[27] = 122;
                    bArr[28] = 69;
                    bArr[29] = 110;
                    bArr[30] = 115;
                    bArr[31] = 102;
                    bArr[32] = 99;
                    bArr[33] = 49;
                    bArr[34] = 48;
                    bArr[35] = 83;
                    bArr[36] = 89;
                    bArr[37] = 103;
                    bArr[38] = 100;
                    bArr[39] = 112;
                    bArr[40] = 76;
                    bArr[41] = 85;
                    bArr[42] = 103;
                    bArr[43] = 43;
                    bArr[44] = 86;
                    bArr[45] = 122;
                    bArr[46] = 82;
                    bArr[47] = 82;
                    bArr[48] = 71;
                    bArr[49] = 72;
                    bArr[50] = 119;
                    bArr[51] = 90;
                    bArr[52] = 100;
                    bArr[53] = 119;
                    bArr[54] = 78;
                    bArr[55] = 113;
                    bArr[56] = 68;
                    bArr[57] = 71;
                    bArr[58] = 85;
                    bArr[59] = 65;
                    bArr[60] = 99;
                    bArr[61] = 105;
                    bArr[62] = 70;
                    bArr[63] = 69;
                    bArr[64] = 78;
                    bArr[65] = 107;
                    bArr[66] = 65;
                    bArr[67] = 112;
                    bArr[68] = 83;
                    bArr[69] = 105;
                    bArr[70] = 56;
                    bArr[71] = 61;
                    bArr[72] = 10;
                    // These 73 bytes are decoded by StringDecoder.decode with 84 into the
                    // interface token written at the head of the request.
                    obtain.writeInterfaceToken(StringDecoder.decode(bArr, 84));
                    // Code 2 must match the code the remote service dispatches for isSupported;
                    // getIdentifier uses 1.
                    if (!this.mRemote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupported();
                    }
                    // Any exception the remote recorded is rethrown here, before the int is read.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.oaid.query.QueryService
            public String getIdentifier() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // getIdentifier builds its interface token from a separate decode call, with
                    // second argument 102, rather than reusing the one from isSupported.
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 102));
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getIdentifier();
                    }
                    obtain2.readException();
                    // The identifier string is read straight from the reply, so the caller
                    // receives exactly what the remote wrote.
                    return obtain2.readString();
                } finally {
                    // Recycled in finally, so both parcels are released even when readException
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
