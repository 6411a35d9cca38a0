package com.games.makewords2.util;

import com.games.makewords2.GameActivity;
import com.games.makewords2.manager.ResourceCache;
import com.games.makewords2.widget.MessageWidget;

import org.andengine.d.a.b;

public class SpriteFactory {

    public static org.andengine.c.d.b createFittedSprite(b engine, String gfx, float gapySize,
                                            float height, int pivot, int where) {
        return SpriteFactory.createFittedSizedSprite(engine, gfx, gapySize,
                height, GameActivity.screenHeight, pivot, where,
                2);
    }

    public static org.andengine.c.d.b createFittedSizedSprite(b engine, String gfx, float gapy,
                                                 float width, float height, int pivot, int where, int scaleType) {
        float texPosition = 0;
        float textWidth = 0;
        float textHeight = 0;

        textWidth = GameActivity.screenWidth * width;
        textHeight = GameActivity.screenHeight * height;

        // where: 3 centres horizontally, 4 centres vertically
        float fontDrawX = 0;
        float fontDrawY = 0;
        if (where == 3) {
            fontDrawX = (GameActivity.screenWidth - textWidth) / 2f;
        } else if (where == 4) {
            fontDrawY = (GameActivity.screenHeight - textHeight) / 2f;
        }

        org.andengine.c.d.b sprite = createSizedSprite(engine, gfx, fontDrawX, fontDrawY, textWidth, textHeight, scaleType);

        // pivot 5 measures the gap from y = 0, anything else from the opposite screen edge
        if (pivot == 5) {
            texPosition = GameActivity.screenHeight * gapy;
        } else {
            texPosition = GameActivity.screenHeight - GameActivity.screenHeight * gapy - sprite.f();
        }
        sprite.c(texPosition);

        return sprite;
    }

    public static org.andengine.c.d.b createSizedSprite(b engine, String gfx, float x, float y, float width, float height) {
        return createSizedSprite(engine, gfx, x, y, width, height, 1);
    }

    public static org.andengine.c.d.b createSizedSprite(b engine, String gfx, float x, float y, float width, float height, int scaleType) {

        ResourceCache res = ResourceCache.getInstance();
        org.andengine.opengl.c.c.b texReg = res.getTexture(gfx);

        //
        // Create sprite with its height on screen
        //

        int imageWidth = (int) texReg.b();
        int imageHeight = (int) texReg.c();

        org.andengine.c.d.b sprite = new org.andengine.c.d.b(x, y, texReg, engine.j());
        sprite.f(0f, 0f);

        //
        // Resize sprite to the given size
        //

        float realWidth = width;
        float realHeight = height;

        float spriteRealWidthRatio = realWidth / imageWidth;
        float spriteRealHeightRatio = realHeight / imageHeight;
        // scale type 2 keeps the aspect ratio and centres the sprite inside the box
        if (scaleType == 2) {
            if (spriteRealWidthRatio > spriteRealHeightRatio) {
                sprite.b(sprite.p() + (width / 2f) - ((imageWidth * spriteRealHeightRatio) / 2f));
            } else {
                sprite.c(sprite.q() + (height / 2f) - ((imageHeight * spriteRealWidthRatio) / 2f));
            }

            spriteRealWidthRatio = spriteRealHeightRatio = Math.min(spriteRealWidthRatio, spriteRealHeightRatio);
        }
        sprite.e(spriteRealWidthRatio, spriteRealHeightRatio);

        return sprite;
    }

    public static MessageWidget createFittedButton(b engine, String gfx,
                                                    float gapySize, float height, int pivot, int where) {

        float textWidth = 0;
        float textHeight = 0;

        //
        // Create sprite with its height on screen
        //

        textWidth = GameActivity.screenWidth * height;
        textHeight = GameActivity.screenHeight;

        float fontDrawX = 0;
        float fontDrawY = 0;

        fontDrawX = (GameActivity.screenWidth - textWidth) / 2f;

        MessageWidget sprite = createSizedButton(engine, gfx, fontDrawX, fontDrawY, textWidth, textHeight, 2);

        float texPosition = 0;
        if (pivot == 5) {
            texPosition = GameActivity.screenHeight * gapySize;
        } else {
            texPosition = GameActivity.screenHeight - GameActivity.screenHeight
                    * gapySize - sprite.f();
        }
        sprite.c(texPosition);

        return sprite;
    }

    public static MessageWidget createSizedButton(b engine, String gfx, float x, float y, float width, float height) {
        return createSizedButton(engine, gfx, x, y, width, height, 1);
    }

    public static MessageWidget createSizedButton(b engine, String gfx, float x, float y, float width, float height, int scaleType) {

        ResourceCache res = ResourceCache.getInstance();
        org.andengine.opengl.c.c.c texReg = res.getTiledTexture(gfx, 1, 4);

        int imageWidth = (int) texReg.b();
        int imageHeight = (int) texReg.c();

        MessageWidget sprite = new MessageWidget(x, y,
                texReg.a(0),
                texReg.a(1),
                texReg.a(2),
                engine.j());
        sprite.f(0f, 0f);

        //
        // Resize sprite to the given size
        //

        float realWidth = width;
        float realHeight = height;

        float spriteRealWidthRatio = realWidth / imageWidth;
        float spriteRealHeightRatio = realHeight / imageHeight;
        if (scaleType == 2) {
            spriteRealWidthRatio = spriteRealHeightRatio = Math.min(spriteRealWidthRatio, spriteRealHeightRatio);
        }
        sprite.e(spriteRealWidthRatio, spriteRealHeightRatio);

        return sprite;
    }
}
