/*
 * Binder interface for the identifier service. asInterface wraps a raw IBinder: it returns the
 * in-process implementation when the binder holds one, and otherwise a proxy that marshals calls.
 * The proxy's queryIdentifier writes an interface token and three strings, performs transaction
 * code 1, rethrows any exception written by the service, and reads back one string.
 */
package identifier.sdk.remote.service.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import strings.runtime.codec.decode.support.StringDecoder3;

public interface StringDecoder2 extends IInterface {
    abstract class ImageCallback extends Binder implements StringDecoder2 {
        public static StringDecoder2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                String descriptor = StringDecoder3.dbHelper(new byte[]{}, 252);
                IInterface localInterface = binder.queryLocalInterface(descriptor);
                // A local interface is found only when the service runs in this process, which
                // skips parcel marshalling.
                return (StringDecoder2)(localInterface != null && localInterface instanceof StringDecoder2 ? (StringDecoder2)localInterface : new IdentifierServiceProxy(binder));
            }
        }

        public static class IdentifierServiceProxy implements StringDecoder2 {
            public IBinder remote;

            public IdentifierServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String queryIdentifier(String packageName, String signatureDigest, String oaid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = StringDecoder3.dbHelper(new byte[]{}, 184);
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    data.writeString(signatureDigest);
                    data.writeString(oaid);
                    // Flags 0 make this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote before the result is read.
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    // Runs even if transact throws, so both pooled parcels are always returned.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
