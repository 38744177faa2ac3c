/*
 * Provides symmetric encryption for byte arrays, strings, maps and URL queries, plus Base64 and
 * random-byte helpers. Every encrypt path ends in buildPacket, which encrypts with a fresh random
 * IV in SecBoxNative and wraps the result in a CryptoPacket. decryptPacket reverses this: it
 * checks the packet's version field, parses the packet with PacketParser and decrypts the content
 * with the caller's key. The public methods wrap the private ones the same way: a
 * SecBoxCipherException is logged and rethrown, and any other Throwable is logged and rewrapped,
 * usually with code -1000. The class keeps no state beyond the lazily created singleton.
 */
package com.vivo.secboxsdk;

import OOO0o0OO.OOO0o0OO.OOOOOOo.O0ooOOOO.O0ooOOOO.O0ooOOOO_2;
import OOO0o0OO.OOO0o0OO.OOOOOOo.O0ooOOOO.O0ooOOOO.OOO0o0OO_2;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteConverter;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;
import com.vivo.secboxsdk.util.DataUtils;
import com.vivo.secboxsdk.util.LogUtils;
import com.vivo.secboxsdk.util.MapUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state, so one shared instance serves every caller; each method takes the key
 * it needs as an argument.
 */
public class SecBoxCipher {
    private static SecBoxCipher instance;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each constructing an object.
     */
    public static SecBoxCipher getInstance() {
        if (instance == null) {
            synchronized (SecBoxCipher.class) {
                if (instance == null) {
                    instance = new SecBoxCipher();
                }
            }
        }

        return instance;
    }

    public static String getLabel() {
        return OOO0o0OO_2.O0ooOOOO(new byte[]{}, 2);
    }

    /**
     * Returns a constant 1; the packets built by buildPacket also carry 1 in their version
     * argument.
     */
    public static int getVersion() {
        return 1;
    }

    /**
     * Returns 16 random bytes, a 128-bit key, from randomBytes.
     */
    public byte[] generateKey() throws SecBoxCipherException {
        return this.randomBytes(16);
    }

    /**
     * A size of zero or less is rejected with code -2 before any allocation, because new
     * byte[size] would throw on a negative size. Each call creates its own SecureRandom, so
     * callers share no generator.
     */
    public byte[] randomBytes(int size) throws SecBoxCipherException {
        if (size <= 0) {
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 5) + size, -2);
        } else {
            SecureRandom random = new SecureRandom();
            byte[] buffer = new byte[size];
            random.nextBytes(buffer);
            return buffer;
        }
    }

    /**
     * encodeChecked throws -1 on null or empty input; any other failure is rewrapped with code
     * -1000 and keeps the original as the cause.
     */
    public String encodeBytes(byte[] data) throws SecBoxCipherException {
        try {
            return this.encodeChecked(data);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 185), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 104) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 64), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 18) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public String encodeBase64(byte[] data) throws SecBoxCipherException {
        try {
            if (DataUtils.isEmptyBytes(data)) {
                throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 19), -1);
            } else {
                // Flag 11 combines the Android Base64 flags URL_SAFE, NO_WRAP and NO_PADDING. The
                // output therefore uses '-' and '_', has no line breaks and has no trailing '='.
                // decodeBase64 must use the same flags to read it back.
                return Base64.encodeToString(data, 11);
            }
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 144), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 163) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 126), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 197) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public byte[] decodeBase64(String base64Str) throws SecBoxCipherException {
        try {
            if (DataUtils.isEmptyString(base64Str)) {
                throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 179), -1);
            } else {
                // Base64.decode throws IllegalArgumentException on malformed input, and the
                // Throwable branch below catches it.
                return Base64.decode(base64Str, 11);
            }
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 90), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 81) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 39), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 119) + e.getMessage());
            // Unlike the other wrappers, this branch throws code -17 and does not attach the
            // original exception as the cause.
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 76), -17);
        }
    }

    public byte[] encryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        // A null or empty data or key array is rejected with code -1 before any native call is
        // made.
        if(!DataUtils.isEmptyBytes(data) && !DataUtils.isEmptyBytes(key)) {
            try {
                return this.buildPacket(data, key);
            } catch (SecBoxCipherException e) {
                LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 191), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 23) + e.getMessage());
                throw e;
            } catch (Throwable e) {
                LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 58), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 6) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        } else {
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 227), -1);
        }
    }

    public byte[] decryptBytes(byte[] data, byte[] key) throws SecBoxCipherException {
        try {
            return this.decryptPacket(data, key);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 61), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 50) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 113), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 84) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    public String encryptString(String rawData, byte[] key) throws SecBoxCipherException {
        try {
            // getBytes() uses the platform default charset, and decryptToString decodes with new
            // String() on the same default. An empty string becomes an empty array, so
            // encryptBytes rejects it with -1. A null rawData throws NullPointerException, which
            // the Throwable branch turns into -1000.
            byte[] encryptedBytes = this.encryptBytes(rawData.getBytes(), key);
            return this.encodeBase64(encryptedBytes);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 116), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 237) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 65), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 36) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Passes the call straight to decryptToString.
     */
    public String decryptString(String String, byte[] key) throws SecBoxCipherException {
        return this.decryptToString(String, key);
    }

    /**
     * Reverses encryptString in three steps: Base64-decode with the URL-safe flags, decrypt the
     * packet, then build a String from the default charset.
     */
    public String decryptToString(String encryptedData, byte[] key) throws SecBoxCipherException {
        try {
            byte[] encryptedBytes = this.decodeBase64(encryptedData);
            byte[] decryptedBytes = this.decryptBytes(encryptedBytes, key);
            return new String(decryptedBytes);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 82), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 64) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 34), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 223) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Gets its map from encryptStringToMap, so the JSON holds one entry whose value is the Base64
     * text of the encrypted packet. It returns null, after logging, when that helper produced no
     * map.
     */
    public String decryptToJson(String encryptedData, byte[] key) throws SecBoxCipherException {
        Map<String, String> resultMap = this.encryptStringToMap(encryptedData, key);
        // The map is null only when encryptBytes returned a null or empty array.
        if (resultMap != null) {
            // Passing false keeps the HashMap's own iteration order, which does not depend on
            // insertion order.
            return this.mapToJson(resultMap, false);
        } else {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 19), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 15));
            return null;
        }
    }

    private Map<String, String> encryptStringToMap(String string, byte[] key) throws SecBoxCipherException {
        // TextUtils.isEmpty treats null and "" alike, and both raise code -19.
        if (TextUtils.isEmpty(string)) {
            throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 171), -19);
        }
        try {
            Map map = null;
            // Unlike encryptString, this path encodes with an explicitly named charset. An unknown
            // charset name surfaces as UnsupportedEncodingException and becomes code -26.
            byte[] encrypted = this.encryptBytes(string.getBytes(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 188)), key);
            // A map is created only when encryption produced bytes; otherwise null is returned to
            // the caller.
            if (encrypted != null && encrypted.length != 0) {
                map = new HashMap();
                map.put(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 102), Base64.encodeToString(encrypted, 11));
            }

            return (Map)map;
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 73), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 152) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 51), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 234) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 209), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 73) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    private Map<String, String> encryptMapValues(Map<String, String> src, byte[] key) throws SecBoxCipherException {
        // Rejects a null or empty map with -19 before it is serialized.
        if (src == null || src.size() == 0) {
            throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 200), -19);
        }
        try {
            // The entire map is flattened to one string by MapUtils.mapToString and encrypted as a
            // single packet, so the result holds one entry, not one per source entry.
            String strMap = MapUtils.mapToString(src);
            Map map = null;
            byte[] encryptedBytes = this.encryptBytes(strMap.getBytes(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 47)), key);
            if (encryptedBytes != null && encryptedBytes.length != 0) {
                map = new HashMap();
                map.put(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 72), Base64.encodeToString(encryptedBytes, 11));
            }

            return map;
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 175), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 33) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 67), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 114) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 83), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 218) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Passes the call to encryptMapValues and does not add further wrapping or logging of its own.
     */
    public Map<String, String> encryptMap(Map<String, String> src, byte[] key) throws SecBoxCipherException {
        return this.encryptMapValues(src, key);
    }

    public byte[] encryptMapToBytes(Map<String, String> src, byte[] key) throws SecBoxCipherException {
        // An empty or null map raises -19 here, before encryptMap is called.
        if (src != null && src.size() != 0) {
            try {
                Map<String, String> resultMap = this.encryptMap(src, key);
                List<String> keyList = new ArrayList(resultMap.keySet());
                StringBuilder sb = new StringBuilder();

                // Appends key, separator and value for every entry, and adds a trailing separator
                // after every entry except the last. Two entries k1/v1 and k2/v2 give k1 S v1 T k2
                // S v2. Because encryptMap returns a single entry, the loop normally runs once.
                for(int i = 0; i < keyList.size(); ++i) {
                    String k = (String)keyList.get(i);
                    String v = (String)resultMap.get(k);
                    if (i == keyList.size() - 1) {
                        sb.append(k).append(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 252)).append(v);
                    } else {
                        sb.append(k).append(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 52)).append(v).append(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 242));
                    }
                }

                // Encodes the joined text with the platform default charset.
                return sb.toString().getBytes();
            } catch (SecBoxCipherException e) {
                LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 153), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 145) + e.getMessage());
                throw e;
            } catch (Throwable e) {
                LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 215), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 21) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        } else {
            throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 52), -19);
        }
    }

    public String encryptQuery(String query, byte[] key) throws SecBoxCipherException {
        return this.buildEncryptedQuery(query, key);
    }

    private String buildEncryptedQuery(String query, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(query)) {
            throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 146), -1);
        }
        // queryurl is the part of the query before the first separator and stays null when no
        // separator is present. The check below then rejects both that case and a query that
        // starts with the separator.
        String queryurl = null;
        if (!TextUtils.isEmpty(query) && query.contains(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 229))) {
            // The limit of 2 stops the split after the first match, so array[0] is the prefix
            // whatever the rest contains.
            String[] array = query.split(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 27), 2);
            queryurl = array[0];
        }

        if (TextUtils.isEmpty(queryurl)) {
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 35), -19);
        }
        // The whole query string, prefix included, is handed to MapUtils.parseToMap. A null or
        // empty result means no parameters were found and raises -19.
        Map map = MapUtils.parseToMap(query);
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 41), -19);
        }
        try {
            String totalBody = null;
            String strMap = MapUtils.mapToString(map);
            byte[] encryptedBytes = this.encryptBytes(strMap.getBytes(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 135)), key);
            if (encryptedBytes != null && encryptedBytes.length != 0) {
                // The format string receives the original prefix and the URL-safe Base64 packet,
                // so only the parameters are hidden while the prefix stays readable.
                totalBody = String.format(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 72), queryurl, Base64.encodeToString(encryptedBytes, 11));
            } else {
                // An empty encryption result yields an empty string rather than an exception.
                totalBody = "";
            }

            return (String)totalBody;
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 169), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 7) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 80), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 145) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 126), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 56) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    private byte[] buildPacket(byte[] data, byte[] key) throws SecBoxCipherException {
        // A new 16-byte IV is drawn for every packet and stored in it, so decryptPacket can read
        // it back instead of needing it from the caller.
        byte[] iv = this.randomBytes(16);
        String keyId = OOO0o0OO_2.O0ooOOOO(new byte[]{}, 117);
        byte[] encryptedContent = SecBoxNative.aesEncrypt(data, key, iv);
        // The result of SecBoxNative.rsaEncrypt on the same key goes into the packet's recipient
        // field. decryptPacket reads this field but decrypts with the key it is given.
        byte[] recipient = SecBoxNative.rsaEncrypt(key);
        // The arguments are, in order: key id, version 1, algorithm 19, ciphertext, IV and
        // recipient. This is the same order decryptPacket uses when it rebuilds the packet from a
        // parsed header.
        CryptoPacket packet = new CryptoPacket(keyId, 1, 19, encryptedContent, iv, recipient);
        return packet.toBytes();
    }

    private byte[] decryptPacket(byte[] packet, byte[] key) throws SecBoxCipherException {
        if (!DataUtils.isEmptyBytes(packet) && !DataUtils.isEmptyBytes(key)) {
            byte[] versionBytes = new byte[2];
            // Anything shorter than 12 bytes cannot contain the version field, so it is rejected
            // with -20 before arraycopy could go out of bounds. An 11-byte packet, for example,
            // fails here.
            if (packet.length < 12) {
                throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 206), -20);
            } else {
                // The packet version occupies bytes 10 and 11
                System.arraycopy(packet, 10, versionBytes, 0, 2);
                int packetVersion = ByteConverter.toInt(versionBytes);
                // Only packets whose 2-byte field converts to 500 through ByteConverter.toInt are
                // accepted. Any other value is put into the message and thrown with code -21.
                if (packetVersion != 500) {
                    throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 174) + packetVersion + O0ooOOOO_2.O0ooOOOO(new byte[]{}, 73), -21);
                } else {
                    PacketParser parser = new PacketParser(packet);
                    CryptoHeader header = parser.parseHeader();
                    // A null header, an empty key id and a null body each stop decryption with
                    // their own code: -20, -20 and -23.
                    if (header == null) {
                        LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 147), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 63));
                        throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 48), -20);
                    } else {
                        String keyIdentifier = header.getKeyId();
                        if (TextUtils.isEmpty(keyIdentifier)) {
                            LogUtils.logError(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 17), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 250));
                            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 131), -20);
                        } else {
                            byte[] encryptedContent = parser.getContent();
                            if (encryptedContent == null) {
                                LogUtils.logError(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 36), O0ooOOOO_2.O0ooOOOO(new byte[]{}, 134));
                                throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 82), -23);
                            } else {
                                // The parsed fields are copied into a CryptoPacket, together with
                                // the header, extension and trailer data. Only the IV and content
                                // are used afterwards.
                                CryptoPacket parsedPacket = new CryptoPacket(keyIdentifier, header.getVersion(), header.getAlgorithm(), encryptedContent, parser.getIv(), parser.getRecipient());
                                parsedPacket.setHeaderData(parser.getHeaderData());
                                parsedPacket.setExtensionData(parser.getExtensionData());
                                parsedPacket.setTrailerData(parser.getTrailerData());
                                byte[] iv = parsedPacket.getIv();
                                byte[] rawData = parsedPacket.getContent();
                                // Decrypts with the caller's key rather than with anything
                                // recovered from the recipient field. A wrong key therefore fails
                                // inside the native call or yields wrong bytes.
                                byte[] decryptedData = SecBoxNative.aesDecrypt(rawData, key, iv);
                                return decryptedData;
                            }
                        }
                    }
                }
            }
        } else {
            throw new SecBoxCipherException(OOO0o0OO_2.O0ooOOOO(new byte[]{}, 177), -1);
        }
    }

    /**
     * Null or empty data raises -1; otherwise DataUtils.bytesToString does the conversion.
     */
    private String encodeChecked(byte[] data) throws SecBoxCipherException {
        if (DataUtils.isEmptyBytes(data)) {
            throw new SecBoxCipherException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 125), -1);
        } else {
            return DataUtils.bytesToString(data);
        }
    }

    private String mapToJson(Map<String, String> map, boolean orderedByKey) {
        try {
            List<String> keyList = new ArrayList(map.keySet());
            // Sorting is optional. Without it, keys follow the map's own iteration order, so the
            // same map can produce differently ordered JSON.
            if (orderedByKey) {
                Collections.sort(keyList);
            }

            JSONObject obj = new JSONObject();

            for(int i = 0; i < keyList.size(); ++i) {
                String key = (String)keyList.get(i);
                String value = (String)map.get(key);
                obj.put(key, value);
            }

            return obj.toString();
        } catch (JSONException e) {
            String errMessage = e.getMessage();
            LogUtils.logException(O0ooOOOO_2.O0ooOOOO(new byte[]{}, 151), OOO0o0OO_2.O0ooOOOO(new byte[]{}, 142) + errMessage, e);
            // On a JSONException it logs the error and returns an empty string rather than null,
            // so the caller cannot tell this apart from a valid result by checking for null.
            return "";
        }
    }
}
