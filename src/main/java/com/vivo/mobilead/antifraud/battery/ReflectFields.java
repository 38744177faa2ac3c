/*
 * Reads the static fields of a class whose name is decoded at run time, keeping those whose
 * lower-cased names appear in one of two decoded name lists chosen by the flag. With the flag set,
 * it also tries to read one extra named value and store its string form under a decoded key. Any
 * exception stops the scan and returns the entries gathered so far.
 */
package com.vivo.mobilead.antifraud.battery;

import java.lang.reflect.Field;
import java.util.HashMap;

import com.vivo.mobilead.antifraud.util.ReflectInvoker;
import com.vivo.mobilead.antifraud.util.TextCodec;
import ads.text.codec.core.impl.StringDecoder;
import ads.text.codec.core.impl.StringDecoder2;

public final class ReflectFields {

  public static HashMap<String, String> collectStaticFields(boolean reqClsId) {
    HashMap<String, String> sMap = new HashMap<>();
    try {
      String fullClass = TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 159));
      Field[] flds = ReflectInvoker.fieldsOf(fullClass);
      String sfStr;
      if (reqClsId) {
        try {
          // A failure here is swallowed, so the field scan below still runs.
          Object uuid = ReflectInvoker.getValue(fullClass, TextCodec.decodeString(StringDecoder2.decode(new byte[]{}, 249)));
          if (uuid != null) {
            sMap.put(TextCodec.decodeString(StringDecoder.decode(new byte[]{}, 132)), uuid.toString());
          }
        } catch (Throwable ep) {
        }
        sfStr = StringDecoder.decode(new byte[]{}, 7);
      } else {
        sfStr = StringDecoder.decode(new byte[]{}, 225);
      }
      sfStr = TextCodec.decodeString(sfStr);
      // Copy every static field whose lower-cased name appears in the decoded list.
      for (Field fld : flds) {
        fld.setAccessible(true);
        String fldName = fld.getName().toLowerCase();
        // The match is a substring test on the whole list, so a short name found inside a longer
        // listed name also matches.
        if (sfStr.contains(fldName)) {
          // A null field value throws here, which ends the loop through the outer catch.
          sMap.put(fldName, fld.get(null).toString());
        }
      }
    } catch (Exception ep) {
    }
    return sMap;
  }
}
