package com.vivo.mobilead.antifraud.battery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectInvoker;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import ads.guard.text.codec.strings.StringDecoder;
import ads.guard.text.codec.strings.StringDecoder2;

public final class CellInfoCollector {

    private Object telephonyService = null;
    private Context context = null;

    public CellInfoCollector() {
        try {
            Context ctx = ContextHolder.context;
            if (ctx != null) {
                this.context = ctx;
                this.telephonyService = getTelephonyManager();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    // Looks up a no-argument method by name and returns its int result.
    private static int invokeIntMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = target.getClass();
        Method method = cls.getDeclaredMethod(methodName);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return ((Integer) method.invoke(target, args)).intValue();
    }

    private CellLocation parseCellInfoList(List<?> list) {
        if (list != null && !list.isEmpty()) {
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            GsmCellLocation gsmLocation = null;
            CdmaCellLocation cdmaLocation = null;
            int type = 0;
            for (int i = 0; i < list.size(); i++) {
                Object cellInfo = list.get(i);
                if (cellInfo == null) {
                    continue;
                }
                try {
                    Class<?> firstGsmClass = cl.loadClass(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 34)));
                    Class<?> secondGsmClass = cl.loadClass(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 170)));
                    Class<?> thirdGsmClass = cl.loadClass(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 191)));
                    Class<?> cdmaClass = cl.loadClass(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 87)));

                    if (firstGsmClass.isInstance(cellInfo)) {
                        type = 1;
                    } else if (secondGsmClass.isInstance(cellInfo)) {
                        type = 2;
                    } else if (thirdGsmClass.isInstance(cellInfo)) {
                        type = 3;
                    } else if (cdmaClass.isInstance(cellInfo)) {
                        type = 4;
                    } else {
                        type = 0;
                    }

                    if (type > 0) {
                        Object casted;
                        if (type == 1) {
                            casted = firstGsmClass.cast(cellInfo);
                        } else if (type == 2) {
                            casted = secondGsmClass.cast(cellInfo);
                        } else if (type == 3) {
                            casted = thirdGsmClass.cast(cellInfo);
                        } else {
                            casted = cdmaClass.cast(cellInfo);
                        }
                        Object cellDetails = invokeMethod(casted, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 153)));
                        if (cellDetails == null) {
                            continue;
                        }

                        if (type == 4) {
                            cdmaLocation = new CdmaCellLocation();
                            int sid = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 157)));
                            int nid = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 177)));
                            int bid = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 79)));
                            int bLon = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 203)));
                            cdmaLocation.setCellLocationData(bid,
                                    invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 84))),
                                    bLon, sid, nid);
                            break;
                        }

                        int lac;
                        int cid;
                        if (type == 3) {
                            lac = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 104)));
                            cid = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 56)));
                            gsmLocation = new GsmCellLocation();
                        } else {
                            lac = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 75)));
                            cid = invokeIntMethod(cellDetails, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 190)));
                            gsmLocation = new GsmCellLocation();
                        }
                        gsmLocation.setLacAndCid(lac, cid);
                        break;
                    }
                } catch (Exception e) {
                    // ignore exception, continue
                }
            }
            if (type == 4) {
                return cdmaLocation;
            }
            return gsmLocation;
        }
        return null;
    }

    private Object callContextMethod(String name) {
        try {
            Context ctx = this.context;
            if (ctx != null) {
                Context receiver = ctx.getApplicationContext();
                String reflectedMethod = TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 73));
                Class<?>[] paramTypes = { String.class };
                Object result = ReflectInvoker.invoke(receiver, reflectedMethod, paramTypes, new Object[] { name });
                return result;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    // Probes for platform-specific classes: 1 or 2 when found, 0 when neither, -1001 when access is denied.
    private static int detectTelephonyType() {
        try {
            Class.forName(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 20)));
            return 1;
        } catch (Exception e) {
            try {
                Class.forName(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 121)));
                return 2;
            } catch (SecurityException e1) {
                return -1001;
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    private Object getTelephonyManager() {
        int type = detectTelephonyType();
        String serviceName;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return null;
                }
                serviceName = StringDecoder2.decode(new byte[] {}, 171);
            } else {
                serviceName = StringDecoder2.decode(new byte[] {}, 42);
            }
        } else {
            serviceName = StringDecoder.decode(new byte[] {}, 157);
        }
        String decoded = TextCodec.decodeString(serviceName);
        Object result = callContextMethod(decoded);
        return result;
    }

    private static Object invokeMethod(Object target, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> targetClass = target.getClass();
        Class<?>[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> argClass = args[i].getClass();
            if (argClass == Integer.class) {
                argClass = Integer.TYPE;
            }
            paramTypes[i] = argClass;
        }
        Method method = targetClass.getDeclaredMethod(methodName, paramTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        Object result = method.invoke(target, args);
        return result;
    }

    private Class<?> loadPhoneClass() {
        String className = null;
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        int type = detectTelephonyType();
        if (type == 0) {
            className = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 174));
        } else if (type == 1) {
            className = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 223));
        } else if (type == 2) {
            className = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 137));
        }
        Class<?> cls = null;
        try {
            cls = cl.loadClass(className);
        } catch (Exception e) {
        }
        return cls;
    }

    private static boolean checkLocationPermission() {
        Context ctx = ContextHolder.context;
        if (ctx == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            String permission = StringDecoder2.decode(new byte[] {}, 149);
            int check = ctx.checkSelfPermission(permission);
            return check == 0;
        }
        return true;
    }

    private CellLocation getCellLocation() {
        int type = detectTelephonyType();
        String serviceName;
        Object telephonyObj = null;
        try {
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        serviceName = null;
                    } else {
                        serviceName = StringDecoder2.decode(new byte[] {}, 218);
                        telephonyObj = callContextMethod(TextCodec.decodeString(serviceName));
                    }
                } else {
                    serviceName = StringDecoder2.decode(new byte[] {}, 160);
                    telephonyObj = callContextMethod(TextCodec.decodeString(serviceName));
                }
            } else {
                serviceName = StringDecoder.decode(new byte[] {}, 150);
                telephonyObj = callContextMethod(TextCodec.decodeString(serviceName));
            }

            if (telephonyObj == null) {
                return null;
            }

            Class<?> phoneClass = loadPhoneClass();
            Object location;
            if (phoneClass.isInstance(telephonyObj)) {
                Object casted = phoneClass.cast(telephonyObj);
                String lookupMethod = TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 205));
                location = null;
                // Try the lookup without arguments, then with an index of 0 and 1.
                try {
                    location = invokeMethod(casted, lookupMethod);
                } catch (Exception e) {
                    // ignore
                }
                if (location == null) {
                    try {
                        location = invokeMethod(casted, lookupMethod, Integer.valueOf(0));
                        if (location == null) {
                            location = invokeMethod(casted, lookupMethod, Integer.valueOf(1));
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (location == null) {
                    String indexedLookupMethod = TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 47));
                    try {
                        location = invokeMethod(casted, indexedLookupMethod, Integer.valueOf(1));
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (location == null) {
                    // Fall back to building a location from the cell list.
                    String listMethod = TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 198));
                    List<?> cellInfos = null;
                    try {
                        Object result = invokeMethod(casted, listMethod);
                        cellInfos = (List<?>) result;
                    } catch (Exception e) {
                        // ignore
                    }
                    location = parseCellInfoList(cellInfos);
                }
            } else {
                location = null;
            }

            if (location != null) {
                return (CellLocation) location;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public final String getDeviceId() {
        String deviceId = "";
        String id = null;
        try {
            id = deviceId;
            Context ctx = ContextHolder.context;
            boolean hasPermission = false;
            if (ctx != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    String permission = StringDecoder2.decode(new byte[] {}, 250);
                    int check = ctx.checkSelfPermission(permission);
                    hasPermission = check == 0;
                } else {
                    hasPermission = true;
                }
            }
            if (!hasPermission) {
                return "";
            }
            Object service = this.telephonyService;
            if (service != null) {
                String methodName = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 252));
                id = (String) ReflectInvoker.invoke(service, methodName);
                if (id != null && !id.isEmpty()) {
                    deviceId = id;
                } else {
                    String fallbackMethodName = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 144));
                    String fallbackId = (String) ReflectInvoker.invoke(this.telephonyService, fallbackMethodName);
                    if (fallbackId != null) {
                        deviceId = fallbackId;
                    }
                }
            }
        } catch (Exception e) {
            deviceId = id;
        }
        return deviceId;
    }

    public final HashMap<String, String> getCellInfo() {
        HashMap<String, String> info = new HashMap<>();
        String fallbackValue;
        try {
            PackageManager pm = this.context.getPackageManager();
            String firstPermission = StringDecoder2.decode(new byte[] {}, 127);
            int firstCheck = pm.checkPermission(firstPermission, this.context.getPackageName());
            String secondPermission = StringDecoder.decode(new byte[] {}, 28);
            int secondCheck = pm.checkPermission(secondPermission, this.context.getPackageName());
            if (firstCheck != 0 && secondCheck != 0) {
                return info;
            }
            fallbackValue = TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 87));
        } catch (Exception e) {
            info.put(StringDecoder2.decode(new byte[] {}, 239), "");
            return info;
        }
        try {
            CellLocation cellLocation = getCellLocation();
            if (cellLocation == null) {
                Object service = this.telephonyService;
                if (service != null) {
                    cellLocation = (CellLocation) ReflectInvoker.invoke(service,
                            TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 88)));
                }
            }
            if (cellLocation == null) {
                return info;
            }
            if (cellLocation instanceof GsmCellLocation) {
                String typeKey = StringDecoder.decode(new byte[] {}, 128);
                info.put(typeKey, TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 110)));
                GsmCellLocation gsmCell = (GsmCellLocation) cellLocation;
                info.put(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 236)), String.valueOf(gsmCell.getCid()));
                info.put(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 181)), String.valueOf(gsmCell.getLac()));
            } else if (cellLocation instanceof CdmaCellLocation) {
                String typeKey = StringDecoder.decode(new byte[] {}, 51);
                info.put(typeKey, TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 52)));
                CdmaCellLocation cdmaCell = (CdmaCellLocation) cellLocation;
                info.put(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 22)), String.valueOf(cdmaCell.getBaseStationId()));
                info.put(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 184)), String.valueOf(cdmaCell.getNetworkId()));
                info.put(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 204)), String.valueOf(cdmaCell.getSystemId()));
                info.put(TextCodec.decodeString(StringDecoder2.decode(new byte[] {}, 157)), String.valueOf(cdmaCell.getBaseStationLatitude()));
                info.put(TextCodec.decodeString(StringDecoder.decode(new byte[] {}, 230)), String.valueOf(cdmaCell.getBaseStationLongitude()));
            }
        } catch (Exception e) {
            info.put(StringDecoder2.decode(new byte[] {}, 239), fallbackValue);
            return info;
        }
        return info;
    }
}
