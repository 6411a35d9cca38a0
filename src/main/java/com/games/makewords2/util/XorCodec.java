/*
 * XORs strings character by character with a repeating key; decryptWithKey first builds a longer
 * key from hash codes and substrings of the given key.
 */
package com.games.makewords2.util;

public class XorCodec {
    public XorCodec() {
    }

    public static String decryptWithKey(String source, String key) {
        // key needs at least 7 characters for substring(1, 7), and a null key throws here rather
        // than reaching xorString's null check.
        return xorString(source, key.hashCode() + key.substring(1, 7) + "".toLowerCase() + "".endsWith("") + "" + key.substring(3, 5).hashCode() + "".substring(2, 8) + "" + key.hashCode() + "" + "".substring(1, 5) + "" + key.hashCode() + "" + "".hashCode() + key.substring(3, 5) + "".substring(5, 15) + "");
    }

    public static String xorString(String string, String key) {
        String result = null;

        try {
            if (string != null && key != null) {
                char[] keyChars=key.toCharArray();
                char[] sourceChars=string.toCharArray();
                int length = sourceChars.length;
                int keyLength = keyChars.length;
                char[] resultChars = new char[length];

                for(int i = 0; i < length; ++i) {
                    // The key repeats via i % keyLength, so with a 3-char key, index 4 uses
                    // keyChars[1]. XOR is its own inverse, so a second call with the same key
                    // restores the text. For non-empty input an empty key makes % throw
                    // ArithmeticException, which is caught and yields null; a null string or key
                    // also yields null.
                    resultChars[i] = (char)(sourceChars[i] ^ keyChars[i % keyLength]);
                }

                result = new String(resultChars);
            } else {
                result = null;
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
