/*
 * Holds the player's current level, coins, score and last available level in one lazily created
 * shared instance. The restore methods fill it from a nested bundle, a flat bundle or shared
 * preferences, and savePrefs writes it back, all under the same four keys. When the last-available
 * key is absent, the default comes from LevelRegistry.findLockedLevelIndex, which reads this same
 * instance's score. Each restore assigns score first, so that default reflects the restored score.
 */
package com.games.makewords2.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps current user progress data in memory
 */
public class GameProgress {

    private static GameProgress instance;
    private static final String TAG = GameProgress.class.getCanonicalName();

    private int coins;
    private int currentLevel;
    private int score;
    private int lastAvailableLevel = 0;

    public static GameProgress getInstance() {
        if (instance == null) {
            instance = new GameProgress();
        }
        return instance;
    }

    public void restoreFromParcel(Context context, Bundle gameBundle) {
        // Expects the outer bundle to carry a nested bundle under this key; the context argument
        // is not read here or in the other restore methods.
        Bundle managerBundle = gameBundle.getParcelable("GAME_PROCESS_MANAGER_BUNDLE");
        currentLevel = managerBundle.getInt("CURRENT_LEVEL", 0);
        coins = managerBundle.getInt("CURRENT_COINS", 0);
        score = managerBundle.getInt("CURRENT_SCORE", 0);
        lastAvailableLevel = managerBundle.getInt(
                "LAST_AVAILABLE_LEVEL",
                LevelRegistry.getInstance().findLockedLevelIndex()
        );
    }

    public void restoreFromBundle(Context context, Bundle fragmentBundle) {
        currentLevel = fragmentBundle.getInt("CURRENT_LEVEL", 0);
        coins = fragmentBundle.getInt("CURRENT_COINS", 0);
        score = fragmentBundle.getInt("CURRENT_SCORE", 0);
        // The default argument is evaluated on every call, even when the key exists, and it needs
        // LevelRegistry's thresholds to have been set already.
        lastAvailableLevel = fragmentBundle.getInt(
                "LAST_AVAILABLE_LEVEL",
                LevelRegistry.getInstance().findLockedLevelIndex()
        );
        Log.d(TAG, "Restored " + this.toString());
    }

    public void restoreFromPrefs(Context context, SharedPreferences store) {
        currentLevel = store.getInt("CURRENT_LEVEL", 0);
        coins = store.getInt("CURRENT_COINS", 0);
        score = store.getInt("CURRENT_SCORE", 0);
        lastAvailableLevel = store.getInt(
                "LAST_AVAILABLE_LEVEL",
                LevelRegistry.getInstance().findLockedLevelIndex()
        );
        Log.d(TAG, "Restored " + this.toString());
    }

    public void savePrefs(Context context, SharedPreferences store) {
        // Each key goes through its own editor with apply, so the four values are persisted
        // asynchronously as separate commits.
        store.edit().putInt("CURRENT_LEVEL", currentLevel).apply();
        store.edit().putInt("CURRENT_COINS", coins).apply();
        store.edit().putInt("CURRENT_SCORE", score).apply();
        store.edit().putInt("LAST_AVAILABLE_LEVEL", lastAvailableLevel).apply();
        Log.d(TAG, "Saved " + this.toString());
    }

    /**
     * No bounds are applied: a negative argument subtracts, and large totals can overflow int.
     */
    public void addCoins(int plusCoins) {
        coins += plusCoins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getCoins() {
        return coins;
    }

    public void setLastAvailableLevel(int lastAvailableLevel) {
        this.lastAvailableLevel = lastAvailableLevel;
    }

    public int getLastAvailableLevel() {
        return lastAvailableLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void addScore(int plusScore) {
        score += plusScore;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    /**
     * Only level and score appear, so the restore and save log lines show just these two values.
     */
    @Override
    public String toString() {
        return "mCurrentLevelNumber=" + currentLevel + ", mCurrentScore=" + score;
    }
}
