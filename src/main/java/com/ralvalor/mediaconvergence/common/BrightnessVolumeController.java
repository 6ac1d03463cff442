/*
 * Turns a vertical scroll gesture into a change of either media volume or window brightness, and
 * shows the new level in an overlay. adjustByScroll picks volume for touches at or right of the
 * screen's horizontal middle and brightness for the left half. It updates the running level kept
 * in currentVolume or initialBrightness, refreshes the overlay through showLevel, then applies the
 * value. The public container, levelIcon and percentText views must be assigned before the first
 * scroll, since show, hide, showLevel and the posted brightness update use them directly.
 */
package com.ralvalor.mediaconvergence.common;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

import java.text.NumberFormat;

public final class BrightnessVolumeController {
    public ViewGroup container;
    public ImageView levelIcon;
    public TextView percentText;
    private float targetValue;
    /**
     * Starts as the system brightness setting on the 0–255 scale, or -1 when it cannot be read,
     * and afterwards holds the level last set by scrolling.
     */
    private int initialBrightness;
    private float maxVolume;
    /**
     * Kept at ten times the stream's step scale so small scroll deltas add up between steps; a
     * stream at step 7 is held as 70.
     */
    private float currentVolume;
    private int maxBrightness;
    private AudioManager audioManager;
    private Window window;

    public BrightnessVolumeController(Activity activity) {
        // 初始化亮度
        initialBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        maxVolume = 100;
        maxBrightness = 255;
        window = activity.getWindow();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // 初始化音量
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10;
        }
    }

    private void show() {
        container.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * 调整亮度或音量
     *
     * @param e1        触摸事件，按X坐标决定调整亮度还是音量
     * @param distanceY Y轴上的移动变化量
     */
    public final void adjustByScroll(MotionEvent e1, float distanceY) {
        int width = DisplayUtils.getScreenWidth();

        // Uses integer half width: on a 1080 px screen a touch at x = 540 or more selects volume,
        // and if getScreenWidth returns 0 every touch with non-negative x selects volume.
        boolean isAdjustVolume = width / 2 - e1.getX() <= 0;

        if (isAdjustVolume) {
            // 设置音量
            show();
            if (0 > distanceY) {
                // Dividing by 3 slows the response: a 6 px scroll moves the tenfold volume by 2,
                // say 70 to 72. Moving down checks only the lower bound, and moving up checks only
                // the upper bound.
                targetValue = currentVolume + distanceY / 3;
                // 最低不能为负
                if (targetValue <= 0) {
                    targetValue = 0;
                }
            } else {
                targetValue = currentVolume + distanceY / 3;
                // 最高有限制
                if (targetValue >= maxVolume * 10) {
                    targetValue = maxVolume * 10;
                }
            }
            currentVolume = targetValue;
            if (container != null) {
                float target = currentVolume;
                target = target > maxVolume * 10 ? maxVolume * 10 : target;
                currentVolume = target;
                // The cast binds before the multiplication, so a float maximum of 15 gives the
                // integer 150 for the percentage.
                showLevel(target, (int) maxVolume * 10, true);
            }
            // Integer division turns the value back into stream steps, so 72 sets step 7; flag 0
            // asks for no system volume UI.
            if (audioManager != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume / 10, 0);
            return;
        }

        // 设置亮度
        if (container != null) show();
        if (0 > distanceY) {
            // 降低亮度
            targetValue = initialBrightness + distanceY / 3;
            // 最低不能为负
            if (targetValue <= 0) {
                targetValue = 0;
            }
        } else {
            // 增加亮度
            targetValue = initialBrightness + distanceY / 3;
            // 最高有限制
            if (targetValue >= maxBrightness) {
                targetValue = maxBrightness;
            }
        }
        // Truncating to int on every event drops deltas below one unit: from 100, a 2 px scroll
        // gives 100.67, which stays 100.
        initialBrightness = (int) targetValue;
        if (container != null) {
            float brightness = initialBrightness;
            brightness = brightness > 255 ? 255 : brightness;
            initialBrightness = (int) brightness;
            showLevel(initialBrightness, 255, false);
        }
        container.post(this::applyBrightness);
    }

    /**
     * Sets brightness for this window only, not the system setting. The 0–255 level becomes a 0–1
     * fraction, so 128 gives about 0.50, and a level of 0 or below (including the unread -1) is
     * raised to 10/255.
     */
    private void applyBrightness() {
        int brightness = initialBrightness;
        WindowManager.LayoutParams params = window.getAttributes();
        final int MINIMUM_BACKLIGHT = 10;
        params.screenBrightness = (brightness <= 0 ? MINIMUM_BACKLIGHT : brightness) / 255f;
        window.setAttributes(params);
    }

    /**
     * Shows the level as a whole percent and picks the drawable level from the truncated
     * percentage. Volume uses levels 0–3 split at 50 and 100, and brightness uses 0–4 split at 25,
     * 50 and 100. For 72 of 150, rate 0.48 shows "48%" and volume level 1.
     */
    private void showLevel(float volume, int maxVolume, boolean isVolume) {
        NumberFormat format = NumberFormat.getPercentInstance();
        // 设置小数位数
        format.setMaximumFractionDigits(0);
        float rate = volume / maxVolume;
        percentText.setText(format.format(rate));
        int level = (int) (rate * 100);

        if (isVolume) {
            levelIcon.setImageResource(R.drawable.ic_voice_level);
            if (level == 0) {
                levelIcon.setImageLevel(0);
            } else if (level > 0 && level < 50) {
                levelIcon.setImageLevel(1);
            } else if (level >= 50 && level < 100) {
                levelIcon.setImageLevel(2);
            } else {
                levelIcon.setImageLevel(3);
            }
        } else {
            levelIcon.setImageResource(R.drawable.ic_light_level);
            if (level == 0) {
                levelIcon.setImageLevel(0);
            } else if (level > 0 && level < 25) {
                levelIcon.setImageLevel(1);
            } else if (level >= 25 && level < 50) {
                levelIcon.setImageLevel(2);
            } else if (level >= 50 && level < 100) {
                levelIcon.setImageLevel(3);
            } else {
                levelIcon.setImageLevel(4);
            }
        }
    }
}
