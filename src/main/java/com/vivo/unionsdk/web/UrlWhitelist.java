/*
 * Decides whether a URL may receive cookies. It checks the scheme prefix, then matches the host
 * against a fixed list of allowed domains, subdomains included. The host comes from java.net.URI
 * after encodeSpecialChars has replaced the characters in a static map with decoded replacements,
 * so URLs containing them do not make the URI parsing throw. Any exception during matching is
 * logged and treated as not allowed.
 */
package com.vivo.unionsdk.web;

import android.text.TextUtils;

import game.core.common.ui.util.Logger2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import ads.runtime.support.text.decode.StringDecoder2;
import ads.runtime.support.text.decode.StringDecoder3;

public final class UrlWhitelist {
    /**
     * Filled once by the static initializer and afterwards only read by encodeSpecialChars.
     */
    private static final HashMap<Character, String> escapeMap = new HashMap<Character, String>();

    static {
        escapeMap.put('|', StringDecoder3.decode(new byte[]{}, 254));
        escapeMap.put('>', StringDecoder2.decode(new byte[]{}, 250));
        escapeMap.put('<', StringDecoder2.decode(new byte[]{}, 191));
        escapeMap.put('%', StringDecoder3.decode(new byte[]{}, 105));
        escapeMap.put('{', StringDecoder2.decode(new byte[]{}, 128));
        escapeMap.put('}', StringDecoder3.decode(new byte[]{}, 17));
        escapeMap.put('^', StringDecoder2.decode(new byte[]{}, 107));
        escapeMap.put('`', StringDecoder3.decode(new byte[]{}, 93));
        escapeMap.put(' ', StringDecoder2.decode(new byte[]{}, 247));
        escapeMap.put('"', StringDecoder3.decode(new byte[]{}, 40));
    }

    /**
     * Copies the URL one char at a time, replacing each char found in escapeMap with its mapped
     * string; all other chars pass through unchanged. A null URL throws, which isAllowedUrl avoids
     * with its emptiness check.
     */
    private static String encodeSpecialChars(String url) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char currentChar = url.charAt(i);
            if (escapeMap.containsKey(currentChar)) {
                result.append(escapeMap.get(currentChar));
            } else {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    public static boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Only URLs starting with one of the two accepted prefixes go on to host matching; any
        // other URL is rejected without parsing.
        if (!url.startsWith(StringDecoder3.decode(new byte[]{}, 96))
                && !url.startsWith(StringDecoder2.decode(new byte[]{}, 169))
                ) {
            return false;
        }

        // The allowed list is rebuilt on every call and holds two entries.
        ArrayList<String> hosts = new ArrayList<String>();
        hosts.add(StringDecoder3.decode(new byte[]{}, 154));
        hosts.add(StringDecoder3.decode(new byte[]{}, 14));

        // A URISyntaxException or any other exception from hostInList is logged and turned into
        // false.
        try {
            return hostInList(url, hosts);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.decode(new byte[]{}, 98), StringDecoder3.decode(new byte[]{}, 128), e);
            return false;
        }
    }

    // Check if url is in the host list (includes subdomains)
    public static boolean hostInList(String url, ArrayList<String> hosts) throws URISyntaxException {
        // Rejects a URL lacking this decoded prefix before any parsing, even when the caller has
        // already checked it.
        if (!url.startsWith(StringDecoder3.decode(new byte[]{}, 217))) {
            return false;
        }

        // Some url contain illegal characters, avoid exception when using java.net.URI()
        String cleanUrl = encodeSpecialChars(url);
        // getHost returns null for a URI without an authority, and the emptiness check below turns
        // that into false.
        String host = new URI(cleanUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // The host gets a decoded prefix, and any allowed entry that lacks one decoded prefix gets
        // another prepended. Matching is then a plain suffix test on these prefixed strings, which
        // accepts both the domain itself and its subdomains.
        String domain = StringDecoder3.decode(new byte[]{}, 102) + host;
        for (String allowedHost : hosts) {
            //补全前缀后按域名后缀匹配
            if (!allowedHost.startsWith(StringDecoder3.decode(new byte[]{}, 199))) {
                allowedHost = StringDecoder3.decode(new byte[]{}, 198) + allowedHost;
            }
            // The length guard stops an entry shorter than two characters from matching, so a
            // near-empty entry cannot accept every host.
            if (domain.endsWith(allowedHost) && allowedHost.length() >= 2) {
                return true;
            }
        }
        return false;
    }
}
