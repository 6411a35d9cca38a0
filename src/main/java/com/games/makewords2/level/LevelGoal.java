/*
 * Holds one level's coin reward and target score percentage, both fixed by the constructor; only
 * the coin count has a getter, toString reports both, and levelIndex stays 0.
 */
package com.games.makewords2.level;

public class LevelGoal {
	private int mCoinsForLevel = 0;
	private float mTargetScorePercent;
	private int levelIndex = 0;

	public LevelGoal(float targetScorePercent, int coinsForLevel) {
		super();

		this.mTargetScorePercent = targetScorePercent;
		this.mCoinsForLevel = coinsForLevel;
	}

	public int getCoinsForLevel() {
		return this.mCoinsForLevel;
	}

    @Override
    public String toString() {
        return "mCoinsForLevel=" + this.mCoinsForLevel + ", mTargetScorePercent=" + this.mTargetScorePercent;
    }
}
