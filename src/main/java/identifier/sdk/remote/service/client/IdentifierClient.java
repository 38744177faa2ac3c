/*
 * Fetches an identifier string from a separate service package over a bound Binder connection, for
 * callers off the main thread. getIdentifier binds on first use and waits up to three seconds on
 * the shared lock for the connection callback to store the service. It then calls
 * getIdentifierFromRemote, which caches the caller's own package name and a hex digest of its
 * first signing certificate, and sends both with the given oaid in one remote call. The only
 * instance lives in the holder class, so the cached package, digest and service are shared by all
 * callers. isServiceAvailable separately checks that the service package is installed with a
 * version code of at least 1.
 */
package identifier.sdk.remote.service.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import strings.runtime.codec.decode.support.StringDecoder;
import strings.runtime.codec.decode.support.StringDecoder3;

public class IdentifierClient {
    /**
     * Set by the connection callbacks; null means no live connection, which makes getIdentifier
     * bind again.
     */
    public StringDecoder2 service;
    public String packageName;
    public String signatureDigest;
    /**
     * Monitor for the hand-off between the connection callback and the thread waiting in
     * getIdentifier.
     */
    public final Object lock;
    public ServiceConnection connection;

    public static class IdentifierClientHolder {
        public static final IdentifierClient instance = new IdentifierClient();
    }

    private IdentifierClient() {
        this.service = null;
        this.packageName = null;
        this.signatureDigest = null;
        this.lock = new Object();
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Stored before notify, so the woken thread sees a non-null service.
                IdentifierClient.this.service = StringDecoder2.ImageCallback.asInterface(binder);
                synchronized (IdentifierClient.this.lock) {
                    IdentifierClient.this.lock.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing it makes the next getIdentifier call rebind instead of using a dead
                // binder.
                IdentifierClient.this.service = null;
            }
        };
    }

    /**
     * Expects service to be non-null, which getIdentifier checks first; a null or empty reply
     * becomes "".
     */
    public final String getIdentifierFromRemote(Context context, String oaid) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageManager() != null ? context.getPackageName() : context.getPackageName();
        }

        // Computed once and cached; if the lookup or hashing fails, the digest stays null and is
        // retried on the next call.
        if (TextUtils.isEmpty(this.signatureDigest)) {
            String name;
            Signature[] signatures = null;

            try {
                name = this.packageName;
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(name, PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String digest = null;
            if (signatures != null && signatures.length > 0) {
                // Only the first signing certificate is hashed.
                Signature signature = signatures[0];
                String algorithm = StringDecoder.setCampaign(new byte[]{}, 91);
                byte[] signatureBytes = signature.toByteArray();

                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                    if (messageDigest != null) {
                        byte[] hash = messageDigest.digest(signatureBytes);
                        // Lower-case hex encoding of the first signing certificate's digest.
                        StringBuilder builder = new StringBuilder();
                        int length = hash.length;
                        for (int i = 0; i < length; ++i) {
                            byte value = hash[i];
                            // OR-ing 0x100 forces three hex digits so the leading zero survives:
                            // byte 0x0A gives "10a" then "0a", and byte -1 gives 0x1FF, "1ff",
                            // then "ff".
                            String hex = Integer.toHexString(value & 0xFF | 0x100).substring(1, 3);
                            builder.append(hex);
                        }
                        digest = builder.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }

            this.signatureDigest = digest;
        }

        StringDecoder2 remoteService = this.service;
        String callerPackage = this.packageName;
        String callerSignature = this.signatureDigest;
        // Sends caller package, digest and oaid in one synchronous transaction.
        String result = ((StringDecoder2.ImageCallback.IdentifierServiceProxy) remoteService).queryIdentifier(callerPackage, callerSignature, oaid);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * Synchronized so concurrent callers share one bind attempt rather than each binding and
     * waiting.
     */
    public synchronized String getIdentifier(Context context, String oaid) {
        // The call can block for up to three seconds, so it is refused on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            String message = StringDecoder.setCampaign(new byte[]{}, 199);
            throw new IllegalStateException(message);
        } else {
            if (this.service == null) {
                String servicePackage = StringDecoder.setCampaign(new byte[]{}, 228);
                String serviceClass = StringDecoder3.dbHelper(new byte[]{}, 137);
                ComponentName component = new ComponentName(servicePackage, serviceClass);
                Intent intent = new Intent();
                intent.setComponent(component);
                String action = StringDecoder3.dbHelper(new byte[]{}, 143);
                intent.setAction(action);
                // Flag value 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // running.
                boolean bound = context.bindService(intent, this.connection, 1);
                if (bound) {
                    Object monitor = this.lock;
                    synchronized (monitor) {
                        // Wait for onServiceConnected to deliver the binder.
                        try {
                            // Times out after 3000 ms if onServiceConnected never arrives; service
                            // then stays null.
                            this.lock.wait(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Bind failure, timeout or interruption all end here with an empty result.
                if (this.service == null) {
                    return "";
                }
            }

            try {
                return this.getIdentifierFromRemote(context, oaid);
            } catch (RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Returns false when the package is not installed.
     */
    public boolean isServiceAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();

        String servicePackage = StringDecoder.setCampaign(new byte[]{}, 137);

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(servicePackage, 0);
            // getLongVersionCode exists from API 28; older releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1L;
            } else {
                return packageInfo != null && packageInfo.versionCode >= 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
