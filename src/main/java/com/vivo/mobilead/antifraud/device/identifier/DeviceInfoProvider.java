/*
 * Picks one IdSource subclass from the lowercased Build.MANUFACTURER and forwards identifier
 * requests to it with a fixed 150 ms timeout. It also reads battery fields from the sticky battery
 * broadcast, using the shared ContextHolder.context. The source is chosen once, in the
 * constructor, and kept in vendorSource. getIdentifier then only delegates, so an unknown
 * manufacturer or a null context yields "" on every call.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.context.ContextHolder;

import java.util.HashMap;
import java.util.Map;

import textguard.runtime.codec.strings.decoder.StringDecoder2;
import textguard.runtime.codec.strings.decoder.StringDecoder3;

public class DeviceInfoProvider {

    /**
     * Set only by the Context constructor and never reassigned. It stays null for the no-argument
     * constructor, for a null context, and for a manufacturer matching no branch.
     */
    private IdSource vendorSource;
    private Context context;
    /**
     * Passed to the source's readId as its time budget.
     */
    private static final long TIMEOUT_MS = 150L;

    /**
     * Leaves both fields null, so getIdentifier on such an instance always returns "".
     */
    public DeviceInfoProvider() {
    }

    /**
     * A null context skips source selection entirely and leaves vendorSource null.
     */
    public DeviceInfoProvider(Context context){
        this.context = context;
        IdSource source = null;
        if (context != null) {
            // Picks the identifier source matching the device manufacturer
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // Matching uses contains on the lowercased name and the branches are tested top to
            // bottom. A manufacturer string containing two of the decoded markers therefore gets
            // the earlier branch's source. Reordering the chain can change which source a device
            // uses.
            if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 94))) {
                source = new ServiceIdSource(context);
            }
            else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 188))) {
                source = new VendorSource2(context);
            }
            else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 175))) {
                source = new VendorSource3(context);
            }
            else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 253))) {
                source = new ContentIdSource(context);
            }
            else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 211))) {
                source = new VendorSource5(context);
            }
            else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 169))) {
                source = new VendorSource6(context);
            }
            else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 96))) {
                source = new VendorSource7(context);
            }
            else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 252))) {
                source = new VendorSource8(context);
            }
            else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 37))) {
                source = new ContentProviderIdSource(context);
            }
            else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 179))) {
                source = new ReflectiveIdSource(context);
            }
            else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 70))) {
                source = new ServiceBinderIdSource(context);
            }
        }
        // The source is stored whether or not a branch matched; null is handled by getIdentifier.
        vendorSource = source;
    }

    /**
     * Builds a source with the same branch order and classes as the constructor, but from
     * separately decoded markers. It returns null without a context and when nothing matches, and
     * it does not touch vendorSource.
     */
    private IdSource createVendorSource(){
        IdSource source = null;
        if (context == null){
            return null;
        }

        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 68))) {
            source = new ServiceIdSource(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 140))) {
            source = new VendorSource2(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 80))) {
            source = new VendorSource3(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 235))) {
            source = new ContentIdSource(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 60))) {
            source = new VendorSource5(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 91))) {
            source = new VendorSource6(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 12))) {
            source = new VendorSource7(context);
        }
        else if (manufacturer.contains(StringDecoder3.dbHelper(new byte[]{}, 25))) {
            source = new VendorSource8(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 21))) {
            source = new ContentProviderIdSource(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 76))) {
            source = new ReflectiveIdSource(context);
        }
        else if (manufacturer.contains(StringDecoder2.timer(new byte[]{}, 172))) {
            source = new ServiceBinderIdSource(context);
        }
        return source;
    }

    /**
     * The empty string doubles as the "no source" result, so callers cannot tell a missing source
     * from a source that returned "".
     */
    public final String getIdentifier() {
        if (vendorSource == null){
            return "";
        }
        return vendorSource.readId(TIMEOUT_MS);
    }

    /**
     * Returns a map of up to five integer battery fields. It reads the process-wide
     * ContextHolder.context rather than the instance context, so it works before any
     * DeviceInfoProvider exists. The map is empty when that context is null, no sticky intent
     * exists, or registerReceiver throws.
     */
    public static Map<String, Integer> getBatteryInfo(){
        Map<String, Integer> batteryInfo = new HashMap<>();
            Context context = ContextHolder.context;
            if (context == null){
                return batteryInfo;
            }

            Intent batteryStatus;
            try {
                // Sticky broadcast: a null receiver returns the last broadcast intent
                batteryStatus = context.registerReceiver(null, new IntentFilter(StringDecoder3.dbHelper(new byte[]{}, 185)));
                if (batteryStatus == null) {
                    return batteryInfo;
                }
                // Missing extras fall back to 0, except level, which falls back to 100. For
                // example, an intent lacking the level extra reports a level of 100.
                int plugged = batteryStatus.getIntExtra(StringDecoder3.dbHelper(new byte[]{}, 139), 0);
                int status = batteryStatus.getIntExtra(StringDecoder2.timer(new byte[]{}, 37), 0);
                int level = batteryStatus.getIntExtra(StringDecoder2.timer(new byte[]{}, 233), 100);
                int health = batteryStatus.getIntExtra(StringDecoder2.timer(new byte[]{}, 29), 0);
                int temperature = batteryStatus.getIntExtra(StringDecoder2.timer(new byte[]{}, 25), 0);

                // The puts come after all five reads, so a failure while reading leaves the map
                // empty rather than half filled.
                batteryInfo.put(StringDecoder2.timer(new byte[]{}, 170), plugged);
                batteryInfo.put(StringDecoder3.dbHelper(new byte[]{}, 188), status);
                batteryInfo.put(StringDecoder2.timer(new byte[]{}, 23), level);
                batteryInfo.put(StringDecoder3.dbHelper(new byte[]{}, 210), health);
                batteryInfo.put(StringDecoder3.dbHelper(new byte[]{}, 122), temperature);
            }catch (Exception e){

            }

        // Any exception from registerReceiver or the extras is swallowed, and the map is returned
        // in whatever state it reached.
        return batteryInfo;
    }

}
