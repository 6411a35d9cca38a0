/*
 * Shows the letters of one word as a row of tiles that the player touches to spell a guess,
 * tracking the chosen order in selectedIndices and the spelled text in typedWord. A touch on an
 * unchosen tile appends its letter; a touch on the most recently chosen tile removes it, as does
 * undoLastLetter, and reset clears all. Every change to typedWord goes to the listener through
 * onWordChanged with the old and new text. Chosen tiles get frame frameIndex modulo S(), and
 * frameIndex is re-drawn whenever the selection empties, so each new guess may show a different
 * frame.
 */
package com.games.makewords2;

import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.ResourceCache;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.b.d;
import org.andengine.c.d.c;
import org.andengine.d.a.b;

public class WordLetterRow extends org.andengine.c.a_2 implements d {
    private c[] tiles;
    private org.andengine.c.e.b_2[] tileLabels;
    /**
     * Moves in step with selectedIndices: both grow on a choice, shrink on an undo and are cleared
     * by reset.
     */
    private int selectedCount;
    private String word;
    private String typedWord;
    /**
     * Between 1 and 9 once the constructor has run.
     */
    private int frameIndex;

    private WordLetterRowListener listener;

    private ArrayList<Integer> selectedIndices;

    public WordLetterRow(b activity, String word) {
        this.word = word;
        randomizeFrame();
        selectedIndices = new ArrayList<>();
        typedWord = "";

        org.andengine.opengl.c.c.c tiledTexture = ResourceCache.getInstance()
                .getTiledTexture("gfx/button_tiles.png", 4, 4);

        // word must be non-empty, since getRowWidth and getRowHeight read tiles[0].
        tiles = new c[word.length()];
        tileLabels = new org.andengine.c.e.b_2[word.length()];

        for (int i = 0; i < word.length(); i++) {
            // Tiles sit 1.12 times tiledTexture.b(0) apart: with 100 they start at x 0, 112, 224
            // and so on.
            tiles[i] = new c(i * tiledTexture.b(0) * 1.12f, 0, tiledTexture, activity.j());
            tileLabels[i] = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getWordFont(), word.substring(i, i + 1), FontCache.getActivity().j());
            tileLabels[i].f(0, 0);
            tileLabels[i].e(tiles[i].d() / tileLabels[i].d() * 0.6f);
            tileLabels[i].c(tiles[i].e() / 2 - tileLabels[i].e() / 2, tiles[i].f() / 2 - tileLabels[i].f() / 2);
            tileLabels[i].b(org.andengine.e.d.a.b_3);

            super.b(tiles[i]);
            tiles[i].b(tileLabels[i]);
        }
    }

    public float getRowWidth() {
        // For 5 letters and a tile e() of 100: 4 × 112 + 100 = 548, then multiplied by s().
        return ((word.length() - 1) * tiles[0].e() * 1.12f + tiles[0].e()) * s();
    }

    public float getRowHeight() {
        return tiles[0].f() * t();
    }

    public void setListener(WordLetterRowListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(final float pX, final float pY) {
        boolean contains = false;
        for (c tile : tiles) {
            if (tile.a(pX, pY)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        boolean handled = false;
        if (pSceneTouchEvent.f()) {
            final float[] scenePoint = g(pTouchAreaLocalX, pTouchAreaLocalY);
            // For word "cat", touching t then c spells "tc"; touching c again removes it, while
            // touching t with c still chosen changes nothing.
            for (int i = 0; i < tiles.length; i++) {
                if (tiles[i].a(scenePoint[0], scenePoint[1])) {
                    if (!selectedIndices.contains(i)) {
                        selectedCount++;
                        // The modulo keeps the frame below S() whatever frameIndex was drawn.
                        tiles[i].a(frameIndex % tiles[i].S());
                        selectedIndices.add(i);

                        String prev = typedWord;
                        typedWord += word.substring(i, i + 1);
                        if (listener != null) {
                            listener.onWordChanged(prev, typedWord);
                        }
                    } else if (selectedIndices.get(selectedIndices.size() - 1) == i) {
                        undoLastLetter();
                    }
                }
            }
            handled = true;
        }

        return handled;
    }

    public void reset() {
        // Notifies even when nothing was typed, with equal old and new values.
        selectedCount = 0;
        randomizeFrame();

        String prev = typedWord;
        typedWord = "";
        selectedIndices.clear();
        if (listener != null) {
            listener.onWordChanged(prev, typedWord);
        }

        for (c tile : tiles) {
            tile.a(0);
        }
    }

    public void undoLastLetter() {
        // Checked before the decrement: a count of 1 means this undo empties the row, so the next
        // guess draws a new frame; at 0 only the frame changes.
        if (selectedCount <= 1) {
            randomizeFrame();
        }
        if (selectedCount > 0) {
            selectedCount--;
            int idx = selectedIndices.remove(selectedIndices.size() - 1);
            tiles[idx].a(0);

            String prev = typedWord;
            typedWord = typedWord.substring(0, typedWord.length() - 1);
            if (listener != null) {
                listener.onWordChanged(prev, typedWord);
                // onCleared follows every successful undo, not only one that empties the row.
                listener.onCleared();
            }
        }
    }

    public interface WordLetterRowListener {
        public void onWordChanged(String oldValue, String newValue);
        public void onCleared();
    }

    /**
     * Draws until the value differs from the previous one, so two guesses in a row never share a
     * frameIndex; the first call compares against the default 0, which nextInt(9) + 1 can't
     * produce.
     */
    private void randomizeFrame() {
        int prev = frameIndex;
        Random rnd = new Random();
        do {
            frameIndex = rnd.nextInt(9) + 1;
        } while(prev == frameIndex);
    }
}
