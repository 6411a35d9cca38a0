/*
 * Stores game settings and progress in the app's default SharedPreferences through static methods,
 * mostly one key per value with a theme, word or level number appended to the key. Score
 * thresholds live both in preferences and in the static cachedScoreBalance; getScoreBalance fills
 * the cache once, and setScoreBalance writes both. Thresholds, legacy saved games and
 * pre-Honeycomb level sets go through encodeBundle and decodeBundle, which pack a Bundle as a
 * Parcel, gzip it and Base64 it. migrateData rebuilds thresholds and level-set storage once per
 * data version. loadGame falls back from preferences to a legacy saved-game bundle, and then to
 * stats rebuilt from level sets.
 */
package com.games.makewords2.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.games.makewords2.WordRepository;
import com.games.makewords2.analytics.EventLogger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GameStorage {

    /**
     * Used when no SCORE_BALANCE preference exists or it can't be read. The values rise level by
     * level. The first three equal running totals of fallbackScoreBalance: 25, 25+35=60, 60+40=100.
     */
    private static final float[] defaultScoreBalance = {
            25f, 60f, 100f, 132.64099f, 173.90099f, 242.02599f, 291.224f, 363.489f, 404.101f, 469.57703f,
            546f, 600.586f, 656.75f, 694.239f, 740.935f, 797.255f, 837.795f, 868.402f, 949.62195f, 1007.47797f,
            1046f, 1094.517f, 1161.463f, 1250.657f, 1362.825f, 1454.3949f, 1502.5609f, 1607.5979f, 1701.4899f, 1758.8599f,
            1872f, 1953.733f, 2052.305f, 2175.3179f, 2247.9878f, 2321.8428f, 2425.6228f, 2520.8647f, 2574.3347f, 2708.9817f,
            2795.7817f, 2878.6458f, 2921.6997f, 2987.3228f, 3043.5828f, 3188.253f, 3284.845f, 3359.585f, 3444.633f, 3562.4202f,
            3668f, 3771.606f, 3848.65f, 3919.169f, 4024.035f, 4124.785f, 4246.8174f, 4327.8335f, 4588.3335f, 4696.1245f,
            4813.5845f, 4932.6675f, 5117.0996f, 5204.1064f, 5385.5864f, 5496.2363f, 5625.1626f, 5722.655f, 5841.027f, 6056.83f,
            6160.5503f, 6274.137f, 6486.661f, 6634.805f, 6757.185f, 6857.5f, 6967.232f, 7090.3438f, 7174.7617f, 7261.5527f,
            7398f, 7578.727f, 7803.515f, 7952.0703f, 8038.786f, 8158.211f, 8305.551f, 8506.033f, 8628.4375f, 8800.779f,
            8882.39f, 9066.398f, 9231.33f, 9471.4f, 9671.294f, 9791.289f, 9920.101f, 10080.683f, 10139.396f, 10230.514f,
            10434f, 10581.742f, 10783.19f, 10959.873f, 11077.885f, 11231.51f, 11326.806f, 11639.817f, 11765.39f, 11909.15f,
            12016.38f, 12117.157f, 12180.485f, 12303.145f, 12361.402f, 12459.183f, 12669.282f, 12910.735f, 13058.123f, 13189.707f,
            13291f, 13462.589f, 13569.603f, 13789.152f, 13920.628f, 14096.333f, 14273.943f, 14400.109f, 14450.585f, 14827.9795f,
            15010.629f, 15287.185f, 15427.685f, 15627.687f, 15731.803f, 16003.357f, 16244.201f, 16353.126f, 16519.455f, 16634.2f,
            16827f, 17038.973f, 17227.797f, 17354.053f, 17445.496f, 17740.781f, 18006.818f, 18252.256f, 18420.883f, 18668.436f,
            18821.416f, 18934.1f, 19224.791f, 19351.457f, 19501.148f, 19669.398f, 19787.242f, 19925.252f, 20152.535f, 20219.848f,
            20461f, 20563.52f, 20712.324f, 20929.328f, 21289.787f
    };

    /**
     * Used as per-level increments by migrateData. It has the same 165 entries as
     * defaultScoreBalance.
     */
    private static final float[] fallbackScoreBalance = new float[]{
            25, 35, 40, 32, 41, 68, 49, 72, 40, 65,
            76, 54, 56, 37, 46, 56, 40, 30, 81, 57,
            38, 48, 66, 89, 112, 91, 48, 105, 93, 57,
            113, 81, 98, 123, 72, 73, 103, 95, 53, 134,
            86, 82, 43, 65, 56, 144, 96, 74, 85, 117,
            105, 103, 77, 70, 104, 100, 122, 81, 260, 107,
            117, 119, 184, 87, 181, 110, 128, 97, 118, 215,
            103, 113, 212, 148, 122, 100, 109, 123, 84, 86,
            136, 180, 224, 148, 86, 119, 147, 200, 122, 172,
            81, 184, 164, 240, 199, 119, 128, 160, 58, 91,
            203, 147, 201, 176, 118, 153, 95, 313, 125, 143,
            107, 100, 63, 122, 58, 97, 210, 241, 147, 131,
            101, 171, 107, 219, 131, 175, 177, 126, 50, 377,
            182, 276, 140, 200, 104, 271, 240, 108, 166, 114,
            192, 211, 188, 126, 91, 295, 266, 245, 168, 247,
            152, 112, 290, 126, 149, 168, 117, 138, 227, 67,
            241, 102, 148, 217, 360
    };

    //Test
    private static final float[] testScoreBalance = new float[]{
            25, 35, 40, 32, 41, 68, 49, 72, 40, 65,
            76, 54, 56, 37, 46, 56, 40, 30, 81, 57,
            38, 48, 66, 89, 112, 91, 48, 105, 93, 57,
            113, 81, 98, 123, 72, 73, 103, 95, 53, 134,
            86, 82, 43, 65, 56, 144, 96, 74, 85, 117,
            105, 103, 77, 70, 104, 100, 122, 81, 260, 107,
            117, 119, 184, 87, 181, 110, 128, 97, 118, 215,
            103, 113, 212, 148, 122, 100, 109, 123, 84, 86,
            136, 180, 224, 148, 86, 119, 147, 200, 122, 172,
            81, 184, 164, 240, 199, 119, 128, 160, 58, 91,
            203, 147, 201, 176, 118, 153, 95, 313, 125, 143,
            107, 100, 63, 122, 58, 97, 210, 241, 147, 131,
            101, 171, 107, 219, 131, 175, 177, 126, 50, 377,
            182, 276, 140, 200, 104, 271, 240, 108, 166, 114,
            192, 211, 188, 126, 91, 295, 266, 245, 168, 247,
            152, 112, 290, 126, 149, 168, 117, 138, 227, 67,
            241, 102, 148, 217, 360
    };

    /**
     * Shared by getScoreBalance and setScoreBalance. Set by setScoreBalance, or by getScoreBalance
     * when null: the stored array, or defaultScoreBalance when none is stored or it can't be read.
     */
    private static float[] cachedScoreBalance;

    /**
     * Returns 0 when the key was never written, which migrateData treats like any version up to
     * 15.
     */
    public static int getGameDataVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("GAME_DATA_VERSION", 0);
    }

    public static void setGameDataVersion(Context context, int dataVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("GAME_DATA_VERSION", dataVersion).apply();
    }

    /**
     * Returns 0 when no test group was ever saved; migrateData reads 0 as no group assigned yet.
     */
    public static int getTestDataVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("TEST_DATA_VERSION", 0);
    }

    public static void setTestDataVersion(Context context, int dataVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("TEST_DATA_VERSION", dataVersion).apply();
    }

    /**
     * Runs at most once per data version: when GAME_DATA_VERSION already equals actualDataVersion
     * it returns at once. Otherwise it may rewrite level sets, then rebuilds the thresholds from
     * the current ones and the group's increments and hands them to LevelRegistry. Last it stores
     * the group and the new version. The level read from GameProgress at call time decides how
     * many old thresholds are kept.
     */
    public static void migrateData(Context context) {
        // Raising this number makes every device whose stored version differs run the migration
        // once more.
        int actualDataVersion = 16;
        int currentDataVersion = getGameDataVersion(context);
        if (currentDataVersion == actualDataVersion) return;

        int currentLevel = GameProgress.getInstance().getLastAvailableLevel();
        int currentTestGroup = getTestDataVersion(context);

        // nextFloat returns a value in [0, 1), so the second test below always passes: 0.3 gives
        // group 101 and 0.7 gives group 1, each about half the time. The value is drawn on every
        // call but used only on a first start with no saved group.
        float randomValue = new Random().nextFloat();
        int startNumber = getStartNumber(context);

        // A nonzero START_NUMBER means incrementStartNumber has run before, so stored progress may
        // need migrating; zero is treated as the first start.
        if (startNumber != 0) {
            if (currentDataVersion <= 15) {
                // For data versions up to 15, each word's level set is read and written back. On
                // API 11 and up, getLevelSet falls back to the Bundle string under SAVED_LEVEL
                // plus the word, saveLevelSet stores it as a string set, and the next getLevelSet
                // deletes the old key. A string that can't be decoded makes getLevelSet clear all
                // preferences during this loop.
                for (String word : WordRepository.getInstance().getWords()) {
                    HashSet<String> levelSet = getLevelSet(context, word);
                    if (levelSet != null && levelSet.size() > 0) {
                        // migrate data
                        saveLevelSet(context, word, levelSet);
                    }
                }
            }
        } else {
            // first start: assign a test group at random
            if (currentTestGroup == 0) {
                if (randomValue < 0.50f) {
                    currentTestGroup = 101;
                } else if (randomValue < 1.00f) {
                    currentTestGroup = 1;
                }
            }
        }

        // Any group other than 1 or 101, including 0 for a returning player who never got a group,
        // uses fallbackScoreBalance and is saved as group 1. testScoreBalance holds the same
        // values as fallbackScoreBalance, so both groups get equal thresholds.
        float[] groupIncrements = fallbackScoreBalance;
        int savedTestGroup = 1;
        switch (currentTestGroup) {
            case 1:
                savedTestGroup = currentTestGroup;
                break;
            case 101:
                groupIncrements = testScoreBalance;
                savedTestGroup = currentTestGroup;
                break;
        }

        // Example with currentLevel 2 and the defaults: the copy of fallbackScoreBalance starts
        // 25, 35, 40, 32. The first two become 25 and 60 from the old thresholds, then index 2 is
        // 40+60=100 and index 3 is 32+100=132, close to but not equal to the default 132.64099.
        float[] newScoreBalance = buildCumulativeBalance(getScoreBalance(context), groupIncrements, currentLevel);
        setScoreBalance(context, newScoreBalance);

        // getScoreBalance returns the cache that setScoreBalance just set, so LevelRegistry gets
        // newScoreBalance without another read of preferences.
        LevelRegistry.getInstance().setLevelThresholds(getScoreBalance(context));

        // The version is stored last, so if anything above throws, the next call runs the whole
        // migration again.
        setTestDataVersion(context, savedTestGroup);
        setGameDataVersion(context, actualDataVersion);
    }

    public static void incrementGameAmount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts from 0 when the key was never stored, so the first call saves 1.
        int gameAmount = getGameAmount(context);
        prefs.edit().putInt("GAME_AMOUNT", gameAmount + 1).apply();
    }

    public static int getGameAmount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("GAME_AMOUNT", 0);
    }

    public static boolean isAdShowed(Context context, String theme) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("AD_SHOWED_" + theme, false);
    }

    public static void setAdShowed(Context context, String theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("AD_SHOWED_" + theme, true).apply();
    }

    public static boolean isLevelCoinsAdded(Context context, int level) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LEVEL_COINS_ADDED_" + level, false);
    }

    public static void setLevelCoinsAdded(Context context, int level, boolean completed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("LEVEL_COINS_ADDED_" + level, completed).apply();
    }

    public static long getCompleteLevelTime(Context context, int level) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("COMPLETE_LEVEL_TIME_" + level, 0);
    }

    public static void setCompleteLevelTime(Context context, int level, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("COMPLETE_LEVEL_TIME_" + level, time).apply();
    }

    public static long getLastStartDay(Context context) {
        // Returns -1 when never set, so a caller can tell that case apart from a stored day 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("LAST_START_DAY", -1);
    }

    public static void setLastStartDay(Context context, long lastStartDay) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("LAST_START_DAY", lastStartDay).apply();
    }

    /**
     * Returns the cached array itself, not a copy, so writes into it change what later calls
     * return. The first call fills the cache from SCORE_BALANCE or from the defaults.
     */
    public static float[] getScoreBalance(Context context) {
        float[] result;

        if (cachedScoreBalance != null) {
            result = cachedScoreBalance;
        } else {
            try {
                // The stored string is a Bundle packed by encodeBundle, holding the array under
                // the same SCORE_BALANCE key.
                String encodedBalance = PreferenceManager.getDefaultSharedPreferences(context).getString("SCORE_BALANCE", null);
                if (encodedBalance == null) {
                    result = defaultScoreBalance;
                } else {
                    Bundle bundle = decodeBundle(encodedBalance);
                    // decodeBundle returns null on IOException. The resulting NullPointerException
                    // is caught below along with Base64 and unmarshalling errors, and
                    // defaultScoreBalance is returned and cached.
                    bundle.setClassLoader(context.getClassLoader());
                    // getFloatArray returns null if the Bundle lacks the key or holds another
                    // type; that null is cached and returned, and since the cache is still null,
                    // the next call reads preferences again.
                    result = bundle.getFloatArray("SCORE_BALANCE");
                }
            } catch (RuntimeException e) {
                result = defaultScoreBalance;
            }
            // A default cached after a read failure stays in use for the rest of the process,
            // until setScoreBalance replaces it.
            cachedScoreBalance = result;
        }

        return result;
    }

    public static void setScoreBalance(Context context, float[] scoreBalance) {
        // The cache holds the caller's array, not a copy, so later changes to that array show up
        // in getScoreBalance.
        cachedScoreBalance = scoreBalance;

        Bundle bundle = new Bundle();
        bundle.putFloatArray("SCORE_BALANCE", scoreBalance);

        // If encodeBundle fails it returns null, and putString with a null value removes the key,
        // so a later process falls back to defaultScoreBalance.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SCORE_BALANCE", encodeBundle(bundle)).apply();
    }

    // Keeps the old thresholds up to currentLevel and turns the remaining increments into running totals.
    public static float[] buildCumulativeBalance(float[] oldBalance, float[] increments, int currentLevel) {
        // The result has the increments' length, so old thresholds past it are dropped.
        // currentLevel must not exceed either array's length, or arraycopy throws.
        float[] result = Arrays.copyOf(increments, increments.length);
        System.arraycopy(oldBalance, 0, result, 0, currentLevel);

        // Index 0 has no predecessor, so with currentLevel 0 the loop starts at 1 and result[0]
        // keeps increments[0]: 25, then 25+35=60, then 60+40=100.
        int start = Math.max(currentLevel, 1);
        for (int i = start; i < result.length; i++) {
            result[i] = result[i] + result[i - 1];
        }

        return result;
    }

    public static boolean isLevelUpdated(Context context, String word) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("LEVEL_UPDATED_" + word, false);
    }

    public static void setLevelUpdated(Context context, String word, boolean isUpdated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("LEVEL_UPDATED_" + word, isUpdated).apply();
    }

    public static int getHelpShowed(Context context, String theme) {
        // restoreGameStats charges 9 coins for each count stored under this key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("HELP_SHOWED" + theme, 0);
    }

    public static void setHelpShowed(Context context, String theme, int helpShowed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("HELP_SHOWED" + theme, helpShowed).apply();
    }

    public static int getHintShowed(Context context, String theme) {
        // restoreGameStats charges 2 coins for each count stored under this key.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("HINT_SHOWED" + theme, 0);
    }

    public static void setHintShowed(Context context, String theme, int hintShowed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("HINT_SHOWED" + theme, hintShowed).apply();
    }

    public static boolean isVotePressed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("VOTE_WAS_PRESSED", false);
    }

    public static void setVotePressed(Context context, boolean votePressed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("VOTE_WAS_PRESSED", votePressed).apply();
    }

    public static void incrementStartNumber(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts at 0 when never stored; migrateData treats 0 here as a first start and only then
        // assigns a test group.
        int startNumber = preferences.getInt("START_NUMBER", 0);
        startNumber++;
        preferences.edit().putInt("START_NUMBER", startNumber).apply();
    }

    public static int getStartNumber(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("START_NUMBER", 0);
    }

    /**
     * Returns null when SAVED_GAME is absent. If decodeBundle returns null, setClassLoader throws
     * NullPointerException, which loadGame catches.
     */
    private static Bundle readSavedGameBundle(Context context) {
        String savedGameString = PreferenceManager.getDefaultSharedPreferences(context).getString("SAVED_GAME", null);
        Bundle bundle = null;
        if (savedGameString != null) {
            bundle = decodeBundle(savedGameString);
            bundle.setClassLoader(context.getClassLoader());
        }
        return bundle;
    }

    public static void saveGame(Context context, GameProgress gameProgress) {
        Log.d(SharedPreferences.class.getSimpleName(), "saveGame");

        // A zero score never overwrites stored progress, so in loadGame a rebuilt score of 0
        // leaves the earlier preferences in place.
        if (gameProgress.getScore() > 0) {
            gameProgress.savePrefs(context, PreferenceManager.getDefaultSharedPreferences(context));
        }
    }

    public static void loadGame(Context context, GameProgress gameProgress) {
        Log.d(SharedPreferences.class.getSimpleName(), "saveGame");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Preferences are the main source: a positive score there ends the load, and the legacy
        // SAVED_GAME bundle is tried only when the score is 0.
        gameProgress.restoreFromPrefs(context, preferences);

        if (gameProgress.getScore() > 0) return;

        // no score in preferences: fall back to the older saved game bundle
        try {
            Bundle bundle = readSavedGameBundle(context);
            if (bundle == null) return;

            // A GAME_PROCESS_MANAGER_BUNDLE key marks a bundle for restoreFromParcel; bundles
            // without it go to restoreFromBundle.
            if (bundle.containsKey("GAME_PROCESS_MANAGER_BUNDLE")) {
                gameProgress.restoreFromParcel(context, bundle);
            } else {
                gameProgress.restoreFromBundle(context, bundle);
            }

            saveGame(context, gameProgress);
        } catch (RuntimeException e) {
            // The context must be an Activity here and in getLevelSet's failure path, or the cast
            // throws ClassCastException.
            EventLogger.sendEvent((Activity) context, "data_action", "data_exception_1", "" + getGameDataVersion(context), 0L);
            // Progress is rebuilt from level sets and from hint and help counts, then saved. The
            // next event carries the last available level, the current level and the coins, with
            // the score as its value.
            restoreGameStats(context, gameProgress);

            saveGame(context, gameProgress);

            EventLogger.sendEvent((Activity) context, "data_action", "data_updated", "" + gameProgress.getLastAvailableLevel() + "_" + gameProgress.getCurrentLevel() + "_" + gameProgress.getCoins(), Long.valueOf(gameProgress.getScore()));
            e.printStackTrace();
        }
        // Reloads from preferences so gameProgress matches what was just stored; the two early
        // returns skip this step.
        gameProgress.restoreFromPrefs(context, preferences);
    }

    private static void restoreGameStats(Context context, GameProgress gameProgress) {
        WordRepository wordRepository = WordRepository.getInstance();
        int score = 0;
        // The score is the total letter count of all found words: a set of cat, dog and bird adds
        // 3+3+4=10. A stored set that can't be decoded makes getLevelSet clear all preferences.
        for (String word : wordRepository.getWords()) {
            HashSet<String> levelSet = getLevelSet(context, word);
            if (levelSet != null && levelSet.size() > 0) {
                for (String foundWord : levelSet) {
                    score += foundWord.length();
                }
            }
        }
        gameProgress.setScore(score);

        // Both the last available and the current level are set to LevelRegistry's
        // findLockedLevelIndex.
        int lastAvailableLevelIndex = LevelRegistry.getInstance().findLockedLevelIndex();
        gameProgress.setLastAvailableLevel(lastAvailableLevelIndex);
        gameProgress.setCurrentLevel(lastAvailableLevelIndex);

        // Example: index 4 gives 4*5=20, plus 20 and 10 for passing indexes 0 and 1, so 50 in all.
        // One help and three hints across words cost 9+6=15, leaving 35. The total never goes
        // below 0.
        int coins = lastAvailableLevelIndex * 5;
        if (lastAvailableLevelIndex > 0) coins += 20;
        if (lastAvailableLevelIndex > 1) coins += 10;
        for (String word : wordRepository.getWords()) {
            coins -= getHelpShowed(context, word) * 9 + getHintShowed(context, word) * 2;
        }
        coins = Math.max(coins, 0);
        gameProgress.setCoins(coins);
    }

    public static void saveLevelSet(Context context, String theme, HashSet<String> levelSet) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // API 11 and up stores a string set under SAVED_LEVEL_SET plus the theme. Older systems
        // store an encoded Bundle under SAVED_LEVEL plus the theme, which getLevelSet still reads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            preferences.edit().putStringSet("SAVED_LEVEL_SET" + theme, levelSet).apply();
        } else {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("SAVED_LEVEL" + theme, new ArrayList<String>(levelSet));
            String levelSetString = encodeBundle(bundle);
            preferences.edit().putString("SAVED_LEVEL" + theme, levelSetString).apply();
        }
    }

    public static HashSet<String> getLevelSet(Context context, String theme) {
        HashSet<String> result = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The string-set key wins when present; otherwise, on any API level, the older Bundle
        // string is read, which is how migrateData moves old data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && preferences.contains("SAVED_LEVEL_SET" + theme)) {
            Set<String> levelSet = preferences.getStringSet("SAVED_LEVEL_SET" + theme, null);
            if (levelSet == null) {
                result = null;
            } else {
                // Once the string set exists, the old Bundle key is deleted, so each theme keeps
                // only one copy.
                if (preferences.contains("SAVED_LEVEL" + theme)) {
                    preferences.edit().remove("SAVED_LEVEL" + theme).apply();
                }
                // A copy is returned because callers must not modify the set that getStringSet
                // returns.
                result = new HashSet<>(levelSet);
            }
        } else {
            String savedLevelString = preferences.getString("SAVED_LEVEL" + theme, null);
            if (savedLevelString == null) {
                result = null;
            } else {
                try {
                    Bundle bundle = decodeBundle(savedLevelString);
                    bundle.setClassLoader(context.getClassLoader());
                    // A missing list makes the HashSet constructor throw NullPointerException,
                    // which the catch below handles like a decode failure.
                    result = new HashSet<String>(bundle.getStringArrayList("SAVED_LEVEL" + theme));
                } catch (RuntimeException e) {
                    // unreadable saved data: all preferences are cleared
                    EventLogger.sendEvent((Activity) context, "data_action", "data_exception_2", "" + getGameDataVersion(context), 0L);
                    preferences.edit().clear().apply();
                    EventLogger.sendEvent((Activity) context, "data_action", "data_all_cleared", "" + getGameDataVersion(context), 0L);
                }
            }
        }
        return result;
    }

    private static String encodeBundle(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        String result;
        try {
            parcel.writeBundle(bundle);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(new BufferedOutputStream(bos));
            // Closing the gzip stream before toByteArray flushes the buffered data and the gzip
            // trailer; reading bos earlier would give truncated output.
            gos.write(parcel.marshall());
            gos.close();
            result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } finally {
            parcel.recycle();
        }
        return result;
    }

    private static Bundle decodeBundle(String encoded) {
        Parcel parcel = Parcel.obtain();
        Bundle bundle;
        try {
            int read;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Invalid Base64 throws IllegalArgumentException here, which this method doesn't
            // catch, so it reaches the callers' RuntimeException handlers.
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
            // Copies the inflated bytes in 1024-byte chunks until read returns -1 at the end of
            // the stream.
            while ((read = gis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            gis.close();
            parcel.unmarshall(bos.toByteArray(), 0, bos.size());
            // unmarshall leaves the position at the end of the data, so it is reset to 0 before
            // readBundle.
            parcel.setDataPosition(0);
            bundle = parcel.readBundle();
        } catch (IOException e) {
            e.printStackTrace();
            bundle = null;
        } finally {
            parcel.recycle();
        }

        return bundle;
    }
}
