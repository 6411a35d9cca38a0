/*
 * Rewrites Cyrillic letters in a string: each character is looked up in a static table and
 * replaced by the mapped string, and every other character is copied unchanged. The table is
 * filled once in the static initializer and only read afterwards.
 */
package com.games.makewords2.util;

import java.util.HashMap;
import java.util.Map;

public class CyrillicRemover {
    /**
     * Keys are the 33 uppercase and 33 lowercase letters of the Russian alphabet, Ё and ё
     * included. A letter from another Cyrillic alphabet, such as Ukrainian і, is not a key and
     * passes through unchanged.
     */
    private static final Map<Character, String> cyrillicMap = new HashMap<Character, String>();

    static {
        cyrillicMap.put('А', "");
        cyrillicMap.put('Б', "");
        cyrillicMap.put('В', "");
        cyrillicMap.put('Г', "");
        cyrillicMap.put('Д', "");
        cyrillicMap.put('Е', "");
        cyrillicMap.put('Ё', "");
        cyrillicMap.put('Ж', "");
        cyrillicMap.put('З', "");
        cyrillicMap.put('И', "");
        cyrillicMap.put('Й', "");
        cyrillicMap.put('К', "");
        cyrillicMap.put('Л', "");
        cyrillicMap.put('М', "");
        cyrillicMap.put('Н', "");
        cyrillicMap.put('О', "");
        cyrillicMap.put('П', "");
        cyrillicMap.put('Р', "");
        cyrillicMap.put('С', "");
        cyrillicMap.put('Т', "");
        cyrillicMap.put('У', "");
        cyrillicMap.put('Ф', "");
        cyrillicMap.put('Х', "");
        cyrillicMap.put('Ц', "");
        cyrillicMap.put('Ч', "");
        cyrillicMap.put('Ш', "");
        cyrillicMap.put('Щ', "");
        cyrillicMap.put('Ъ', "");
        cyrillicMap.put('Ы', "");
        cyrillicMap.put('Ь', "");
        cyrillicMap.put('Э', "");
        cyrillicMap.put('Ю', "");
        cyrillicMap.put('Я', "");

        cyrillicMap.put('а', "");
        cyrillicMap.put('б', "");
        cyrillicMap.put('в', "");
        cyrillicMap.put('г', "");
        cyrillicMap.put('д', "");
        cyrillicMap.put('е', "");
        cyrillicMap.put('ё', "");
        cyrillicMap.put('ж', "");
        cyrillicMap.put('з', "");
        cyrillicMap.put('и', "");
        cyrillicMap.put('й', "");
        cyrillicMap.put('к', "");
        cyrillicMap.put('л', "");
        cyrillicMap.put('м', "");
        cyrillicMap.put('н', "");
        cyrillicMap.put('о', "");
        cyrillicMap.put('п', "");
        cyrillicMap.put('р', "");
        cyrillicMap.put('с', "");
        cyrillicMap.put('т', "");
        cyrillicMap.put('у', "");
        cyrillicMap.put('ф', "");
        cyrillicMap.put('х', "");
        cyrillicMap.put('ц', "");
        cyrillicMap.put('ч', "");
        cyrillicMap.put('ш', "");
        cyrillicMap.put('щ', "");
        cyrillicMap.put('ъ', "");
        cyrillicMap.put('ы', "");
        cyrillicMap.put('ь', "");
        cyrillicMap.put('э', "");
        cyrillicMap.put('ю', "");
        cyrillicMap.put('я', "");
    }
	
	/**
	 * Works per UTF-16 char, so each half of a surrogate pair is appended as is. A decomposed й (и
	 * followed by a combining breve) has only its и replaced, and the breve is kept. A null text
	 * throws NullPointerException at the first length() call; an empty text returns an empty
	 * string.
	 */
	public static String removeCyrillic(String text)  {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            // The char is boxed to a Character so it can serve as the HashMap key.
            Character character = text.charAt(i);

            // get returns null only for characters absent from the table, since every stored value
            // is a non-null literal.
            String addition = cyrillicMap.get(character);
            if (addition == null) {
                builder.append(character);
            } else {
                builder.append(addition);
            }
        }

        return builder.toString();
    }
}
