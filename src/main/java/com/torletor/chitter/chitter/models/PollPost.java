/*
 * A Post whose poll state arrives in the nested game_json object. Every accessor checks mGameJson,
 * and the choice it reads, for null and falls back to an empty caption, no choice, zero counts or
 * "0%". setUserChoice records the user's pick and adds one to the matching count, so later count
 * and percentage reads include it.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PollPost extends Post {

    @Expose
    @SerializedName("game_json")
    protected PollGameGson mGameJson;

    public String getCaption() {
        // The caption is a TextGamePost.TextField rather than a plain string, so both the game
        // object and that field must be present.
        if (mGameJson == null || mGameJson.mTextField == null) {
            return "";
        } else {
            return mGameJson.mTextField.getText();
        }
    }

    public boolean canChoose() {
        if (mGameJson == null) {
            return false;
        } else {
            return mGameJson.mCanChoose;
        }
    }

    /**
     * Returns Integer so that null can mean no game data, or a choice that was never sent.
     */
    public Integer getUserChoice() {
        if (mGameJson == null) {
            return null;
        } else {
            return mGameJson.mUserChoice;
        }
    }

    /**
     * Any choice of 1 or lower, including 0 or negative values, counts toward choice 1, and
     * anything higher counts toward choice 2. Each call adds one to a count no matter what was
     * chosen before.
     */
    public void setUserChoice(int choice) {
        if(mGameJson != null) {
            mGameJson.mUserChoice = choice;

            if(choice <= 1) {
                if (mGameJson.mChoice1 != null) mGameJson.mChoice1.mCount++;
            } else if (mGameJson.mChoice2 != null) {
                mGameJson.mChoice2.mCount++;
            }
        }
    }

    /**
     * Wrapped in parentheses for display; for example, a count of 12 gives "(12)".
     */
    public String getChoice1Count() {
        if (mGameJson == null || mGameJson.mChoice1 == null) {
            return "(0)";
        } else {
            return "(" + String.valueOf(mGameJson.mChoice1.getCount()) + ")";
        }
    }

    public String getChoice2Count() {
        if (mGameJson == null || mGameJson.mChoice2 == null) {
            return "(0)";
        } else {
            return "(" + String.valueOf(mGameJson.mChoice2.getCount()) + ")";
        }
    }

    public String getChoice1Emoji() {
        if (mGameJson == null || mGameJson.mChoice1 == null) {
            return null;
        } else {
            return mGameJson.mChoice1.getEmoji();
        }
    }

    public String getChoice2Emoji() {
        if (mGameJson == null || mGameJson.mChoice2 == null) {
            return null;
        } else {
            return mGameJson.mChoice2.getEmoji();
        }
    }

    /**
     * A missing second choice counts as zero. Integer division truncates, so 1 vote of 3 gives
     * "33%" and 2 of 3 give "66%", and the two shares can add up to less than 100. The total-zero
     * check avoids dividing by zero.
     */
    public String getChoice1Percentage() {
        if (mGameJson == null || mGameJson.mChoice1 == null) {
            return "0%";
        } else {

            int total = mGameJson.mChoice1.getCount() + (mGameJson.mChoice2 == null ? 0 : mGameJson.mChoice2.getCount());

            if(total == 0) {
                return "0%";
            } else {
                return String.valueOf(mGameJson.mChoice1.getCount() * 100 / total) + "%";
            }
        }
    }

    public String getChoice2Percentage() {
        if (mGameJson == null || mGameJson.mChoice2 == null) {
            return "0%";
        } else {

            int total = (mGameJson.mChoice1 == null ? 0 : mGameJson.mChoice1.getCount()) + mGameJson.mChoice2.getCount();

            if(total == 0) {
                return "0%";
            } else {
                return String.valueOf(mGameJson.mChoice2.getCount() * 100 / total) + "%";
            }
        }
    }

    static class ChoiceField implements Serializable {
        /*
         * Represents a subobject nested in GameJson where 2 exist
         */

        private static final long serialVersionUID = 2L;

        /**
         * Incremented directly by PollPost.setUserChoice, which can reach it because the field is
         * protected and both classes share a package.
         */
        @Expose
        @SerializedName("count")
        protected int mCount;
        @Expose
        @SerializedName("emoji")
        protected String mEmoji;

        public int getCount() {
            return mCount;
        }

        public String getEmoji() {
            return mEmoji;
        }
    }

    static class PollGameGson implements Serializable {
        /*
         * Represents an object passed from the server with all the relevant details of the post
         */

        private static final long serialVersionUID = 3L;

        @Expose
        @SerializedName("can_choose")
        protected boolean mCanChoose;
        @Expose
        @SerializedName("caption")
        protected TextGamePost.TextField mTextField;
        /**
         * An Integer, so an absent or null "user_choice" key stays null instead of becoming 0.
         */
        @Expose
        @SerializedName("user_choice")
        protected Integer mUserChoice;
        @Expose
        @SerializedName("choice_1")
        protected ChoiceField mChoice1;
        @Expose
        @SerializedName("choice_2")
        protected ChoiceField mChoice2;
    }
}
