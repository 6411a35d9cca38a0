/*
 * Lays out found words as tiles on a grid layer inside a fixed board rectangle, lets the player
 * swipe that layer sideways in pages, and reports taps on tiles to a listener. The constructor
 * sizes the grid and may take a set of words to show at start. setScene must come next: it creates
 * wordLayer, which placeWord and the touch handler both use, and hands a(repeat) a handler that
 * places the queued words one per call. placeWord puts each accepted word in the next cell of a
 * centre-out order and records it in foundWords, whose size then caps how far swipes may move the
 * layer. Taps and swipes are told apart by horizontal travel since the last touch-down.
 */
package com.games.makewords2;

import com.games.makewords2.manager.FontCache;
import com.games.makewords2.manager.UiTextures;
import com.games.makewords2.util.ColorUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.andengine.c.a.f;
import org.andengine.c.a.i;
import org.andengine.c.a.j;
import org.andengine.c.a.k;
import org.andengine.c.b.d;
import org.andengine.e.h.a.e;
import org.andengine.e.h.h;

public class WordGridBoard extends org.andengine.c.a_2 implements d {

    private static final String TAG = WordGridBoard.class.getCanonicalName();
    public static final org.andengine.e.h.a.g scrollEase = e.a();
    private org.andengine.c.b.e scene;

    private org.andengine.d.a.b activity;
    private WordSelectedListener wordSelectedListener;
    private BoardGrid layout;
    /**
     * Indexed [column][row]; a null entry is an empty cell, and both highlightWord and the tap
     * lookup skip nulls.
     */
    private WordTile[][] tiles;

    private int columns, rows;
    /**
     * Pages the layer has been moved: +1 per accepted right swipe, -1 per left one, kept between
     * minus and plus the cap worked out from foundWords.
     */
    private int swipeOffset = 0;
    private ArrayList<String> wordList;
    /**
     * Count of tiles placed so far; each placement takes the current value as its step in the
     * centre-out cell order.
     */
    private int placedCount;
    private org.andengine.c.a_2 wordLayer;
    /**
     * Set on touch-down and cleared once a swipe is taken or refused, so one drag yields at most
     * one swipe; while null, moves and releases do nothing.
     */
    private PointF touchDownPoint;
    /**
     * Set and cleared only by the slide's callbacks; while true, every touch is ignored.
     */
    private boolean scrolling = false;
    private HashSet<String> foundWords = new HashSet<>();
    /**
     * Words still waiting to be placed; it becomes null once the handler has placed them all, so
     * every reader checks for null.
     */
    private HashSet<String> pendingWords = new HashSet<>();

    public WordGridBoard(org.andengine.d.a.b activity, float x, float y, float width, float height, int columnCount, int rowCount, ArrayList<String> checkWordList, HashSet<String> preWords) {
        this.activity = activity;

        Cell cell = createCell(columnCount, rowCount, checkWordList.size());
        int columns = cell.column;
        int rows = cell.row;

        this.layout = new BoardGrid(x, y, width, height, columns, rows, columnCount, rowCount);
        this.tiles = new WordTile[columns][rows];
        this.columns = columns;
        this.rows = rows;
        this.wordList = checkWordList;

        // The caller's set is kept by reference, so placing the queued words removes entries from
        // that same set.
        if (preWords != null) {
            pendingWords = preWords;
        }
    }

    private Cell createCell(int columnCount, int rowCount, int wordCount) {
        return new Cell(columnCount, rowCount);
    }

    public void setScene(org.andengine.c.b.e scene) {
        this.scene = scene;

        // wordLayer must exist before any placeWord call or touch, since both reach into it.
        this.wordLayer = new org.andengine.c.a_2();

        if (foundWords != null) {
            placePendingWords();
        }
        b(wordLayer);
    }

    public void placeWord(String word) {
        // Tiles are fitted to 94% of a cell on each axis.
        float w = layout.getCellWidth() * 0.94f;
        float h = layout.getCellHeight() * 0.94f;

        // Places one tile for each list entry equal to word ignoring case, so only listed words
        // appear; placeWord doesn't check foundWords itself, so a second call with the same word
        // adds another tile.
        for (String item : wordList) {
            if (item.equalsIgnoreCase(word)) {
                // Post-increment: the first placed word gets step 0, the next step 1, and so on.
                int step = placedCount++;
                int centerX = layout.getColumns() / 2;
                int centerY = layout.getRows() / 2;
                // Fill cells outward from the centre, alternating sides: step / 7 picks the column, step % 7 the row
                int x = (step / 7) % 2 == 0 ? centerX + ((step / 7) / 2) : centerX - (((step / 7) / 2) + 1);
                // With 10 columns and 7 rows the centre is (5, 3); steps 0 to 6 fill rows 3, 2, 4,
                // 1, 5, 0, 6 of column 5, step 7 starts column 4 and step 14 column 6.
                int y = (step % 7) % 2 == 0 ? (step % 7) / 2 + centerY : centerY - (((step % 7) / 2) + 1);
                PointF center = layout.getCellCenter(x, y);
                tiles[x][y] = new WordTile(activity, word.toLowerCase(), w, h);
                tiles[x][y].c(center.x - tiles[x][y].c() / 2, center.y - tiles[x][y].d() / 2);
                tiles[x][y].c(true);
                wordLayer.b(tiles[x][y]);
                float scale = tiles[x][y].s();
                // The two j steps each last 0.15, running from the value read into scale to 1.15
                // times it and then back to scale.
                k pop = new k(
                        new i(
                                new org.andengine.c.a.a(0.15f, 0, 1),
                                new j(0.15f, scale, 1.15f * scale)
                        ),
                        new j(0.15f, 1.15f * scale, scale)
                );
                tiles[x][y].a(pop);

                // Recorded in the case the caller gave, while the tile shows it lower-cased;
                // foundWords lookups are case-sensitive.
                foundWords.add(word);
            }
        }
    }

    /**
     * Works through pendingWords one word per handler call, 0.06 apart, skipping words already
     * found.
     */
    private void placePendingWords() {
        org.andengine.b.b.b.b repeat = new org.andengine.b.b.b.b(0.06f, true, new org.andengine.b.b.b.a() {
            @Override
            public void a(org.andengine.b.b.b.b pTimerHandler) {
                if (pendingWords != null) {
                    for (String word : pendingWords) {
                        if (!isWordFound(word)) {
                            placeWord(word);
                            // Returning right after the removal matters: continuing the for-each
                            // over the HashSet after removing from it would throw
                            // ConcurrentModificationException.
                            pendingWords.remove(word);
                            return;
                        }
                    }
                    // No unfound word is left, so the handler passes itself to b and pendingWords
                    // is dropped; from then on isWordKnown and getAllWords use foundWords alone.
                    WordGridBoard.this.b(pTimerHandler);
                    pendingWords = null;
                } else {
                    WordGridBoard.this.b(pTimerHandler);
                    pendingWords = null;
                }
            }
        });
        a(repeat);
    }

    /**
     * Counts queued words as known: just after construction with preWords holding cat,
     * isWordKnown("cat") is true while isWordFound("cat") is false.
     */
    public boolean isWordKnown(String word) {
        return foundWords.contains(word) ||
                (pendingWords != null && pendingWords.contains(word));
    }

    public boolean isWordFound(String word) {
        return foundWords.contains(word);
    }

    /**
     * Pulses each tile whose word matches ignoring case, but the first matching tile whose A() is
     * above zero ends the whole method, leaving it and any later matches untouched.
     */
    public void highlightWord(String word) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (tiles[i][j] != null && tiles[i][j].getWord().equalsIgnoreCase(word)) {
                    if (tiles[i][j].A() > 0) {
                        return;
                    }
                    tiles[i][j].B();
                    HighlightPulse highlightPulse = new HighlightPulse(0.25f, tiles[i][j].s(), tiles[i][j].s() * 1.2f);
                    // Copied into finals so the listener can still reach this cell after the loop
                    // has moved on.
                    final int column = i, row = j;
                    // The raw a and b overloads cross over: raw a reaches the typed b, which sets
                    // colour org.andengine.e.d.a.a, and raw b reaches the typed a, which sets
                    // org.andengine.e.d.a.d.
                    highlightPulse.a(new h.a() {
                        @Override
                        public void a(org.andengine.e.h.e pModifier, Object pItem, int pIndex) {
                            b(pModifier, (org.andengine.c.b_2) pItem, pIndex);
                        }

                        @Override
                        public void b(org.andengine.e.h.e pModifier, Object pItem, int pIndex) {
                            a(pModifier, (org.andengine.c.b_2) pItem, pIndex);
                        }

                        public void a(final org.andengine.e.h.e<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem, final int pIndex) {
                            tiles[column][row].b(org.andengine.e.d.a.d);
                        }

                        public void b(final org.andengine.e.h.e<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem, final int pIndex) {
                            tiles[column][row].b(org.andengine.e.d.a.a);
                        }
                    });
                    tiles[i][j].a(highlightPulse);
                }
            }
        }
    }

    @Override
    public boolean a(final float pX, final float pY) {
        // Inclusive bounds: a point exactly on the board's right or bottom edge still counts as
        // inside.
        return pX >= layout.getOriginX() && pY >= layout.getOriginY()
                && pX <= layout.getOriginX() + layout.getWidth() && pY <= layout.getOriginY() + layout.getHeight();
    }

    @Override
    public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (!scrolling) {
            // When e() is 0 this point becomes the new reference for measuring travel.
            if (pSceneTouchEvent.e() == 0) {
                touchDownPoint = new PointF(pSceneTouchEvent.b(), pSceneTouchEvent.c());
            }
            PointF touchPoint = new PointF(pSceneTouchEvent.b(), pSceneTouchEvent.c());
            if (touchDownPoint != null) {
                // A drag counts as a swipe past 5% of the screen width, and a tap must stay under
                // 2%. At 1000 wide, those are 50 and 20; movement between the two does nothing.
                if (Math.abs(touchPoint.x - touchDownPoint.x) > GameActivity.screenWidth * 0.05f) {
                    float curPos = wordLayer.p();
                    // How many pages the word layer may scroll each way grows with the found words
                    int offset = 1;
                    // With 35 or fewer found words the cap is 0, so every swipe is refused; 36 to
                    // 105 give 1, 106 to 175 give 2 and more give 3.
                    if (foundWords.size() <= 35) {
                        offset = 0;
                    }
                    if (foundWords.size() > 105) {
                        offset = 2;
                    }
                    if (foundWords.size() > 175) {
                        offset = 3;
                    }
                    // A swipe that would carry swipeOffset past the cap in its direction is
                    // dropped; with cap 1 and swipeOffset 1, a rightward drag is refused but a
                    // leftward one brings it to 0.
                    if ((swipeOffset >= offset && touchPoint.x > touchDownPoint.x) ||
                            (swipeOffset <= -offset && touchPoint.x <= touchDownPoint.x)) {
                        touchDownPoint = null;
                    } else {
                        if (touchPoint.x > touchDownPoint.x) {
                            swipeOffset++;
                        } else {
                            swipeOffset--;
                        }
                        // Each page is five cell widths: cells 40 wide and swipeOffset -2 give a
                        // target of -400.
                        float targetX = layout.getCellWidth() * 5 * swipeOffset;
                        // As in highlightWord, raw a reaches the typed b, which clears scrolling,
                        // and raw b reaches the typed a, which sets it.
                        wordLayer.a(new org.andengine.c.a.h(0.7f, curPos, targetX, new f.a() {
                            @Override
                            public void a(org.andengine.e.h.e pModifier, Object pItem) {
                                b(pModifier, (org.andengine.c.b_2) pItem);
                            }

                            @Override
                            public void b(org.andengine.e.h.e pModifier, Object pItem) {
                                a(pModifier, (org.andengine.c.b_2) pItem);
                            }

                            public void a(final org.andengine.e.h.e<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
                                scrolling = true;
                            }

                            public void b(final org.andengine.e.h.e<org.andengine.c.b_2> pModifier, final org.andengine.c.b_2 pItem) {
                                scrolling = false;
                            }
                        }, scrollEase));
                        touchDownPoint = null;
                    }
                } else if (pSceneTouchEvent.e() == 1 && Math.abs(touchPoint.x - touchDownPoint.x) < GameActivity.screenWidth * 0.02f) {
                    float scrollPos = -wordLayer.p();
                    // Subtracts wordLayer.p() from the local x, so a p() of -200 and a local x of
                    // 50 look up content x 250.
                    float contentX = scrollPos + pTouchAreaLocalX;
                    float contentY = pTouchAreaLocalY;
                    Cell cell = layout.cellAt(contentX, contentY);
                    // A null cell, an empty tile or no listener ends the tap without a callback.
                    if (cell != null) {
                        WordTile wordTile = tiles[cell.column][cell.row];
                        if (wordTile != null && wordSelectedListener != null) {
                            wordSelectedListener.onWordSelected(wordTile.getWord());
                        }
                    }
                }
            }
        }
        // Returns false whether or not the touch was used.
        return false;
    }

    /**
     * With nothing pending, the live foundWords set itself is returned, so changes to the result
     * change the board; otherwise a fresh union is built.
     */
    public HashSet<String> getAllWords() {
        HashSet<String> allWords;
        if (pendingWords != null) {
            allWords = new HashSet<>();
            allWords.addAll(foundWords);
            allWords.addAll(pendingWords);
        } else {
            allWords = foundWords;
        }
        return allWords;
    }

    public void setWordSelectedListener(WordSelectedListener wordSelectedListener) {
        this.wordSelectedListener = wordSelectedListener;
    }

    public interface WordSelectedListener {
        public void onWordSelected(String word);
    }

    /**
     * Two steps of the given length, from fromScale to toScale and back, with listener callbacks
     * that do nothing.
     */
    private class HighlightPulse extends k {
        public HighlightPulse(float length, float fromScale, float toScale) {
            super(new k.a() {
                @Override
                public void a(org.andengine.e.h.e pModifier, Object pItem, int pIndex) {
                    b(pModifier, (org.andengine.c.b_2) pItem, pIndex);
                }

                @Override
                public void b(org.andengine.e.h.e pModifier, Object pItem, int pIndex) {
                    a(pModifier, (org.andengine.c.b_2) pItem, pIndex);
                }

                public void a(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem, int pIndex) {

                }

                public void b(org.andengine.e.h.e<org.andengine.c.b_2> pModifier, org.andengine.c.b_2 pItem, int pIndex) {

                }
            }, new j(length, fromScale, toScale), new j(length, toScale, fromScale));
        }
    }

    /**
     * Holds its word and a child label that is centred on the tile; the label takes 90% of the
     * smaller of its two ratios to the tile.
     */
    private class WordTile extends org.andengine.c.d.b {

        private String word;
        private org.andengine.c.e.b_2 label;

        public WordTile(org.andengine.d.a.b activity, String word, float width, float height) {
            super(0, 0, UiTextures.getBoardWordBackground(), activity.j());
            this.word = word;
            label = new org.andengine.c.e.b_2(0, 0, FontCache.getInstance().getTitleItalicFont(), word, FontCache.getActivity().j());
            label.f(0, 0);
            label.e(Math.min(c() / label.c(), d() / label.d()) * 0.9f);
            label.c(e() / 2 - label.e() / 2, f() / 2 - label.f() / 2);
            label.b(ColorUtils.toGlColor(WordGridBoard.this.activity.getResources().getColor(R.color.board_word)));
            // The tile takes the smaller of width / c() and height / d(): ratios 0.8 and 0.6 give
            // 0.6.
            e(Math.min(width / c(), height / d()));
            super.b(label);
        }

        public String getWord() {
            return word;
        }

    }

}
