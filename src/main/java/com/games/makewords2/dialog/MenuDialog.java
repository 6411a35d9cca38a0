package com.games.makewords2.dialog;

import com.games.makewords2.GameActivity;

public class MenuDialog extends ResultDialog {
    private org.andengine.c.b.e scene2;

    private static MenuDialog instance;

    public static void create(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        instance = new MenuDialog(activity, scene);
    }

    private MenuDialog(org.andengine.d.a.b activity, org.andengine.c.b.e scene2) {
        super(activity, scene2);
        this.scene2 = scene2;
        int width = (int) GameActivity.screenWidth;
        int height = (int) GameActivity.screenHeight;

        background.c(-1);
        x();

        c(2);
    }

    @Override
    public void hide() {
        super.hide();
    }
}
