/*
 * Gives each level of the word list three tasks, with amounts and letters read from the parallel
 * tables by level index: one met once progress has passed the level, one needing a percentage of
 * the level's word list, and one needing a count of words that begin with a given letter. The
 * single instance is created when the class is initialised, so the word repository must already be
 * loaded then and must not hold more words than each table has entries. isRequirementMet judges a
 * task against the found-word set that GameStorage returns for the level's word, and
 * getRequirement hands out the stored requirement for a level and slot.
 */
package com.games.makewords2.manager;

import android.content.Context;

import com.games.makewords2.R;
import com.games.makewords2.WordRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LevelRequirements {
    private static final int[] task2Amounts = new int[]{20, 24, 19, 45, 24, 30, 23, 32, 27, 24, 41, 25, 26, 46, 27, 29, 33, 68, 35, 27, 42, 29, 28, 38, 31, 33, 30, 28, 41, 29, 38, 32, 33, 49, 31, 30, 32, 46, 36, 35, 30, 31, 54, 42, 40, 32, 38, 37, 35, 49, 41, 34, 46, 47, 41, 49, 36, 40, 37, 44, 34, 35, 34, 49, 43, 42, 38, 37, 38, 44, 52, 38, 41, 42, 41, 42, 56, 49, 43, 47, 44, 45, 48, 63, 45, 46, 47, 59, 50, 47, 60, 52, 51, 50, 62, 55, 56, 54, 69, 58, 57, 56, 55, 68, 58, 55, 60, 57, 58, 70, 60, 61, 65, 67, 75, 70, 65, 64, 65, 64, 72, 68, 64, 76, 70, 71, 63, 75, 84, 68, 69, 64, 63, 64, 77, 73, 71, 69, 65, 70, 68, 65, 64, 73, 75, 77, 68, 69, 67, 76, 71, 72, 71, 80, 82, 73, 71, 70, 71, 86, 74, 85, 73, 81, 80};
    private static final int[] task3Amounts = new int[]{3, 4, 8, 4, 2, 9, 3, 4, 3, 8, 10, 6, 2, 4, 3, 2, 4, 2, 3, 3, 3, 7, 3, 12, 5, 10, 3, 12, 10, 5, 10, 3, 4, 5, 4, 6, 3, 15, 3, 11, 7, 1, 1, 9, 2, 4, 8, 7, 8, 9, 4, 5, 3, 3, 5, 10, 2, 2, 10, 4, 4, 11, 2, 7, 12, 4, 6, 1, 6, 5, 12, 2, 8, 5, 3, 7, 2, 3, 2, 4, 5, 5, 5, 1, 2, 2, 3, 6, 2, 11, 3, 2, 8, 7, 10, 1, 5, 3, 1, 2, 7, 8, 9, 10, 4, 2, 1, 16, 2, 3, 2, 3, 2, 1, 3, 2, 10, 8, 2, 3, 6, 6, 4, 15, 2, 7, 5, 5, 1, 12, 3, 7, 3, 10, 8, 7, 9, 4, 9, 9, 3, 3, 3, 6, 4, 3, 2, 6, 12, 10, 8, 2, 5, 3, 4, 6, 2, 5, 4, 2, 10, 2, 9, 7, 3};
    private static final char[] task3Letters = new char[]{
            'в', 'т', 'к', 'с', 'ш', 'к', 'ч', 'р', 'з', 'м', 'ф', 'д', 'и', 'л', 'о', 'э', 'в', 'л', 'у', 'г', 'э', 'с', 'у', 'б', 'н', 'ф', 'я', 'т', 'п', 'б', 'д', 'а', 'о', 'р', 'м', 'к', 'з', 'с', 'ш', 'б', 'к', 'щ', 'э', 'п', 'я', 'ц', 'б', 'г', 'м', 'л', 'р', 'ш', 'з', 'о', 'в', 'т', 'н', 'о', 'т', 'д', 'х', 'в', 'а', 'м', 'к', 'н', 'ж', 'и', 'ш', 'р', 'г', 'у', 'с', 'а', 'ч', 'п', 'я', 'о', 'в', 'л', 'ш', 'р', 'а', 'я', 'у', 'х', 'о', 'а', 'ц', 'с', 'к', 'з', 'в', 'д', 'м', 'я', 'р', 'ц', 'о', 'о', 'д', 'т', 'ф', 'в', 'б', 'у', 'щ', 'к', 'я', 'у', 'а', 'п', 'ч', 'н', 'л', 'о', 'т', 'м', 'ц', 'л', 'ш', 'р', 'в', 'к', 'у', 'г', 'д', 'ш', 'у', 'т', 'щ', 'р', 'у', 'с', 'в', 'о', 'т', 'д', 'ш', 'т', 'у', 'х', 'н', 'л', 'м', 'а', 'е', 'р', 'к', 'ш', 'з', 'н', 'у', 'в', 'а', 'в', 'д', 'д', 'о', 'и', 'р', 'э', 'м', 'т', 'а'
    };

    private static LevelRequirements instance = new LevelRequirements();
    private ArrayList<LevelGoals> levelGoals = new ArrayList<>(WordRepository.getInstance().getWords().size());

    public enum TaskType {
        T1, T2, T3;

        /**
         * Labels are resource format strings, and getDescription decides which arguments they
         * receive.
         */
        public String getLabel(Context context) {
            switch (this) {
                case T1:
                    return context.getString(R.string.task_1_com);
                case T2:
                    return context.getString(R.string.task_2_per);
                case T3:
                    return context.getString(R.string.task_3_beg_sym);
            }
            return "";
        }
    }

    private LevelRequirements() {
        buildLevels();
    }

    public static LevelRequirements getInstance() {
        return instance;
    }

    /**
     * Slot 0 is always T1 with no amount or letter, slot 1 is T2 with no letter, and only slot 2
     * carries a letter.
     */
    private void buildLevels() {
        WordRepository wordRepository = WordRepository.getInstance();
        for (int k = 0; k < wordRepository.getWords().size(); k++) {
            levelGoals.add(new LevelGoals(TaskType.T1, 0, (char) 0, TaskType.T2, task2Amounts[k], (char) 0,
                    TaskType.T3, task3Amounts[k], task3Letters[k]));
        }
    }

    public boolean isRequirementMet(Context context, TaskRequirement requirement, int level) {
        switch (requirement.getType()) {
            case T1: {
                // Both the score-derived first locked level and the stored last available level
                // must lie past this level: for level 3, the values 5 and 4 pass, while 5 and 3
                // fail.
                return LevelRegistry.getInstance().findLockedLevelIndex() > level
                        && GameProgress.getInstance().getLastAvailableLevel() > level;
            }
            case T2: {
                String word = WordRepository.getInstance().getWord(level);
                HashSet<String> levelSet = GameStorage.getLevelSet(context, word);
                // Without a stored set for the level's word, the task is unmet.
                if (levelSet == null) {
                    return false;
                }
                ArrayList<String> wordList = WordRepository.getInstance().getWordList(word);
                // Integer division floors the percentage: 7 of 30 words gives 700 / 30 = 23, which
                // meets an amount of 20 but not 24.
                int percent = levelSet.size() * 100 / wordList.size();
                return (percent >= requirement.getAmount());
            }
            case T3: {
                String word = WordRepository.getInstance().getWord(level);
                HashSet<String> levelSet = GameStorage.getLevelSet(context, word);
                if (levelSet == null) {
                    return false;
                }
                // For example, an amount of 3 needs at least three found words whose first
                // character matches this level's letter.
                int count = countWordsStartingWith(levelSet, requirement.getLetter());
                return (count >= requirement.getAmount());
            }
        }
        return false;
    }

    private int countWordsStartingWith(Collection<String> wordList, char letter) {
        int count = 0;
        for (String w : wordList) {
            // Only the first character is lowercased before the comparison, so capitalised words
            // still match the lowercase table letters.
            if (w.substring(0, 1).toLowerCase().charAt(0) == letter) {
                count++;
            }
        }
        return count;
    }

    public TaskRequirement getRequirement(int levelId, int requirementNumber) {
        // Only the upper bound is checked here; a negative index is caught by the list's own
        // bounds check.
        if (levelId >= levelGoals.size())
            throw new IllegalArgumentException("Wrong level index. Must be less " + levelGoals.size());
        return levelGoals.get(levelId).getRequirement(requirementNumber);
    }

    /**
     * A non-static inner class that holds one level's three requirements in fixed slots.
     */
    private class LevelGoals {
        private TaskRequirement firstRequirement;
        private TaskRequirement secondRequirement;
        private TaskRequirement thirdRequirement;

        public LevelGoals(TaskType type1, int amount1, char letter1, TaskType type2, int amount2, char letter2,
                          TaskType type3, int amount3, char letter3) {
            this.firstRequirement = new TaskRequirement(type1, amount1, letter1);
            this.secondRequirement = new TaskRequirement(type2, amount2, letter2);
            this.thirdRequirement = new TaskRequirement(type3, amount3, letter3);
        }

        private TaskRequirement getRequirement(int requirementNumber) {
            // Slots 0 to 2 map to the three requirements, and any other number yields null.
            switch (requirementNumber) {
                case 0:
                    return firstRequirement;
                case 1:
                    return secondRequirement;
                case 2:
                    return thirdRequirement;
            }
            return null;
        }

        @Override
        public String toString() {
            return firstRequirement + "; " + secondRequirement + "; " + thirdRequirement;
        }
    }

    /**
     * An inner, non-static class, so code outside needs a LevelRequirements instance to construct
     * one; two instances are equal when their type, amount and letter are all equal.
     */
    public class TaskRequirement {
        private TaskType type;
        private int amount;
        private char letter;

        public TaskRequirement(TaskType type, int amount, char letter) {
            super();
            this.type = type;
            this.amount = amount;
            this.letter = letter;
        }

        public String getDescription(Context context) {
            // Format arguments follow the fields: a letter sends both amount and letter, as for T3
            // with 3 and a letter; an amount alone sends just the amount, as for T2 with 20; T1
            // with zero amount and letter gets the bare label.
            return letter > 0
                    ? String.format(type.getLabel(context), amount, letter)
                    : amount > 0
                    ? String.format(type.getLabel(context), amount)
                    : type.getLabel(context);
        }

        public TaskType getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public char getLetter() {
            return letter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TaskRequirement)) return false;

            TaskRequirement that = (TaskRequirement) o;

            return (amount == that.amount) && (type == that.type) && (letter == that.letter);

        }

        @Override
        public int hashCode() {
            int result = type != null ? type.hashCode() : 0;
            // The letter is added as its char code, so different amount and letter pairs may share
            // a hash, which equals still tells apart.
            result = 31 * result + amount + letter;
            return result;
        }

        @Override
        public String toString() {
            return type + " " + amount + " " + letter;
        }
    }
}
