// Stand-in for the engine: Text, measured with a plain metric (advance 0.5 x size per char, line height 1.2 x size).
package org.andengine.c.e;

public class b_2 extends org.andengine.c.c.c {
    private final org.andengine.opengl.a.a_2 font;
    private final c options;
    private String text;

    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, org.andengine.opengl.d.e vertexBufferObjectManager) {
        this(x, y, font, text, 0, null, vertexBufferObjectManager);
    }

    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int maxChars,
            org.andengine.opengl.d.e vertexBufferObjectManager) {
        this(x, y, font, text, maxChars, null, vertexBufferObjectManager);
    }

    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, c options,
            org.andengine.opengl.d.e vertexBufferObjectManager) {
        this(x, y, font, text, 0, options, vertexBufferObjectManager);
    }

    /**
     * maxChars is ignored; AndEngine throws OutOfCharactersException when later text exceeds it.
     */
    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int maxChars, c options,
            org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, 0, 0);
        this.font = font;
        this.options = options;
        a(text);
        f(width / 2, height / 2);
        d(width / 2, height / 2);
    }

    public String getText() {
        return text;
    }

    /** Sets the text and measures it; word wrap breaks lines at the options' width, which is then the width. */
    public void a(CharSequence text) {
        // A fixed metric replaces glyph advances and no leading is added; at size 20, "ab"
        // measures 20 wide and 24 high.
        this.text = text.toString();
        float advance = font.getSize() * 0.5f, widest = 0;
        boolean wrap = options != null && options.autoWrap == a_2.WORDS;
        int lines = 0;
        for (String paragraph : this.text.split("\n", -1)) {
            int length = 0;
            if (wrap) {
                for (String word : paragraph.split(" ")) {
                    if (length > 0 && (length + 1 + word.length()) * advance > options.autoWrapWidth) {
                        lines++;
                        length = 0;
                    }
                    length += (length > 0 ? 1 : 0) + word.length();
                }
            } else {
                length = paragraph.length();
            }
            lines++;
            widest = Math.max(widest, length * advance);
        }
        width = this.text.isEmpty() ? 0 : wrap ? options.autoWrapWidth : widest;
        height = lines * font.getSize() * 1.2f;
    }
}
