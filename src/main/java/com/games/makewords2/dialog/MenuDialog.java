/*
 * A ResultDialog variant made through a static factory that replaces the stored instance on each
 * call. Its constructor reuses the parent's full setup, then calls background.c(-1), x() and c(2).
 * hide only defers to ResultDialog.
 */
package com.games.makewords2.dialog;

public class MenuDialog extends ResultDialog {
    private org.andengine.c.b.e scene2;

    private static MenuDialog instance;

    public static void create(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        instance = new MenuDialog(activity, scene);
    }

    private MenuDialog(org.andengine.d.a.b activity, org.andengine.c.b.e scene) {
        super(activity, scene);
        this.scene2 = scene;

        background.c(-1);
        x();

        c(2);
    }

    @Override
    public void hide() {
        super.hide();
    }
}
