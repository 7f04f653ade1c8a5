/*
 * Model of a post game, filled by Gson from the JSON keys named in @SerializedName, with only
 * @Expose fields taking part. When an instance is built through the no-arg constructor, the field
 * initializers and the one default hint set there stay in place until deserialized values
 * overwrite them. Its getters turn raw JSON values into safe defaults or enum values for the
 * presenters that build game rows.
 */
package com.torletor.chitter.chitter.games;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.base.BaseMVP;
import com.torletor.chitter.chitter.models.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class Game implements
        BaseMVP.IIdentifiableItemModel,
        GamePresenters.iGameModel,
        Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("analytic_string")
    @Expose
    private String analytic_string;
    @SerializedName("hint_texts")
    @Expose
    private ArrayList<String> mHintTexts;
    @SerializedName("header")
    @Expose
    private String header = "Create Your Own";
    @SerializedName("title")
    @Expose
    private String title = "Post";
    @SerializedName("thing_type")
    @Expose
    private String mThingType;
    @SerializedName("game_type")
    @Expose
    private int game_type = Type.STANDARD.ordinal();
    @SerializedName("game_image")
    @Expose
    private String game_image;
    @SerializedName("tag")
    @Expose
    private Tag tag;

    /**
     * Seeds exactly one hint, so getHint(0) returns text even when JSON supplies no hint_texts; a
     * JSON list replaces it entirely.
     */
    public Game() {
        mHintTexts = new ArrayList<>();
        mHintTexts.add("Posts are anonymous. Give a shoutout, ask for advice, or just say hi.");
    }

    public String getHeader() {
        return header;
    }

    @Override
    public String getImageURL() {
        // A missing image becomes "" so callers can parse it as a URI without a null check.
        return game_image == null ? "" : game_image;
    }

    @Override
    public String getName() {
        return title == null ? "" : title;
    }

    /**
     * Compares the raw string, case-sensitively, with the lowercased enum names: "pollpost" gives
     * POLLPOST, "textgamepost" gives TEXTGAMEPOST, while null, "PollPost" or any other value falls
     * back to POST.
     */
    public ThingType getThingType() {
        return mThingType == null ? ThingType.POST :
                mThingType.equals(ThingType.TEXTGAMEPOST.name().toLowerCase()) ? ThingType.TEXTGAMEPOST :
                        mThingType.equals(ThingType.POLLPOST.name().toLowerCase()) ? ThingType.POLLPOST :
                                ThingType.POST;
    }

    public int getGameType() {
        return game_type;
    }

    public Tag getTag() {
        return tag;
    }

    public ArrayList<String> getHints() {
        return mHintTexts;
    }

    /**
     * Returns null when the list is null or the index is at or past its size; for example, index 1
     * with the one default hint gives null. The index must not be negative, because a negative
     * value passes the size check and makes get throw.
     */
    public String getHint(int index) {
        return mHintTexts != null && mHintTexts.size() > index ? mHintTexts.get(index) : null;
    }

    /**
     * The identifier is the game type number, so two games of the same type report the same
     * identifier.
     */
    @Override
    public long getUniqueIdentifier() {
        return game_type;
    }

    public String getAnalyicString() {
        return analytic_string;
    }

    public enum ThingType {
        POST,
        TEXTGAMEPOST,
        POLLPOST
    }

    public enum Type {
        REVERSEROAST,
        TBH,
        ROAST,
        AMA,
        STANDARD,
        COMPLIMENT,
        PICKONE,
        WOULDYOURATHER
    }

    /**
     * Request body that pairs a game type number with a caption; its game_type key matches the one
     * Game reads.
     */
    public static class TextGameGson {
        @Expose
        @SerializedName("game_type")
        private int mType;
        @Expose
        @SerializedName("caption")
        private String mCaption;

        public TextGameGson(int type, String caption) {
            mType = type;
            mCaption = caption;
        }
    }


}
