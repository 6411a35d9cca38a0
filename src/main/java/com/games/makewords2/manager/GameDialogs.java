/*
 * Drives the chain of dialogs shown after a game, all through the shared ResultDialog: a
 * new-record dialog, a coin award, then a tip, rate prompt or ad chosen by the stored game count.
 * Each step hides the calling dialog with onHide, installs a ResultDialog listener, shows the
 * content and hands it to DialogEffects. The listener's onCancel or onDone calls onShow on the
 * dialog and, in the record and coin steps, moves on to the next step. GameStorage flags for level
 * updated, coins added and vote pressed decide which steps run.
 */
package com.games.makewords2.manager;

import android.app.Activity;
import android.content.Context;

import com.games.makewords2.R;
import com.games.makewords2.WordRepository;
import com.games.makewords2.analytics.EventLogger;
import com.games.makewords2.dialog.BaseDialog;
import com.games.makewords2.dialog.GameScene;
import com.games.makewords2.dialog.ResultDialog;
import com.games.makewords2.util.RecordImages;
import com.games.makewords2.util.StoreHelper;

import java.util.HashSet;

public class GameDialogs {

    private static GameDialogs instance = new GameDialogs();

    public static GameDialogs getInstance() {
        return instance;
    }

    private GameDialogs() {
    }

    /**
     * The record dialog appears only when GameStorage marks the level's word as updated. That step
     * clears the flag and chains into showCoinsOrTip, so both paths end in the same coin-or-tip
     * step.
     */
    public void showResult(Activity context, BaseDialog dialog, int currentLevelIndex, int levelCount) {
        String levelWord = WordRepository.getInstance().getWord(currentLevelIndex);

        if (!GameStorage.isLevelUpdated(context, levelWord)) {
            showCoinsOrTip(context, dialog, currentLevelIndex, levelCount);
        } else {
            showRecordDialog(context, dialog, currentLevelIndex, levelCount);
        }
    }

    /**
     * Exact counts are matched first: 1 tutorial, 3 hint, 5 help, 7 level widget and 20 second
     * help. The counts 6, 16 through 116 show the rate prompt until the vote flag is set, and an
     * ad after that. Any other count above 3 shows an ad, so 4 or 30 give an ad while 0 and 2 show
     * nothing.
     */
    public void showTip(Activity context, BaseDialog dialog) {
        int gamesAmount = GameStorage.getGameAmount(context);

        if (gamesAmount == 1) {
            showTutorialTip(context, dialog);
        } else if (gamesAmount == 3) {
            showHintTip(context, dialog);
        } else if (gamesAmount == 5) {
            showHelpTip(context, dialog);
        } else if (
                gamesAmount == 6 ||
                gamesAmount == 16 ||
                gamesAmount == 26 ||
                gamesAmount == 36 ||
                gamesAmount == 46 ||
                gamesAmount == 56 ||
                gamesAmount == 66 ||
                gamesAmount == 76 ||
                gamesAmount == 86 ||
                gamesAmount == 96 ||
                gamesAmount == 106 ||
                gamesAmount == 116) {
            // After the rate button has called setVotePressed(true), these counts fall back to an
            // ad.
            if (!GameStorage.isVotePressed(context)) {
                showRateDialog(context, dialog);
            } else {
                showAd(context);
            }
        } else if (gamesAmount == 7) {
            showLevelWidgetTip(context, dialog);
        } else if (gamesAmount == 20) {
            showHelpTip2(context, dialog);
        } else if (gamesAmount > 3) {
            showAd(context);
        }
    }

    /**
     * runOnUiThread runs AdManager.showAd at once when called on the UI thread and otherwise
     * queues it there, so this method can return before the ad check runs.
     */
    public void showAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showAd();
            }
        });
    }

    private void showHintTip(Context context, final BaseDialog dialog) {
        // The calling dialog is hidden first and restored in onCancel and onDone, so it stays
        // inactive while the tip is up. setListener must come before show, because ResultDialog is
        // shared and would otherwise still hold the previous step's listener.
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = context.getString(R.string.dialog_hint_title);
        String text = context.getString(R.string.tip_hint);

        // Every tip passes false, true, false. Only the record dialog passes true first, and only
        // the rate dialog passes true last.
        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_button_hint.png",
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showHelpTip(Context context, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = context.getString(R.string.dialog_hint_title);
        String text = context.getString(R.string.tip_help);

        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_button_help.png",
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showHelpTip2(Context context, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = context.getString(R.string.dialog_hint_title);
        String text = context.getString(R.string.tip_help_2);

        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_button_help.png",
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showTutorialTip(final Context context, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
                // The game dialog is shown and then hidden again at once by showBackTip, so the
                // back tip follows the tutorial on either button.
                showBackTip(context, dialog);
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
                showBackTip(context, dialog);
            }
        });

        String title = context.getString(R.string.dialog_tutorial_title);
        String text = context.getString(R.string.tip_tutorial);

        // The image argument is null here, unlike the other tips.
        ResultDialog.getInstance().show(
                text,
                title,
                null,
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showBackTip(Context context, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = context.getString(R.string.dialog_hint_title);
        String text = context.getString(R.string.tip_back);

        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_button_back.png",
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showLevelWidgetTip(Context context, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = context.getString(R.string.dialog_hint_title);
        String text = context.getString(R.string.tip_level_widget);

        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_level_widget.png",
                false,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showRateDialog(final Activity activity, final BaseDialog dialog) {
        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
            }

            @Override
            public void onNeutral() {
                // The rate button logs the press, sets the vote flag that showTip checks, and
                // opens the store.
                EventLogger.logButtonPress(activity, "rate_button");
                GameStorage.setVotePressed(activity, true);
                StoreHelper.openStore(activity);
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
            }
        });

        String title = activity.getString(R.string.dialog_rate_title);
        String text = activity.getString(R.string.tip_rate);

        // The neutral text is set before show; only this dialog sets it.
        ResultDialog.getInstance().setNeutralText(
                activity.getString(R.string.rate_button));
        ResultDialog.getInstance().show(
                text,
                title,
                "gfx/dialog_google_play.png",
                false,
                true,
                true);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showRecordDialog(
            final Activity activity,
            final BaseDialog dialog,
            final int levelIndex,
            final int levelCount) {
        final String levelWord = WordRepository.getInstance().getWord(levelIndex);

        // Cleared before the dialog appears, so the next showResult for this word goes straight to
        // showCoinsOrTip.
        GameStorage.setLevelUpdated(activity, levelWord, false);

        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                // Both ways out continue into the coin-or-tip step with the same level index and
                // count.
                dialog.onShow();
                showCoinsOrTip(activity, dialog, levelIndex, levelCount);
            }

            @Override
            public void onNeutral() {

            }

            @Override
            public void onShare() {
                String template = activity.getString(R.string.share_record_message);

                String lettersNoun = activity.getString(R.string.symbols);
                String lettersLabel;
                int count = 0;

                // Recomputed from GameStorage on each share tap, so it reflects the stored set at
                // that moment. A null or empty set gives a count of 0 and the base label.
                HashSet<String> levelSet = GameStorage.getLevelSet(activity, levelWord);
                if (levelSet != null && levelSet.size() > 0) {
                    for (String s : levelSet) {
                        count += s.length();
                    }
                }

                // Russian plural ending for the symbol count
                if (count % 100 > 10 && count % 100 < 20) {
                    // Plural suffix on the symbols label: a last two digits of 11-19 take the base
                    // form, a last digit of 1 adds "а", 2-4 adds "ы", and others take the base
                    // form, so 21 gives "а", 23 gives "ы" and 12, 112 or 25 give the base form.
                    lettersLabel = lettersNoun;
                } else if (count%10 == 1) {
                    lettersLabel = lettersNoun + "а";
                } else if (count%10 < 5 && count%10 > 0) {
                    lettersLabel = lettersNoun + "ы";
                } else {
                    lettersLabel = lettersNoun;
                }

                // The template receives the count with its label and the upper-cased word. For
                // example, stored strings of lengths 3 and 4 give 7 and the base form.
                String message = String.format(template, count + " " + lettersLabel, levelWord.toUpperCase());
                StoreHelper.share(activity, activity.getString(R.string.extra_subject_share_record), message);
            }

            @Override
            public void onDone() {
                dialog.onShow();
                showCoinsOrTip(activity, dialog, levelIndex, levelCount);
            }
        });

        // The image path comes from RecordImages for this word and goes in the slot where the
        // other dialogs pass a texture path.
        String imagePath = RecordImages.getRecordImagePath(activity, levelWord);

        String title = activity.getString(R.string.new_record_title);
        String text = activity.getString(R.string.new_record_message);
        String lettersNoun = activity.getString(R.string.symbols);
        String lettersLabel;
        int count = 0;

        // Each stored string adds its length, so three strings of 4 characters give 12, and 12
        // takes the base form because 12 % 100 falls in 11–19.
        HashSet<String> levelSet = GameStorage.getLevelSet(activity, levelWord);
        if (levelSet != null && levelSet.size() > 0) {
            for (String s : levelSet) {
                count += s.length();
            }
        }

        if (count % 100 > 10 && count % 100 < 20) {
            lettersLabel = lettersNoun;
        } else if (count%10 == 1) {
            lettersLabel = lettersNoun + "а";
        } else if (count%10 < 5 && count%10 > 0) {
            lettersLabel = lettersNoun + "ы";
        } else {
            lettersLabel = lettersNoun;
        }

        // This is the only dialog that passes true as the first flag, and its listener is the only
        // one here with a share action.
        ResultDialog.getInstance().show(
                String.format(text, count + " " + lettersLabel, levelWord.toUpperCase()),
                title,
                imagePath,
                true,
                true,
                false);

        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);
    }

    private void showCoinsOrTip(
            Activity context,
            BaseDialog dialog,
            int currentLevelIndex,
            int levelCount) {

        // Coins are shown only when the index is below levelCount and not yet credited. With
        // levelCount 10 and index 10, control goes straight to showTip.
        if (levelCount > currentLevelIndex && !GameStorage.isLevelCoinsAdded(context, currentLevelIndex)) {
            showCoinsAward(context, dialog, currentLevelIndex);
        } else {
            showTip(context, dialog);
        }
    }

    private void showCoinsAward(
            final Activity activity,
            final BaseDialog dialog, final int currentLevelIndex) {
        // The flag is set before anything is shown, so a second call for the same level goes to
        // showTip.
        GameStorage.setLevelCoinsAdded(activity, currentLevelIndex, true);

        dialog.onHide();

        ResultDialog.getInstance().setListener(new ResultDialog.Listener() {
            @Override
            public void onCancel() {
                dialog.onShow();
                // Runs on a later button tap, after the coins were added at the end of this
                // method, so the level info shows the new total.
                GameScene.getInstance().updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
                showTip(activity, dialog);
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onShare() {
            }

            @Override
            public void onDone() {
                dialog.onShow();
                GameScene.getInstance().updateLevelInfo(GameProgress.getInstance().getCurrentLevel());
                showTip(activity, dialog);
            }
        });

        String title = activity.getString(R.string.dialog_award_title);
        String text = activity.getString(R.string.award_coins_value_message);
        // The level's bonus fills the award text and is added to GameProgress; a level worth 50
        // shows 50 and adds 50 coins.
        int bonus = LevelRegistry.getInstance().getLevel(currentLevelIndex).getCoinsForLevel();

        ResultDialog.getInstance().show(
                String.format(text, bonus),
                title,
                "gfx/dialog_coin.png",
                false,
                true,
                false);
        DialogEffects.getInstance().showDialog(ResultDialog.getInstance(), null);

        // Coins are credited and saved as soon as the dialog is started, not on a button tap, so
        // the award is stored even if neither listener method runs.
        GameProgress.getInstance().addCoins(bonus);
        GameStorage.saveGame(activity, GameProgress.getInstance());
    }
}
