/*
 * Resolves the asset path of a record image for a nickname: the name is lowercased, passed through
 * CyrillicRemover and given a .jpg suffix, e.g. "Alex" becomes gfx/record/alex.jpg. If gfx/record
 * lists no such file, or listing fails, the default record image path is returned.
 */
package com.games.makewords2.util;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;

public class RecordImages {
    public static final String getRecordImagePath(Context context, String nick) {
        final String name = CyrillicRemover.removeCyrillic(nick.toLowerCase()) + ".jpg";
        String imagePath = "gfx/record/" + name;

        try {
            String[] fileList = context.getResources().getAssets().list("gfx/record");
            if (!Arrays.asList(fileList).contains(name)) {
                imagePath = "gfx/record/new_record_default.jpg";
            }
        } catch (IOException e) {
            e.printStackTrace();

            imagePath = "gfx/record/new_record_default.jpg";
        }

        return imagePath;
    }
}
