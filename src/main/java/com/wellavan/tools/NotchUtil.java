/*
 * Detects whether the screen has a notch or cutout and estimates its height in pixels.
 * hasNotchScreen first checks the standard cutout API on Android 9 and later. If that finds
 * nothing, it falls back to per-manufacturer probes chosen from Build.MANUFACTURER, which use
 * reflection on vendor classes, system properties, system features or resources. getNotchSize uses
 * only the manufacturer path, and getDeviceBrand maps Build.BRAND to the integer constants below.
 */
package com.wellavan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {

    /**
     * Codes returned by getDeviceBrand; 0 means the brand matched none of them.
     */
    public static final int DEVICE_BRAND_OPPO = 1;
    public static final int DEVICE_BRAND_HUAWEI = 2;
    public static final int DEVICE_BRAND_VIVO = 3;

    /**
     * -------------------------------------------------------------------------
     * 是否是刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        // android 9.0标准接口判断是否有刘海区域
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Root insets exist only once the decor view is attached, so an early call gets null
            // and skips straight to the manufacturer checks.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // A cutout object with no bounding rectangles is treated as no notch, and
                    // control falls through to the manufacturer checks.
                    if (rects != null && rects.size() > 0) {
                        return true;
                    }
                }
            }
        }

        // This uses MANUFACTURER, while getDeviceBrand uses BRAND; the two can differ on a device.
        String brand = android.os.Build.MANUFACTURER;
        if (brand == null || brand.equals("")) {
            return false;
        }
        // Matching is case-insensitive, so "huawei" and "HUAWEI" take the same branch.
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        } else if (brand.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
        } else if (brand.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
        } else if (brand.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO();
        }
        return false;
    }

    /**
     * 得到刘海区域尺寸
     */
    public static int getNotchSize(Activity activity) {
        // Size comes only from the per-manufacturer helpers; an unknown or empty manufacturer
        // gives 0.
        String brand = Build.MANUFACTURER;
        if (brand == null || brand.equals("")) {
            return 0;
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return getNotchSizeAtHuawei(activity);
        } else if (brand.equalsIgnoreCase("xiaomi")) {
            return getNotchSizeAtXiaomi(activity);
        } else if (brand.equalsIgnoreCase("oppo")) {
            return getNotchSizeAtOppo();
        } else if (brand.equalsIgnoreCase("vivo")) {
            return getNotchSizeAtVivo(activity);
        }
        return 0;
    }


    /**
     * -------------------------------------------------------------------------------------------
     * 是否有刘海屏？
     * @param activity
     * @return
     */
    private static boolean hasNotchHw(Activity activity) {
        try {
            // The vendor class is loaded and its static no-argument method is invoked by
            // reflection; any exception, including a missing class, yields false.
            Class hwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get =  hwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            return (boolean) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 得到华为刘海尺寸
     * @param context
     * @return
     */
    public static int getNotchSizeAtHuawei(Context context) {
        // The {0, 0} default makes any failure return 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        // Returns the second element of the array the vendor method produced.
        return ret[1];
    }




    /**
     * --------------------------------------------------------------------------------------------
     * 小米刘海屏幕工具类
     * @return
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        // The property read falls back to 0, so only an explicit value of 1 counts as a notch.
        return getInt("ro.miui.notch", activity) == 1;
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 反射调用 读取系统属性
     * @param key 属性名
     * @param activity
     * @return
     */
    public static int getInt(String key, Activity activity) {
        // Stays 0 if any reflective step fails, and 0 is also the default passed to the property
        // lookup.
        int result = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            @SuppressLint("PrivateApi") Class systemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method getInt = systemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = 0;
            // The method is static, so the receiver argument is ignored by invoke.
            result = (int) getInt.invoke(systemProperties, valueArgs);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 得到小米刘海手机刘海的尺寸
     * @param activity
     */
    private static int getNotchSizeAtXiaomi(Activity activity) {
        // getIdentifier returns 0 when the resource is missing, which leads to the 0 result below.
        int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }




    /**
     * --------------------------------------------------------------------------------------------
     * 是否有刘海
     * @param activity
     * @return
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Presence of this system feature flag is the whole test.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 是否有刘海
     * @return
     */
    private static boolean hasNotchVIVO() {
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
            // A reflective call with the fixed argument shown; any failure is logged and yields
            // false.
            return (boolean) get.invoke(ftFeature, new Object[]{32});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * 得到vivo手机刘海的尺寸
     * @param context
     @return
     */
    public static int getNotchSizeAtVivo(Context context) {
        // A fixed 32 dp converted for the current density: at density 3.0 this gives 96 px.
        return dp2px(context, 32);
    }


    /**
     * --------------------------------------------------------------------------------------------
     * 将变化单位dp转换为px
     * @param context
     * @param dp
     * @return
     */
    private static int dp2px(Context context, int dp) {
        // The cast truncates toward zero: 32 dp at density 1.33 is 42.56, which returns 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    /**
     * --------------------------------------------------------------------------------------------
     * 得到oppo手机刘海的尺寸
     * @return
     */
    public static int getNotchSizeAtOppo() {
        // A fixed pixel value, independent of device or density.
        return 80;
    }

    /**
     * --------------------------------------------------------------------------------------------
     * 得到设备的品牌
     * @return
     */
    public static int getDeviceBrand() {
        String brand = android.os.Build.BRAND;
        // Trimmed and upper-cased, then matched with contains in the order below, so the first
        // match wins; no match returns 0.
        brand = brand.trim().toUpperCase();
        if (brand.contains("HUAWEI")) {
            Log.d("device brand", "HUAWEI");
            return DEVICE_BRAND_HUAWEI;
        } else if (brand.contains("OPPO")) {
            Log.d("device brand", "OPPO");
            return DEVICE_BRAND_OPPO;
        } else if (brand.contains("VIVO")) {
            Log.d("device brand", "VIVO");
            return DEVICE_BRAND_VIVO;
        }
        return 0;
    }

}
