/*
 * Hands out six fonts from one lazily created instance. Each getter checks only its own field, and
 * when that field is null loadFonts fetches all six from ResourceCache at once. So the first
 * getter called loads every font, and later calls return the stored objects. reset drops the
 * shared instance, so the next getInstance builds a new one whose fields are null and loads the
 * fonts again on first use. References already handed out keep the old instance.
 */
package com.games.makewords2.manager;

import com.games.makewords2.R;

import org.andengine.opengl.a.a_2;

public class FontCache {

    private static FontCache instance;

    private a_2 titleFont;
    private a_2 titleItalicFont;
    private a_2 titleBonzaiFont;
    private a_2 wordFont;
    private a_2 messageItalicFont;
    private a_2 messageBoldFont;

    private FontCache() {
    }

    public static FontCache getInstance() {
        if (instance == null) {
            instance = new FontCache();
        }
        return instance;
    }

    public void reset() {
        instance = null;
    }

    @Deprecated
    public static org.andengine.d.a.b getActivity() {
        return ResourceCache.getActivity();
    }

    public a_2 getWordFont() {
        if (wordFont == null) {
            loadFonts();
        }
        return wordFont;
    }

    public a_2 getTitleItalicFont() {
        if (titleItalicFont == null) {
            loadFonts();
        }
        return titleItalicFont;
    }

    public a_2 getTitleFont() {
        if (titleFont == null) {
            loadFonts();
        }
        return titleFont;
    }

    public a_2 getTitleBonzaiFont() {
        if (titleBonzaiFont == null) {
            loadFonts();
        }
        return titleBonzaiFont;
    }

    public a_2 getMessageItalicFont() {
        if (messageItalicFont == null) {
            loadFonts();
        }
        return messageItalicFont;
    }

    public a_2 getMessageBoldFont() {
        if (messageBoldFont == null) {
            loadFonts();
        }
        return messageBoldFont;
    }

    /**
     * Two files are each loaded twice with different R.dimen ids: trebucher.ttf for word and
     * title, and philosopher_italic.ttf for title and message.
     */
    private void loadFonts() {
        wordFont = ResourceCache.getInstance().getFont("fonts/trebucher.ttf", R.dimen.word_size);
        titleItalicFont = ResourceCache.getInstance().getFont("fonts/philosopher_italic.ttf", R.dimen.title_size);
        titleFont = ResourceCache.getInstance().getFont("fonts/trebucher.ttf", R.dimen.title_size);
        titleBonzaiFont = ResourceCache.getInstance().getFont("fonts/bonzai.ttf", R.dimen.title_size);
        messageBoldFont = ResourceCache.getInstance().getFont("fonts/philosopher_bold.ttf", R.dimen.message_size);
        messageItalicFont = ResourceCache.getInstance().getFont("fonts/philosopher_italic.ttf", R.dimen.message_size);
    }
}
