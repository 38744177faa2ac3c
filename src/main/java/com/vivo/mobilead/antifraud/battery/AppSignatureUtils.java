/*
 * Gathers signing and build facts about the host app, reading everything through the Context held
 * in ContextHolder. collectAppInfo is the main path. It takes the installed APK path and checks it
 * against a prefix built from getSystemString. It then parses the file's signing block to hash the
 * first certificate, and on API 28 and later it adds the per-signer hashes that the package
 * manager reports. Both kinds of hash come from Signature.hashCode, so the value read from the
 * file can be compared with the package-manager values. Most lookups go through ReflectInvoker
 * with method names decoded at run time, and most helpers answer failure with an empty string,
 * zero or null instead of throwing.
 */
package com.vivo.mobilead.antifraud.battery;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.battery.apk.ApkSignatureReader;
import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectInvoker;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.text.codec.decode.strings.StringDecoder;
import ads.text.codec.decode.strings.StringDecoder2;

public final class AppSignatureUtils {

    /**
     * Map keys shared by collectAppInfo, putCertificateInfo and putApkSigners, computed once when
     * the class loads. Writing the same key twice keeps only the later value, so a later error
     * message replaces an earlier one.
     */
    private static final String pathKey = decryptString(StringDecoder2.decode(new byte[]{}, 139));
    private static final String signatureHashKey = decryptString(StringDecoder2.decode(new byte[]{}, 101));
    private static final String signersKey = decryptString(StringDecoder2.decode(new byte[]{}, 134));
    private static final String errorKey = decryptString(StringDecoder2.decode(new byte[]{}, 190));

    /**
     * Every reflective method name, field name and map key in this class passes through here
     * before use.
     */
    private static String decryptString(String s) {
        return TextCodec.decodeString(s);
    }

    /**
     * Returns 0 when no Context has been stored yet, so callers cannot tell that case from a real
     * value of 0.
     */
    public static int getTargetSdkVersion() {
        Context context = ContextHolder.context;
        if (context == null) {
            return 0;
        } else {
            return context.getApplicationInfo().targetSdkVersion;
        }
    }

    /**
     * Reflectively calls a no-argument method on obj and treats the returned bytes as an encoded
     * certificate. It then returns that certificate's subject name. A null obj, a failed call, a
     * wrong return type or a parse error all give an empty string.
     */
    public static String getCertificateSubject(Object obj) {
        if (obj == null) {
            return "";
        }

        String subject;
        try {
            byte[] encoded = (byte[])ReflectInvoker.invokeMethod(obj, decryptString(StringDecoder.decode(new byte[]{}, 160)));
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder2.decode(new byte[]{}, 131));
            X509Certificate cf= (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
            subject = cf.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }

        return subject;
    }

    /**
     * Records the APK path, a possible path-prefix error and the first certificate's hash into
     * targetMap. This is the same sequence collectAppInfo runs inline, but without the signer
     * list.
     */
    private static void putCertificateInfo(Map<String, Object> targetMap, String apkPath) {
        if(TextUtils.isEmpty(apkPath)) {
            targetMap.put(errorKey, decryptString(StringDecoder2.decode(new byte[]{}, 51)));
        } else {
            targetMap.put(pathKey, apkPath);
            // A path outside the expected prefix is only recorded as an error; the signing block
            // is still read. If that read then fails, its exception message replaces this error
            // under the same key.
            if(!apkPath.startsWith(decryptString(StringDecoder.decode(new byte[]{}, 89)) + AppSignatureUtils.getSystemString())) {
                targetMap.put(errorKey, decryptString(StringDecoder.decode(new byte[]{}, 24)) + AppSignatureUtils.getSystemString() + StringDecoder.decode(new byte[]{}, 237));
            }

            RandomAccessFile randomAccessFile = null;

            try {
                randomAccessFile = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 226));
                // findCentralDirectory must run first because its result tells readSigningBlock
                // where to look. certificates[0][0] is the first certificate of the first signer.
                // An empty array throws, and the finally block still closes the file.
                X509Certificate certificate = ApkSignatureReader.readSigningBlock(randomAccessFile, ApkSignatureReader.findCentralDirectory(randomAccessFile)).certificates[0][0];
                Signature signature = new Signature(certificate.getEncoded());
                targetMap.put(signatureHashKey, signature.hashCode());
            } catch (Throwable e) {
                targetMap.put(errorKey, e.getMessage());
            } finally {
                if(randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Exception e) {
                    }
                }

            }

        }
    }

    /**
     * Hex-encodes a hash of the bytes that a reflective call on obj returns. The hash object comes
     * from a reflected static factory given one string argument, and the named methods are then
     * called on it in order. Any failure along the way returns an empty string.
     */
    private static String getSignatureHex(Object obj) {
        if(obj == null) {
            return "";
        }

        StringBuilder builder;
        try {
            builder = new StringBuilder();
            Object bytes = ReflectInvoker.invokeMethod(obj, decryptString(StringDecoder2.decode(new byte[]{}, 66)));
            Object digest = ReflectInvoker.invokeStaticMethod(decryptString(StringDecoder.decode(new byte[]{}, 254)), decryptString(StringDecoder.decode(new byte[]{}, 46)), new Class[]{String.class}, new String[]{decryptString(StringDecoder2.decode(new byte[]{}, 86))});
            ReflectInvoker.invokeMethod(digest, decryptString(StringDecoder2.decode(new byte[]{}, 78)));
            ReflectInvoker.invokeMethod(digest, decryptString(StringDecoder.decode(new byte[]{}, 37)), new Class[]{byte[].class}, new Object[]{bytes});
            byte[] hash = (byte[]) ReflectInvoker.invokeMethod(digest, decryptString(StringDecoder2.decode(new byte[]{}, 152)));
            int length = hash.length;

            for(int i = 0; i< length; i++) {
                // Masking with 255 turns the signed byte into 0 to 255, so -1 becomes 255 and
                // prints as "ff". A value such as 10 prints as the single character "a", so the
                // extra prefix string is appended before it.
                int h = hash[i] & 255;
                if(Integer.toHexString(h).length() == 1) {
                    builder.append(StringDecoder.decode(new byte[]{}, 91));
                    builder.append(Integer.toHexString(h));
                } else {
                    builder.append(Integer.toHexString(h));
                }
            }
        } catch (Throwable e) {
            return "";
        }

        return builder.toString();
    }

    /**
     * Reflectively calls a method on the stored Context and returns its String result.
     * getVersionName uses the result as a package name, and the path checks use it as part of the
     * expected prefix. A missing Context or a failed call yields an empty string.
     */
    public static String getSystemString() {
        String packageName = "";

        Context context = ContextHolder.context;
        if (context == null) {
            return packageName;
        }
        try {
            packageName = (String) ReflectInvoker.invokeMethod(context, decryptString(StringDecoder2.decode(new byte[]{}, 66)));
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Asks the package manager, through a reflective two-argument call with GET_SIGNATURES, for
     * the package's info and then reads an array field from it. Null comes back for a missing
     * Context, null info, a null or empty array, or any throwable. Any array that is returned
     * therefore has at least one element.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }

        try {
            Object packageInfo = ReflectInvoker.invokeMethod(
                    context.getPackageManager(),
                    decryptString(StringDecoder2.decode(new byte[]{}, 21)),
                    new Class[]{String.class, Integer.TYPE},
                    new Object[]{packageName, PackageManager.GET_SIGNATURES}
            );
            if (packageInfo == null) {
                return null;
            }
            Object[] signaturesObj = (Object[]) ReflectInvoker.getFieldValue(packageInfo, decryptString(StringDecoder.decode(new byte[]{}, 30)));
            if (signaturesObj != null && signaturesObj.length > 0) {
                return signaturesObj;
            }
        } catch (Throwable throwable) {
            return null;
        }
        return null;
    }

    /**
     * Looks up the host app's own package and returns the first entry of its signature array, or
     * null.
     */
    public static Object getFirstSignature() {
        Context context = ContextHolder.context;
        if (context == null) {
            return null;
        }

        Object[] arr = getPackageSignatures(context.getPackageName());
        if (arr == null) {
            return null;
        } else {
            return arr.length > 0 ? arr[0] : null;
        }
    }

    /**
     * Only runs on API 28 and later, where signingInfo exists; older devices add nothing. The hash
     * codes are stored in the order the signers are reported. Only NameNotFoundException is
     * caught, so any other exception reaches the caller.
     */
    private static void putApkSigners(Map<String, Object> targetMap) {
        Context context = ContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures = pi.signingInfo.getApkContentsSigners();

                List<Integer> signerList = new ArrayList<>();
                for (Signature signature : signatures) {
                    signerList.add(signature.hashCode());
                }

                targetMap.put(signersKey, signerList);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a Context the map holds just the error entry. An empty sourceDir skips the file read
     * but still gets the signer list. The result can hold the path, one error entry, the
     * certificate hash and the signer hashes, in any combination.
     */
    public static Map<String, Object> collectAppInfo() {
        HashMap<String, Object> targetMap = new HashMap<>();

        Context context = ContextHolder.context;
        if (context == null) {
            targetMap.put(errorKey, decryptString(StringDecoder.decode(new byte[]{}, 192)));
            return targetMap;
        }

        String apkPath = context.getApplicationInfo().sourceDir;
        if(TextUtils.isEmpty(apkPath)) {
            targetMap.put(errorKey, decryptString(StringDecoder.decode(new byte[]{}, 150)));
        } else {
            targetMap.put(pathKey, apkPath);
            if(!apkPath.startsWith(decryptString(StringDecoder2.decode(new byte[]{}, 243)) + getSystemString())) {
                targetMap.put(errorKey, decryptString(StringDecoder.decode(new byte[]{}, 159)) + getSystemString() + StringDecoder.decode(new byte[]{}, 20));
            }

            RandomAccessFile randomAccessFile = null;

            try {
                randomAccessFile = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 111));
                X509Certificate certificate = ApkSignatureReader.readSigningBlock(randomAccessFile, ApkSignatureReader.findCentralDirectory(randomAccessFile)).certificates[0][0];
                Signature signature = new Signature(certificate.getEncoded());
                targetMap.put(signatureHashKey, signature.hashCode());
            } catch (Throwable e) {
                try {
                    targetMap.put(errorKey, e.getMessage());
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (Exception closeException) {
                        }
                    }

                }

                putApkSigners(targetMap);
                return targetMap;

            }

            // Success path: the file is closed only after the hash has been stored.
            if(randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (Exception e) {
                }
            }

        }

        putApkSigners(targetMap);
        return targetMap;

    }

    /**
     * Returns an empty string when there is no Context, when the lookup of the package named by
     * getSystemString fails, or when versionName is null.
     */
    public static String getVersionName() {
        String strVersionName = "";
        Context context = ContextHolder.context;
        if(context == null) {
            return "";
        }

        try {
            String systemString = getSystemString();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(systemString, 0);
            if(packageInfo.versionName != null) {
                strVersionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            return strVersionName;
        }

        return strVersionName;
    }

    /**
     * Returns 1 when the debuggable flag is set and 0 otherwise. There is no Context null check
     * here, unlike the other helpers.
     */
    public static int isDebuggable() {
        int debug = 0;
        // 2 is ApplicationInfo.FLAG_DEBUGGABLE
        if((ContextHolder.context.getApplicationInfo().flags & 2) > 0) {
            debug = 1;
        }
        return debug;
    }


    /**
     * Plain holder with private fields and only a no-argument constructor. The reference fields
     * start null, and status and errorCode start at 0.
     */
    public static final class SignatureInfo {
        private String sourcePath;
        private Map<String, Object> extras;

        private List<String> signerNames;
        private int status = 0;
        private int errorCode = 0;

        public SignatureInfo() {
        }
    }
}
