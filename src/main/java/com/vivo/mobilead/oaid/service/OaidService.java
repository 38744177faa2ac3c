/*
 * Client plumbing for a Binder service that returns an OAID string and a support flag.
 * Stub.asInterface chooses between an in-process OaidService and a Proxy2 that forwards calls
 * across the binder. Here getOAID sends transaction code 3 and isSupport sends code 1, the reverse
 * of the codes in OaidSupportService. Each call writes the interface token, transacts, reads the
 * reply and recycles both parcels. It falls back to the static sDefaultImpl when the transaction
 * is not handled.
 */
package com.vivo.mobilead.oaid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ads.runtime.strings.codec.decode.StringDecoder;
import ads.runtime.strings.codec.decode.StringDecoder2;

public interface OaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    public static abstract class Stub extends Binder implements OaidService {

        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The local lookup uses the descriptor from StringDecoder.decode with 102. An object
            // found there is returned directly only if it implements OaidService; otherwise a
            // Proxy2 is created.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 102));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
                return new Proxy2(iBinder);
            }
            return (OaidService) queryLocalInterface;
        }

        public static OaidService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        // Client-side proxy that forwards calls to the remote binder.
        public static class Proxy2 implements OaidService {
            /**
             * Shared by every proxy of this interface and read through getDefaultImpl; it is used
             * only when transact returns false.
             */
            public static OaidService sDefaultImpl;
            private IBinder mRemote;

            public Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.mobilead.oaid.service.OaidService
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // This token comes from StringDecoder2, while isSupport builds its token with
                    // StringDecoder, so each call sends its own token.
                    obtain.writeInterfaceToken(StringDecoder2.decode(new byte[]{}, 74));
                    // Transaction code 3 identifies getOAID to the remote side and must match the
                    // code the remote dispatches for this method.
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOAID();
                    }
                    obtain2.readException();
                    // The result is read as a string after readException has already thrown for
                    // any error the remote reported.
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.mobilead.oaid.service.OaidService
            public boolean isSupport() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    byte[] bArr = new byte[65];
                    bArr[0] = 67;
                    bArr[1] = 50;
                    bArr[2] = 81;
                    bArr[3] = 74;
                    bArr[4] = 74;
                    bArr[5] = 48;
                    bArr[6] = 89;
                    bArr[7] = 49;
                    bArr[8] = 81;
                    bArr[9] = 68;
                    bArr[10] = 77;
                    bArr[11] = 100;
                    bArr[12] = 99;
                    bArr[13] = 65;
                    bArr[14] = 78;
                    bArr[15] = 105;
                    bArr[16] = 84;
                    bArr[17] = 66;
                    bArr[18] = 57;
                    bArr[19] = 113;
                    bArr[20] = 71;
                    bArr[21] = 109;
                    bArr[22] = 111;
                    bArr[23] = 71;
                    bArr[24] = 89;
                    bArr[25] = 119;
                    bArr[26] = 53;
                    bArr[27] = 114;
                    bArr[28] = 66;
                    bArr[29] = 88;
                    bArr[30] = 69;
                    bArr[31] = 81;
                    bArr[32] = 89;
                    bArr[33] = 104;
                    bArr[34] = 116;
                    bArr[35] = 102;
                    bArr[36] = 70;
                    bArr[37] = 108;
                    bArr[38] = 74;
                    bArr[39] = 56;
                    bArr[40] = 78;
                    bArr[41] = 88;
                    bArr[42] = 69;
                    bArr[43] = 89;
                    bArr[44] = 102;
                    bArr[45] = 68;
                    bArr[46] = 49;
                    bArr[47] = 85;
                    bArr[48] = 77;
                    bArr[49] = 70;
                    bArr[50] = 119;
                    bArr[51] = 86;
                    bArr[52] = 101;
                    bArr[53] = 119;
                    bArr[54] = 57;
                    bArr[55] = 113;
                    bArr[56] = 71;
                    bArr[57] = 72;
                    bArr[58] = 52;
                    bArr[59] = 102;
                    bArr[60] = 102;
                    bArr[61] = 66;
                    bArr[62] = 107;
                    bArr[63] = 61;
                    bArr[64] = 10;
                    // These 65 bytes are decoded with 104 into the interface token for isSupport.
                    obtain.writeInterfaceToken(StringDecoder.decode(bArr, 104));
                    // Code 1 selects isSupport here. If transact returns false and sDefaultImpl is
                    // set, its isSupport answer is returned and the reply parcel is never read.
                    if (!this.mRemote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSupport();
                    }
                    obtain2.readException();
                    // A reply int of 0 gives false, and anything else, for example 1, gives true.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    // Both parcels are recycled in finally, so they are released on the normal
                    // return, the default-implementation return and any exception.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
