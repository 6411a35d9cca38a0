/*
 * Holds a shared instance and a confirmation listener; getInstance never creates one and returns
 * whatever the static field holds, null until it is set.
 */
package com.games.makewords2.dialog;

public class NoticeDialog extends BaseDialog {
    public interface NoticeListener {
        void onConfirmed();
    }

    private static NoticeDialog instance;

    private NoticeListener listener;

    public static NoticeDialog getInstance() {
        return instance;
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }
}
