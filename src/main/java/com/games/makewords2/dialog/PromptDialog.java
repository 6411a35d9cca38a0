/*
 * Declares the four callbacks a prompt reports: three choices and being closed.
 */
package com.games.makewords2.dialog;

public class PromptDialog extends BaseDialog {
    public interface PromptListener {
        void onPositive();
        void onNeutral();
        void onNegative();
        void onClosed();
    }
}
