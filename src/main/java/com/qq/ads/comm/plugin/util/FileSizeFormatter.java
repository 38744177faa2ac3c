package com.qq.ads.comm.plugin.util;

import java.util.Locale;

import ads.protect.runtime.strings.CipherUtil.StringDecoder;
import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class FileSizeFormatter {
  public static String formatSize(long size) {
    return (size > 1048576L) ? formatMb(size) : formatKb(size);
  }
  
  public static String formatKb(long size) {
    return String.format(Locale.ENGLISH, 
        StringDecoder2.decode(new byte[]{}, 173), new Object[] {
          Float.valueOf((float)size / 1024.0F)
        });
  }
  
  public static String formatMb(long size) {
    return String.format(Locale.ENGLISH, 
        StringDecoder.decode(new byte[]{}, 120), new Object[] {
          Float.valueOf((float)size / 1048576.0F)
        });
  }
}
