/*
 * Loads the game's word data once and serves it: the list of main words, a list of accepted words
 * for each main word, and a description per word. The constructor reads the main words and the
 * descriptions from raw resources up front, while each word list is read from assets on first
 * request and cached by main word. One shared instance is built from a static Activity, so
 * setActivity must run before the first getInstance, and the later asset reads and the description
 * fallback use that same field.
 */
package com.games.makewords2;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.games.makewords2.util.CyrillicRemover;
import com.games.makewords2.util.XorCodec;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class WordRepository {

    private static Activity activity;

    public static void setActivity(Activity activity) {
        WordRepository.activity = activity;
    }

    private static WordRepository instance;

    /**
     * Later setActivity calls change the Activity used for asset reads and the description
     * fallback, but the data already loaded stays as it is.
     */
    public static WordRepository getInstance() {
        if (instance == null) {
            instance = new WordRepository(activity);
        }
        return instance;
    }

    private ArrayList<String> words;
    private HashMap<String, ArrayList<String>> wordCache;
    private HashMap<String, String> descriptions;

    private WordRepository(Activity activity) {
            if (words == null) {
            wordCache = new HashMap<>();
            descriptions = new HashMap<>();

            String wordData;
            String descData;
            // Any failure while reading, including a missing resource, is rethrown as
            // IllegalArgumentException.
            try {
                Resources resources = activity.getResources();
                InputStream inputStream = resources.openRawResource(R.raw.words);
                InputStream inputDesc = resources.openRawResource(R.raw.parts_descriptions);

                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                // Decoded with the platform's default charset.
                wordData = new String(buffer);

                byte[] bufferDesc = new byte[inputDesc.available()];
                inputDesc.read(bufferDesc);
                descData = new String(bufferDesc);
                inputStream.close();
                inputDesc.close();

            } catch (Exception e) {
                throw new IllegalArgumentException("Custom Exception while reading data", e);
            }
            if (wordData != null) {
                // Split on single whitespace characters, so runs of spaces or line breaks leave
                // empty strings, which the next line drops; file order is kept and sets the ids
                // getWord accepts.
                words = new ArrayList<>(Arrays.asList(wordData.split("\\s")));
                words.removeAll(Arrays.asList(null, ""));
            }

            if (descData != null) {
                // Each line needs the word, whitespace, then its text, or parts[1] throws
                // ArrayIndexOutOfBoundsException; keys are upper-cased, so a later line for the
                // same word replaces an earlier one.
                String[] lines = descData.split("\n");
                for (String line : lines) {
                    String[] parts = line.split("\\s", 2);
                    String word = parts[0].trim();
                    String description = parts[1].trim();
                    descriptions.put(word.toUpperCase(), description);
                }
            }

        }
    }

    /**
     * Also loads and caches that word's list so later lookups skip the asset read; an id outside
     * words throws IndexOutOfBoundsException.
     */
    public String getWord(int wordId) {
        String word = words.get(wordId);
        if (!wordCache.containsKey(word)) {
            wordCache.put(word, getWordList(word));
        }
        return word;
    }

    /**
     * Returns the cached list itself, so caller edits persist for later calls; the cache key is
     * mainWord unchanged, while the asset name has Cyrillic removed.
     */
    public ArrayList<String> getWordList(String mainWord) {
        ArrayList<String> wordList;
        if (wordCache.containsKey(mainWord)) {
            wordList = wordCache.get(mainWord);
        } else {
            wordList = loadWordList(mainWord);
            // File text "cat\n\ndog" splits into cat, an empty entry and dog; this removal leaves
            // cat and dog.
            wordList.removeAll(Arrays.asList(null, ""));
            wordCache.put(mainWord, wordList);
        }
        return wordList;
    }

    private ArrayList<String> loadWordList(String wordName) {
        wordName = CyrillicRemover.removeCyrillic(wordName);
        return new ArrayList<>(Arrays.asList(readAsset(activity, wordName).split("\\s")));
    }

    private String readAsset(Activity activity, String key) {
        return readAssetOptionally(activity, key, false);
    }

    private String readAssetOptionally(Activity activity, String key, boolean xor) {
        String text;
        try {
            AssetManager assetManager = activity.getResources().getAssets();
            // Lists live under words/ in assets, one file per key with a .txt suffix.
            InputStream inputStream = assetManager.open("words/" + key + ".txt");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            text = new String(buffer);
            if (xor) {
                text = XorCodec.decryptWithKey(text, "content/" + key + ".txt");
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Custom Exception while reading data", e);
        }
        return text;
    }

    public String getDescription(String word) {
        String descr;
        if (descriptions.containsKey(word.toUpperCase())) {
            String stored = descriptions.get(word.toUpperCase());
            // Upper-cases the first character and adds a period: stored "small animal" becomes
            // "Small animal.".
            descr = stored.substring(0, 1).toUpperCase() + stored.substring(1) + ".";
        } else {
            // Unknown words get the message from a string resource.
            descr = activity.getString(R.string.description_error_message);
        }
        return descr;
    }

    public boolean isInWordList(String mainWord, String word) {
        // Only an exact lower-case or upper-case form matches, so an entry "Cat" is found neither
        // for "cat" nor for "CAT"; a main word not yet loaded is loaded here.
        return getWordList(mainWord).contains(word.toLowerCase())
                || getWordList(mainWord).contains(word.toUpperCase());
    }

    /**
     * The live list, so changes made by callers show up in later getWord lookups.
     */
    public ArrayList<String> getWords() {
        return words;
    }
}
