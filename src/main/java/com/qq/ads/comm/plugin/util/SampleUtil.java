package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.SM;

import java.util.Random;

import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class SampleUtil {
  private static final Random random = new Random(System.currentTimeMillis());
  
  public static void init() {}
  
  public static boolean isWithinRate(int actualRate, int targetRate) {
    return (actualRate > 0 && targetRate > 0 && (actualRate >= targetRate || random.nextInt(targetRate) < actualRate));
  }
  
  public static boolean shouldSample() {
    SM sm = GDTADManager.getInstance().getSM();
    return (sm != null) ? isWithinRate(sm.getInteger(StringDecoder2.decode(new byte[]{}, 204), 10), 10000) : false;
  }
}
