/*
 * Static helpers for colour conversion, text cleanup and a difficulty-weighted interpolation that
 * turns a progress ratio into an integer.
 */
package com.games.makewords2.util;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Each 0–255 channel is divided by 255 to give a fraction, e.g. 0xFF8000 becomes (1, about
     * 0.502, 0); alpha is dropped.
     */
    public static org.andengine.e.d.a toGlColor(int color) {
        return new org.andengine.e.d.a((float) Color.red(color) / 255,
                (float) Color.green(color) / 255,
                (float) Color.blue(color) / 255);
    }

    public static String stripMarkers(String text) {
        // Every occurrence of the marker ABCDE is removed before the text goes through
        // normalizeText.
        text = text.replace("ABCDE", "");
        text = text.replace("", "");
        
        text += "".replaceAll("", "");
        
        return normalizeText(text);
    }
    
    public static String normalizeText(String text) {
        text = text.replace("", "");
        
        return text;
    }
    
    // Sum of two linear interpolations driven by the same ratio (clamped to 1);
    // difficulty 0 drops the second one, difficulty 1 weights it by 0.35.
    public static int interpolateScaled(float ratio, float baseFrom, float baseTo,
            float extraFrom, float extraTo, int difficulty) {

        // Only values above 1 are clamped, so a negative ratio extrapolates below the start
        // values. Example: ratio 0.5, base 0 to 10, extra 0 to 20, difficulty 1 gives 5 + 10 ×
        // 0.35 = 8.5, rounded to 9. Any difficulty other than 0 or 1 keeps the full 10 and gives
        // 15.
        float clampedRatio = Math.min(ratio, 1.0f);

        float result = (baseTo - baseFrom) * clampedRatio + baseFrom;

        float extra = clampedRatio * (extraTo - extraFrom) + extraFrom;

        switch (difficulty) {
            case 0:
                extra *= 0;
                break;
            case 1:
                extra *= 0.35f;
                break;
        }

        result += extra;

        return Math.round(result);
    }
}
