/*
 * Lazily creates one process-wide flag for a running dialog animation; no method here writes it,
 * so a fresh instance reports false.
 */
package com.games.makewords2.manager;

/**
 * Tells whether a dialog animation is running; DialogManager leaves its stack alone meanwhile.
 */
public class AnimationState {
    private static AnimationState instance;

    private boolean animationInProgress;

    public static AnimationState getInstance() {
        if (instance == null) {
            instance = new AnimationState();
        }
        return instance;
    }

    public boolean isAnimationInProgress() {
        return animationInProgress;
    }
}
