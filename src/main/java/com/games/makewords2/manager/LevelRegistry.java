/*
 * Builds 1500 level goals once, when first requested, and returns the goal for a level index,
 * clamped to the word count. It finds the first level the current score has not unlocked by
 * comparing the score with thresholds supplied through setLevelThresholds.
 */
package com.games.makewords2.manager;

import com.games.makewords2.WordRepository;
import com.games.makewords2.level.LevelGoal;
import com.games.makewords2.util.ColorUtils;

import java.util.ArrayList;

public class LevelRegistry {

    private static LevelRegistry instance;
    // Difficulty pattern cycled over the levels
    public static final int[] difficultyPattern = {
            0, 1, 0, 2, 1, 0, 1, 0, 2, 0, 2, 1, 0, 0, 0, 2, 0, 0, 2, 1, 0, 0, 2, 0, 0, 0, 1, 2, 0, 2, 0
    };
    public static final int[] segmentFactors = new int[] {
            0
    };
    private static float[] levelThresholds;
    private ArrayList<LevelGoal> levels = new ArrayList<>();

    private LevelRegistry() {
        levels.add(new LevelGoal(0.12f, 25));
        float startValue = 0.12f + 0.006f;
        levels.add(new LevelGoal(startValue, 15));
        startValue += 0.006f;
        // Goal k uses startValue plus the interpolated pattern value divided by 100, where
        // startValue grows by 0.006 per level until it is no longer below 1.2 and then stays put;
        // level 2 starts from 0.132, and the pattern repeats every 31 levels, so k=33 reuses entry
        // 2.
        for (int k = 2; k < 1500; k++) {
            float factor = (float) k / WordRepository.getInstance().getWords().size();
            float value = ColorUtils.interpolateScaled(factor, 0, 0, 20, 30, difficultyPattern[k % difficultyPattern.length]);
            levels.add(new LevelGoal(startValue + (value / 100), 5));
            startValue = startValue < 1.2f ? startValue + 0.006f : startValue;
        }
    }

    public static LevelRegistry getInstance() {
        if (instance == null) {
            instance = new LevelRegistry();
        }
        return instance;
    }


    public int getLevelCount() {
        return WordRepository.getInstance().getWords().size();
    }

    public int findLockedLevelIndex() {
        // Scores are compared against truncated thresholds: with thresholds {10.5, 30} and score
        // 10, the test 10 < 10 fails for level 0, so 1 is returned; if every threshold is met the
        // last index is returned, or -1 when there are no words.
        for (int i = 0; i < getLevelCount(); i++) {
            if (GameProgress.getInstance().getScore() < (int) getLevelThreshold(i)) {
                return i;
            }
        }
        return getLevelCount() - 1;
    }

    public LevelGoal getLevel(int levelNumber) {
        return levelNumber >= getLevelCount() ? levels.get(getLevelCount() - 1) : levels.get(levelNumber);
    }

    public void setLevelThresholds(float[] levelThresholds) {
        LevelRegistry.levelThresholds = levelThresholds;
    }

    public float getLevelThreshold(int number) {
        switch (number) {
            case -1:
                return 0;
            default:
                return levelThresholds[number];
        }
    }
}
