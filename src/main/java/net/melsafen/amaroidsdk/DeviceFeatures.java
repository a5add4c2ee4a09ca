/*
 * Maps feature and ABI name strings to single bits of a long, and ORs the bits for a list of names
 * into one mask. Both tables are public static maps created by their field initializers and filled
 * in the static block, which runs when the class is initialized, before either mask method can
 * return. featureMask and abiMask walk their list the same way and skip names absent from the
 * table. featureMask also forces two bits on.
 */
package net.melsafen.amaroidsdk;

import java.util.HashMap;
import java.util.List;

public class DeviceFeatures {
    /**
     * Maps a feature name to its bit. Every value put in the static block is a distinct power of
     * two below the sign bit, so masks built from these entries stay non-negative. The map is
     * public and mutable, so later puts change what featureMask returns.
     */
    public static HashMap<String, Long> features = new HashMap<>();
    /**
     * Maps an ABI name to its bit and is filled the same way. Its entries use the low eight bits,
     * and arm64 and arm64-v8a get separate bits.
     */
    public static HashMap<String, Long> abis = new HashMap<>();

    /**
     * ORs the bit of each known name. Unknown names and duplicates add nothing, and a null list
     * throws NullPointerException in the loop. The two constants returned are the bits the table
     * gives screen.landscape and screen.portrait, so an empty list yields 0xC0000. Example: camera
     * (0x8), wifi (0x200000000) and an unknown name give 0x200000008, then 0x2000C0008 once the
     * screen bits are added.
     */
    public static long featureMask(List<String> featureNames) {
        long result = 0L;
        for (String feature : featureNames) {
            Long bit = features.get(feature);
            if (bit != null) {
                result |= bit;
            }
        }
        // landscape and portrait screen support are always reported
        return result | 0x40000L | 0x80000L;
    }

    /**
     * Does the same OR over the abis table with no forced bits, so an empty list or only unknown
     * names yields 0. For example, x86 and x86_64 give 0x8 | 0x80 = 0x88.
     */
    public static long abiMask(List<String> abiNames) {
        long result = 0L;
        for (String abi : abiNames) {
            Long bit = abis.get(abi);
            if (bit != null) {
                result |= bit;
            }
        }
        return result;
    }

    static {
        // Static and field initializers run in textual order, so these puts depend on the maps
        // declared at the top already being created.
        features.put("android.hardware.audio.low_latency", 0x1L); // 1
        features.put("android.hardware.bluetooth", 0x4L);
        features.put("android.hardware.camera", 0x8L);
        features.put("android.hardware.camera.autofocus", 0x10L);
        features.put("android.hardware.camera.flash", 0x20L);
        features.put("android.hardware.camera.front", 0x40L);
        features.put("android.hardware.location", 0x80L);
        features.put("android.hardware.location.network", 0x100L);
        features.put("android.hardware.location.gps", 0x200L);
        features.put("android.hardware.microphone", 0x400L);
        features.put("android.hardware.nfc", 0x800L);
        features.put("android.hardware.sensor.accelerometer", 0x1000L);
        features.put("android.hardware.sensor.barometer", 0x2000L);
        features.put("android.hardware.sensor.compass", 0x4000L);
        features.put("android.hardware.sensor.gyroscope", 0x8000L);
        features.put("android.hardware.sensor.light", 0x10000L);
        features.put("android.hardware.sensor.proximity", 0x20000L);
        features.put("android.hardware.screen.landscape", 0x40000L);
        features.put("android.hardware.screen.portrait", 0x80000L);
        features.put("android.hardware.telephony", 0x100000L);
        features.put("android.hardware.telephony.cdma", 0x200000L);
        features.put("android.hardware.telephony.gsm", 0x400000L);
        features.put("android.hardware.type.television", 0x800000L);
        features.put("android.hardware.faketouch", 0x1000000L);
        features.put("android.hardware.faketouch.multitouch.distinct", 0x2000000L);
        features.put("android.hardware.faketouch.multitouch.jazzhand", 0x4000000L);
        features.put("android.hardware.touchscreen", 0x8000000L);
        features.put("android.hardware.touchscreen.multitouch", 0x10000000L);
        features.put("android.hardware.touchscreen.multitouch.distinct", 0x20000000L);
        features.put("android.hardware.touchscreen.multitouch.jazzhand", 0x40000000L);
        features.put("android.hardware.usb.host", 0x80000000L);
        features.put("android.hardware.usb.accessory", 0x100000000L); // 4294967296
        features.put("android.hardware.wifi", 0x200000000L);
        features.put("android.software.live_wallpaper", 0x400000000L);
        features.put("android.software.sip", 0x800000000L);
        features.put("android.software.sip.voip", 0x1000000000L);
        features.put("android.hardware.audio.output", 0x2000000000L);
        features.put("android.hardware.audio.pro", 0x4000000000L);
        features.put("android.hardware.bluetooth_le", 0x8000000000L);
        features.put("android.hardware.camera.any", 0x10000000000L);
        features.put("android.hardware.camera.capability.manual_post_processing", 0x20000000000L);
        features.put("android.hardware.camera.capability.manual_sensor", 0x40000000000L);
        features.put("android.hardware.camera.capability.raw", 0x80000000000L);
        features.put("android.hardware.camera.external", 0x100000000000L);
        features.put("android.hardware.camera.level.full", 0x200000000000L);
        features.put("android.hardware.type.automotive", 0x400000000000L);
        features.put("android.hardware.type.watch", 0x800000000000L);
        features.put("android.hardware.fingerprint", 0x1000000000000L);
        features.put("android.hardware.gamepad", 0x2000000000000L);
        features.put("android.hardware.consumerir", 0x4000000000000L);
        features.put("android.hardware.nfc.hce", 0x8000000000000L);
        features.put("android.hardware.opengles.aep", 0x10000000000000L);
        features.put("android.hardware.sensor.ambient_temperature", 0x20000000000000L);
        features.put("android.hardware.sensor.hifi_sensors", 0x40000000000000L);
        features.put("android.hardware.sensor.heartrate", 0x80000000000000L);
        features.put("android.hardware.sensor.heartrate.ecg", 0x100000000000000L);
        features.put("android.hardware.sensor.relative_humidity", 0x200000000000000L);
        features.put("android.hardware.sensor.stepcounter", 0x400000000000000L);
        features.put("android.hardware.sensor.stepdetector", 0x800000000000000L);
        features.put("android.hardware.wifi.direct", 0x1000000000000000L);
        features.put("android.software.webview", 0x2000000000000000L);
        features.put("android.software.input_methods", 0x4000000000000000L);


        // ABI bits start again at 0x1 in their own map, so an ABI bit and a feature bit with the
        // same value are unrelated.
        abis.put("armeabi", 0x1L);
        abis.put("armeabi-v7a", 0x2L);
        abis.put("mips", 0x4L);
        abis.put("x86", 0x8L);
        abis.put("arm64", 0x10L);
        abis.put("arm64-v8a", 0x20L);
        abis.put("mips64", 0x40L);
        abis.put("x86_64", 0x80L);
    }
}
