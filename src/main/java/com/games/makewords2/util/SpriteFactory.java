/*
 * Builds engine sprites and MessageWidget buttons sized from fractions of GameActivity's screen
 * size. The fitted methods turn fractions into a pixel box, optionally centre it, delegate to the
 * sized methods, then compute a vertical value from gapY and pivot. The sized methods fetch a
 * texture or tiled texture from ResourceCache and derive x and y scale ratios from the box and the
 * image size. Scale type 2 applies the smaller ratio to both axes; any other type uses each ratio
 * separately and so may stretch.
 */
package com.games.makewords2.util;

import com.games.makewords2.GameActivity;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.widget.MessageWidget;

import org.andengine.d.a.b;

public class SpriteFactory {

    /**
     * Passes GameActivity.screenHeight as the height argument and always uses scale type 2.
     */
    public static org.andengine.c.d.b createFittedSprite(b activity, String gfx, float gapY,
                                            float width, int pivot, int where) {
        return SpriteFactory.createFittedSizedSprite(activity, gfx, gapY,
                width, GameActivity.screenHeight, pivot, where,
                2);
    }

    public static org.andengine.c.d.b createFittedSizedSprite(b activity, String gfx, float gapY,
                                                 float width, float height, int pivot, int where, int scaleType) {
        float spriteY = 0;
        float boxWidth = 0;
        float boxHeight = 0;

        // width and height are fractions of the screen: on a 1080×1920 screen, width 0.8 gives
        // boxWidth 864 and, with where 3, boxX (1080 − 864) / 2 = 108. Any where other than 3 or 4
        // leaves the box at 0, 0.
        boxWidth = GameActivity.screenWidth * width;
        boxHeight = GameActivity.screenHeight * height;

        // where: 3 centres horizontally, 4 centres vertically
        float boxX = 0;
        float boxY = 0;
        if (where == 3) {
            boxX = (GameActivity.screenWidth - boxWidth) / 2f;
        } else if (where == 4) {
            boxY = (GameActivity.screenHeight - boxHeight) / 2f;
        }

        org.andengine.c.d.b sprite = createSizedSprite(activity, gfx, boxX, boxY, boxWidth, boxHeight, scaleType);

        // pivot 5 measures the gap from y = 0, anything else from the opposite screen edge
        if (pivot == 5) {
            spriteY = GameActivity.screenHeight * gapY;
        } else {
            // Subtracts the gap and f() of the already built and scaled sprite from the screen
            // height, so the sprite must exist first. Example: height 1920, gapY 0.1 and f() 300
            // give 1920 − 192 − 300 = 1428.
            spriteY = GameActivity.screenHeight - GameActivity.screenHeight * gapY - sprite.f();
        }
        sprite.c(spriteY);

        return sprite;
    }

    public static org.andengine.c.d.b createSizedSprite(b activity, String gfx, float x, float y, float width, float height) {
        return createSizedSprite(activity, gfx, x, y, width, height, 1);
    }

    /**
     * Scale ratios divide the box size by the texture size, which is first truncated to int. Scale
     * type 1, the default of the six-argument overload, applies the two ratios independently.
     */
    public static org.andengine.c.d.b createSizedSprite(b activity, String gfx, float x, float y, float width, float height, int scaleType) {

        ResourceCache res = ResourceCache.getInstance();
        org.andengine.opengl.c.c.b texReg = res.getTexture(gfx);

        //
        // Create sprite with its height on screen
        //

        int imageWidth = (int) texReg.b();
        int imageHeight = (int) texReg.c();

        org.andengine.c.d.b sprite = new org.andengine.c.d.b(x, y, texReg, activity.j());
        sprite.f(0f, 0f);

        //
        // Resize sprite to the given size
        //

        float spriteRealWidthRatio = width / imageWidth;
        float spriteRealHeightRatio = height / imageHeight;
        // scale type 2 keeps the aspect ratio and centres the sprite inside the box
        if (scaleType == 2) {
            if (spriteRealWidthRatio > spriteRealHeightRatio) {
                // Example: a 200×100 image in an 864×300 box gives ratios 4.32 and 3. The width
                // ratio is larger, so 3 is used for both axes and the image spans 600 of 864. The
                // value passed to b adds 432 − 300 = 132 to p(), half of the unused width. The
                // else branch does the same along the other axis.
                sprite.b(sprite.p() + (width / 2f) - ((imageWidth * spriteRealHeightRatio) / 2f));
            } else {
                sprite.c(sprite.q() + (height / 2f) - ((imageHeight * spriteRealWidthRatio) / 2f));
            }

            // This assignment must come after the offset, which needs both original ratios to
            // choose the axis.
            spriteRealWidthRatio = spriteRealHeightRatio = Math.min(spriteRealWidthRatio, spriteRealHeightRatio);
        }
        sprite.e(spriteRealWidthRatio, spriteRealHeightRatio);

        return sprite;
    }

    public static MessageWidget createFittedButton(b activity, String gfx,
                                                    float gapY, float width, int pivot, int where) {

        float boxWidth = 0;
        float boxHeight = 0;

        //
        // Create sprite with its width on screen
        //

        boxWidth = GameActivity.screenWidth * width;
        boxHeight = GameActivity.screenHeight;

        float boxX = 0;
        float boxY = 0;

        // The button box is always centred horizontally, spans the full screen height and uses
        // scale type 2.
        boxX = (GameActivity.screenWidth - boxWidth) / 2f;

        MessageWidget sprite = createSizedButton(activity, gfx, boxX, boxY, boxWidth, boxHeight, 2);

        float spriteY = 0;
        if (pivot == 5) {
            spriteY = GameActivity.screenHeight * gapY;
        } else {
            // Uses f() of the scaled button for the non-5 pivot, just as createFittedSizedSprite
            // does.
            spriteY = GameActivity.screenHeight - GameActivity.screenHeight
                    * gapY - sprite.f();
        }
        sprite.c(spriteY);

        return sprite;
    }

    public static MessageWidget createSizedButton(b activity, String gfx, float x, float y, float width, float height) {
        return createSizedButton(activity, gfx, x, y, width, height, 1);
    }

    public static MessageWidget createSizedButton(b activity, String gfx, float x, float y, float width, float height, int scaleType) {

        ResourceCache res = ResourceCache.getInstance();
        // a(0), a(1) and a(2) of the tiled region go to MessageWidget, while the image size used
        // for scaling comes from b() and c() of the whole region.
        org.andengine.opengl.c.c.c texReg = res.getTiledTexture(gfx, 1, 4);

        int imageWidth = (int) texReg.b();
        int imageHeight = (int) texReg.c();

        MessageWidget sprite = new MessageWidget(x, y,
                texReg.a(0),
                texReg.a(1),
                texReg.a(2),
                activity.j());
        sprite.f(0f, 0f);

        //
        // Resize sprite to the given size
        //

        float spriteRealWidthRatio = width / imageWidth;
        float spriteRealHeightRatio = height / imageHeight;
        // Unlike createSizedSprite, scale type 2 here only equalises the ratios and adds no
        // centring offset to the given x, y.
        if (scaleType == 2) {
            spriteRealWidthRatio = spriteRealHeightRatio = Math.min(spriteRealWidthRatio, spriteRealHeightRatio);
        }
        sprite.e(spriteRealWidthRatio, spriteRealHeightRatio);

        return sprite;
    }
}
