package com.games.makewords2.util;

import android.graphics.Color;

public class ColorUtils {
    public static org.andengine.e.d.a toGlColor(int color) {
        return new org.andengine.e.d.a((float) Color.red(color) / 255,
                (float) Color.green(color) / 255,
                (float) Color.blue(color) / 255);
    }

    public static String stripMarkers(String text) {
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
    // easing 0 drops the second one, easing 1 weights it by 0.35.
    public static int interpolateScaled(float from, float to, float finishPosition,
            float currentPosition, float duration, int easing) {

        float ratioX = Math.min(from, 1.0f);

        float result = (finishPosition - to) * ratioX + to;

        float finish = ratioX * (duration - currentPosition) + currentPosition;

        switch (easing) {
            case 0:
                finish *= 0;
                break;
            case 1:
                finish *= 0.35f;
                break;
        }

        result += finish;

        return Math.round(result);
    }
}
