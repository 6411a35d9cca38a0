/*
 * Fetches shared UI textures through ResourceCache into static fields when loadTextures runs, so
 * ResourceCache.init must come first, and the getter returns null until loading has happened.
 */
package com.games.makewords2.manager;

/**
 * Loads and stores most of the common UI textures.
 */
public class UiTextures {

    private static org.andengine.d.a.b activity;
    private static org.andengine.opengl.c.c.b boardWordBackground;
    private static org.andengine.opengl.c.c.b dialogBackground;
    private static org.andengine.opengl.c.c.c backButton;
    private static org.andengine.opengl.c.c.c helpButton;
    private static org.andengine.opengl.c.c.c hintButton;

    public static void loadTextures(org.andengine.d.a.b activity) {
        UiTextures.activity = activity;
        boardWordBackground = ResourceCache.getInstance().getTexture("gfx/board_word_background.png");
        // Because ResourceCache keys by path, these options and the RGBA_4444 config take effect
        // only if no earlier request has created this texture.
        dialogBackground = ResourceCache.getInstance().getTexture(
                "gfx/dialog_background.png",
                org.andengine.opengl.c.f.e,
                org.andengine.opengl.c.b.b.RGBA_4444
        );
        // Each button texture is split into one column by four rows.
        backButton = ResourceCache.getInstance().getTiledTexture("gfx/back_button.png", 1, 4);
        helpButton = ResourceCache.getInstance().getTiledTexture("gfx/help_button.png", 1, 4);
        hintButton = ResourceCache.getInstance().getTiledTexture("gfx/hint_button.png", 1, 4);
    }

    public static org.andengine.opengl.c.c.b getBoardWordBackground() {
        return boardWordBackground;
    }
}
