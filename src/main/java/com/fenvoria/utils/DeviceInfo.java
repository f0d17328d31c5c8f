/*
 * Gathers device, OS, telephony, network, CPU, memory and screen facts into one lazily created
 * shared instance that is read through getters. Two separate entry points fill it. initDeviceInfo
 * loads a cached or freshly hashed device id and runs the telephony and hardware probes, all gated
 * by the static permission flag. initBaseData fills the model, OS and screen fields with no such
 * gate. initDeviceInfo stores the Context in a static field that probeWifiMac reads, so the probe
 * depends on that call. Failures inside initDeviceInfo are caught, leaving fields at their earlier
 * values, empty strings or zeros.
 */
package com.fenvoria.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenvoria.exception.CrashUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class DeviceInfo {
    /**
     * Holds DisplayMetrics.density, the scale factor such as 2.75, as set by initBaseData.
     */
    private float dpi;

    /**
     * Set by initDeviceInfo and read by probeWifiMac; it is static because the probes are static
     * methods.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Read by getDeviceSn as the fallback after an empty imei.
     */
    public String oaid = "";
    /**
     * Persisted under the "device_id" preference, so the hashed id stays the same across launches.
     */
    private String deviceId = ""; // 设备id
    private String model = ""; // 设备型号
    private String osName = ""; // 操作系统名称
    private String osVersion = ""; // 操作系统版本
    private String osLanguage = ""; // 操作系统语言
    private String countryCode = ""; // 国家编号
    private String imei = "";  // imei : 手机序列号(设备标识)
    private String imsi = ""; // imsi : sim 卡(用户标志号:MCC+MNC+MSIN)
    private String simSn = ""; // sim卡 : 序列号(集成电路卡识别码)
    private String wifiMac = ""; // 设备的 MAC 地址
    private String cpuType = ""; // CPU 型号
    private String totalMem = ""; // 内存信息(单位:Mb)
    private String availMem = ""; // 可用内存(单位:Mb)
    private String androidId = "";

    private boolean isMobile;    // SIM 卡是否就绪
    private int screenWidth; // 屏幕信息-宽(单位是像素)
    private int screenHeight;    // 屏幕信息-高(单位是像素)
    private boolean isRoot;  // 是否 root 权限

    /**
     * When false, initDeviceInfo skips id generation and every telephony and hardware probe, and
     * probeDeviceId skips the IMEI and IMSI reads.
     */
    public static boolean permission = true;
    private String mobileNo = "";

    private static DeviceInfo instance;

    /**
     * Lazily creates the one shared instance on the first call and returns it afterwards.
     */
    public static DeviceInfo getInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Loads the cached device id. Only while permission is true does it then generate and save a
     * missing id and run the probes. With permission false the id stays whatever the preferences
     * hold, possibly "".
     */
    public void initDeviceInfo(Context ctx) {
        // Stored first because probeWifiMac, called below, reads this static field.
        context = ctx;

        SharedPreferences sp = ctx.getSharedPreferences("com_ky", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", "");

        if (permission) {
            TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // A new id is hashed only when none was cached, and apply() persists it so later
            // launches read the same value.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = probeDeviceId(ctx);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("device_id", deviceId);
                editor.apply();
            }

            // These four reads share one try. The first exception, such as a SecurityException
            // without phone permission or a null manager, leaves the later fields at their
            // previous values.
            try {
                imei = tm.getDeviceId();
                imsi = tm.getSubscriberId();
                simSn = tm.getSimSerialNumber();
                androidId = Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);//可能异常

            } catch (Exception ex) {
            }


            // Runs in order. If one step throws, for example parseInt inside probeTotalMem, the
            // fields already assigned keep their new values and the ones after it keep their old
            // ones.
            try {
                osLanguage = Locale.getDefault().getLanguage();
                countryCode = tm.getSimCountryIso();
                wifiMac = probeWifiMac();
                cpuType = probeCpuType();
                totalMem = probeTotalMem();
                availMem = probeAvailMem(ctx);
                isMobile = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
                mobileNo = tm.getLine1Number();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the model, OS and screen fields independently of initDeviceInfo; isRoot is always set
     * false here. osVersion is the API level as text, for example "30".
     */
    public void initBaseData(Context ctx) {
        isRoot = false;
        model = Build.MODEL;
        osName = "Android";
        osVersion = String.valueOf(Build.VERSION.SDK_INT);

        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        dpi = dm.density;
    }

    /**
     * Builds an id by concatenating Build fields with the IMEI, SIM serial, IMSI, Android id and
     * system serial, writing each null or empty one as "null". It returns the MD5 of that string
     * as 32 upper-case hex digits, or null if MD5 is unavailable.
     */
    private static String probeDeviceId(Context ctx) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        String longId = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY +
                Build.ID + Build.MANUFACTURER;
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String tmSerial = null, androidId = null;
        String deviceId = null;
        String imsi = null;
        // The SIM serial is read regardless of permission; a failure leaves it null, which becomes
        // "null" below.
        try {
            tmSerial = tm.getSimSerialNumber();
        } catch (Exception ex) {
        }
        try {
            if (permission) {
                deviceId = tm.getDeviceId();
                imsi = tm.getSubscriberId();
            }
        } catch (Exception ex) {
        }

        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }

        String serial = null;
        try {
            // 通过反射读取系统序列号
            @SuppressLint("PrivateApi") Class<?> c =Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class );
            // get is static, so invoke ignores its receiver argument; "unknown" comes back when
            // the property is unset, and a reflection failure leaves serial null.
            serial = (String)get.invoke(c, "ro.serialno", "unknown" );
        }
        catch (Exception ignored) {
        }

        // The order is fixed: IMEI, SIM serial, IMSI, Android id, serial. With only androidId
        // "abc" and serial "XYZ" known, this appends "nullnullnullabcXYZ".
        longId += (TextUtils.isEmpty(deviceId)?"null":deviceId)+(TextUtils.isEmpty(tmSerial)?"null":tmSerial)
                +(TextUtils.isEmpty(imsi)?"null":imsi)+(TextUtils.isEmpty(androidId)?"null":androidId)+(TextUtils.isEmpty(serial)?"null":serial);



        digest.update(longId.getBytes(), 0, longId.length());
        byte[] hash = digest.digest();
        StringBuilder hex = new StringBuilder();

        // Each byte is masked to 0..255 and padded to two hex digits: -6 becomes 250, giving "fa",
        // and 5 gives "05". Sixteen bytes give 32 characters.
        for (byte hashByte : hash) {
            int b = (0xFF & hashByte);
            if (b <= 0xF) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b));
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device locale.
        return hex.toString().toUpperCase(Locale.ENGLISH);

    }

    /**
     * Returns the Wi-Fi MAC from the connection info. It returns "" when the manager is null, the
     * address is empty or anything throws, including a null context before initDeviceInfo has run.
     */
    private static String probeWifiMac() {
        WifiManager wm;
        try {
            wm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo info = wm.getConnectionInfo();
                if (TextUtils.isEmpty(info.getMacAddress())) {
                    return "";
                } else {
                    return info.getMacAddress();
                }
            }
        } catch (Exception ex) {
            CrashUtils.printThrowableInfo(ex);
        }

        return "";
    }

    /**
     * Takes the "Processor" line of /proc/cpuinfo and joins its words from index 2 onward. For
     * "Processor : ARMv7 rev 1", the result is "ARMv7 rev 1"; with no such line it is "".
     */
    private static String probeCpuType() {
        String str = "";

        try {
            Reader reader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(reader, 8192);
            // 64-bit kernels may put the index line "processor : 0" first, so the model line is
            // looked for.
            String line = bufferedReader.readLine();
            while (line != null && !line.startsWith("Processor")) {
                line = bufferedReader.readLine();
            }
            String[] nameArr = line == null ? new String[0] : line.split("\\s+");
            // Index 0 is "Processor" and index 1 the ":" token, so the model words start at 2.
            for (int index = 2; index < nameArr.length; index++) {
                str = str + nameArr[index];
                if (index < nameArr.length - 1) {
                    str = str + " ";
                }
            }
            bufferedReader.close();
        } catch (IOException ignored) {
        }

        return str;
    }

    /**
     * Reads only the first line of /proc/meminfo and returns the number between ':' and the first
     * 'k' divided by 1024, as text. The result is "0" when the file can't be read.
     */
    private static String probeTotalMem() {
        long memTotal = 0;

        String meminfo = "/proc/meminfo";
        String memStr = null;
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(meminfo), 8);
            memStr = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (null != memStr) {
            // Example: "MemTotal: 3891232 kB" gives 3891232 / 1024 = 3800 with integer division. A
            // first line without ':' and 'k' around a number makes substring or parseInt throw.
            memTotal = Integer.parseInt(memStr.substring(memStr.indexOf(':') + 1, memStr.indexOf('k')).trim()) / 1024;
        }

        return String.valueOf(memTotal);
    }

    /**
     * 获取手机可用内存
     *
     * @param context 上下文
     * @return 可用内存
     */
    private static String probeAvailMem(Context context) {
        long memAvail = 0;

        try {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memInfo);

            // availMem is in bytes, so 2147483648 / 1048576 gives 2048. Any exception, such as a
            // null manager, leaves the result "0".
            memAvail = memInfo.availMem / (1024 * 1024); // 转换为 Mb
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(memAvail);
    }

    public final String getDeviceId() {
        return deviceId;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getModel() {
        return model;
    }

    private void setModel(String model) {
        this.model = model;
    }

    public final String getOsName() {
        return osName;
    }

    private void setOsName(String osName) {
        this.osName = osName;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final String getOsLanguage() {
        return osLanguage;
    }

    private void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public final String getCountryCode() {
        return countryCode;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public final String getImei() {
        return imei;
    }

    private void setImei(String imei) {
        this.imei = imei;
    }

    public final String getImsi() {
        return imsi;
    }

    private void setImsi(String imsi) {
        this.imsi = imsi;
    }

    private String getSimSn() {
        return simSn;
    }

    private void setSimSn(String simSn) {
        this.simSn = simSn;
    }

    public final String getWifiMac() {
        return wifiMac;
    }

    private void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public final String getCpuType() {
        return cpuType;
    }

    private void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public final String getTotalMem() {
        return totalMem;
    }

    private void setTotalMem(String totalMem) {
        this.totalMem = totalMem;
    }

    public final String getAvailMem() {
        return availMem;
    }

    private void setAvailMem(String availMem) {
        this.availMem = availMem;
    }

    public final boolean getIsMobile() {
        return isMobile;
    }

    private void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    @SuppressWarnings("unused")
    private String getMobileNo() {
        return mobileNo;
    }

    @SuppressWarnings("unused")
    private void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    private void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    private void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final float getDpi() {
        return dpi;
    }

    private void setDpi(float dpi) {
        this.dpi = dpi;
    }

    public final boolean getIsRoot() {
        return isRoot;
    }

    private void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public String getAndroidId(){
        return androidId;
    }
    /**
     * Picks the first non-empty value of imei, oaid and androidId, else "nopermission". With imei
     * null and oaid "", it returns androidId if that is set.
     */
    public String getDeviceSn(){
        String deviceid = getImei();
        if (deviceid == null || deviceid.length() == 0) {
            deviceid = oaid;
        }
        if (deviceid == null || deviceid.length() == 0) {
            deviceid = androidId;
        }
        if (deviceid == null || deviceid.length() == 0) {
            deviceid = "nopermission";
        }
        return deviceid;
    }
}
