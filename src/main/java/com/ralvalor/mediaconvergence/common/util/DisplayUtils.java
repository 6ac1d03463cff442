/*
 * Converts dp to pixels and reads the real screen width, both through the context held by
 * AppContext.
 */
package com.ralvalor.mediaconvergence.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // 通过反射获取屏幕的真实分辨率，失败时返回0
        int width;
        try {
            // getRealMetrics is found by reflection and gives the full display size, including
            // areas used by system bars. Any failure is caught and yields width 0, which callers
            // must handle.
            Class cls = Class.forName("android.view.Display");
            //noinspection unchecked
            Method method = cls.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            width = dm.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
            width = 0;
        }
        return width;
    }
}
