/*
 * Models a post-like item read from JSON through Gson, covering its type, author, text, images and
 * vote state. The thing_type string is parsed lazily into ThingType and cached. The two vote
 * permission flags act as a small state machine in the add and remove vote methods, which also
 * adjust the vote count. The same flags choose the vote icons. Images come either from JSON or
 * from a local upload URI whose bounds are measured on the device, and a zero width or height
 * marks an image as absent.
 */
package com.torletor.chitter.chitter.models;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torletor.chitter.chitter.R;

import java.io.Serializable;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class AbstractPost extends ApiObject implements Serializable{
    /**
     * Java serialization compares this value when reading, so stored instances written with a
     * different value are rejected.
     */
    private static final long serialVersionUID = 3l;
    public enum ThingType {
        UNSET,
        NONE,
        CHALLENGE,
        POST,
        REPLY,
        CHALLENGE_SUBMISSION,
        TEXTGAMEPOST,
        POLLPOST
    }

    private ThingType mThingType = ThingType.UNSET;

    /**
     * Parses mThingTypeString on the first call and caches the result. UNSET marks the value as
     * not yet parsed, and any unknown or missing string maps to NONE.
     */
    public ThingType getThingType() {
        if (mThingType != ThingType.UNSET) {
            return mThingType;
        }
        // A switch on a null String throws NullPointerException, so null is mapped to the empty
        // string, which falls through to NONE.
        switch (mThingTypeString == null ? "" : mThingTypeString) {
            case "comment":
                mThingType = ThingType.REPLY;
                break;
            case "challenge":
                mThingType = ThingType.CHALLENGE;
                break;
            case "challenge_submission":
                mThingType = ThingType.CHALLENGE_SUBMISSION;
                break;
            case "post":
                mThingType = ThingType.POST;
                break;
            case "textgamepost":
                mThingType = ThingType.TEXTGAMEPOST;
                break;
            case "pollpost":
                mThingType = ThingType.POLLPOST;
                break;
            default:
                mThingType = ThingType.NONE;
                break;
        }
        return mThingType;
    }



    @Expose
    @SerializedName("created")
    protected long mCreated;//date
    @Expose
    @SerializedName("votes")
    protected int mVotes;
    @Expose
    @SerializedName("id")
    protected String mID;//id
    /**
     * The flags initialised to true stay true when the JSON omits their key, as long as Gson
     * builds the object through its no-arg constructor.
     */
    @Expose
    @SerializedName("show_votes")
    protected  boolean mShowVotes = true;
    @Expose
    @SerializedName("show_downvote")
    protected boolean mShowDownvote = true;
    @Expose
    @SerializedName("show_upvote")
    protected boolean mShowUpvote = true;
    @Expose
    @SerializedName("can_downvote")
    protected boolean mCanDownvote = true;
    @Expose
    @SerializedName("can_upvote")
    protected boolean mCanUpvote = true;
    @Expose
    @SerializedName("can_delete")
    protected boolean mCanDelete;
    @Expose
    @SerializedName("thing_type")
    private String mThingTypeString;
    @Expose
    @SerializedName("can_vote")
    private boolean mCanVote = true;
    @Expose
    @SerializedName("author")
    protected Author mAuthor;
    @Expose
    @SerializedName("text")
    protected String mText;
    @Expose
    @SerializedName("thumbnail")
    public Image mThumbnail;
    @Expose
    @SerializedName("image")
    public Image mImage;

    public String getThingTypeString() {
        return mThingTypeString;
    }

    public Date getTime() {
        return new Date(mCreated);
    }


    public int getVotes() {
        return mVotes;
    }

    protected void addVotes(int add) {
        mVotes += add;
    }

    public Boolean isUpvoteable() {
        return mCanUpvote;
    }
    public Boolean isDownvoteable() {
        return mCanDownvote;
    }

    public String getID() {
        return mID;
    }

    /**
     * True at 10, 25 and 50 and at any nonzero multiple of 100, so 200 and -100 qualify while 0,
     * 75 and 150 do not.
     */
    public boolean isSpecialVote() {
        switch (mVotes) {
            case 10:
            case 25:
            case 50:
                return true;
            default:
                if (mVotes != 0 && (mVotes % 100 == 0)) {
                    return true;
                }else {
                    return false;
                }
        }
    }

    /**
     * Shortens PrettyTime's English phrase into a compact label, so "3 minutes ago" becomes "3m"
     * and "moments ago" becomes "now". Each plural is replaced before its singular, because
     * replacing " minute" first would turn "3 minutes" into "3ms".
     */
    public String timeSincePost() {
        PrettyTime ptObject = new PrettyTime();
        String time = ptObject.format(new Date(mCreated));
        if (time.contains("moments"))
            time = "now";
        time = time.replace(" ago","");
        time = time.replace(" minutes","m");
        time = time.replace(" minute","m");
        time = time.replace(" hours","h");
        time = time.replace(" hour","h");
        time = time.replace(" days","d");
        time = time.replace(" day","d");
        time = time.replace(" weeks","w");
        time = time.replace(" week","w");
        time = time.replace(" months","mo");
        time = time.replace(" month","mo");
        time = time.replace(" years","y");
        time = time.replace(" year","y");
        return time;
    }

    public boolean showUpvote() { return mShowUpvote; }
    public boolean showDownvote() { return mShowDownvote; }
    public boolean showVotes() { return mShowVotes; }
    public boolean canDelete() { return mCanDelete; }
    public boolean isVotingEnabled() { return mCanVote; }
    /**
     * A zero width or height counts as no image, which is exactly what the failure path of
     * addImageFromUploadUri produces.
     */
    public boolean thumbnailExists() {
        return mThumbnail != null && mThumbnail.getUrl() != null && mThumbnail.getHeight() != 0 && mThumbnail.getWidth() != 0;

    }
    public boolean imageExists() {
        return mImage != null && mImage.getUrl() != null && mImage.getHeight() != 0 && mImage.getWidth() != 0;

    }
    /**
     * Calls resizeToDimensions on the held Image itself, and only when both sizes are positive, so
     * other holders of the same object see the result.
     */
    public Image getImage(int w, int h) {
        if (mImage != null && w > 0 && h > 0) {
            mImage.resizeToDimensions(w, h);
        }
        return mImage;
    }
    public Image getThumbnail(int w, int h) {
        if (mThumbnail != null && w > 0 && h > 0) {
            mThumbnail.resizeToDimensions(w, h);
        }
        return mThumbnail;
    }

    public void setImage(Image image) {
        mImage = image;
    }

    public void setThumbnail(Image image) {
        mThumbnail = image;
    }

    public String getText() {
        return mText == null ? "":mText;
    }
    public Author getAuthor() {
        return mAuthor;
    }
    public String getName() {
        return mAuthor == null ? "":mAuthor.getName();
    }

    /**
     * mCanUpvote and mCanDownvote encode the user's vote: both true means no vote, mCanUpvote
     * false means upvoted, and mCanDownvote false means downvoted. Switching from a downvote adds
     * 2, undoing the -1 and adding +1. For example, a post at 5 that was downvoted to 4 goes to 6.
     */
    public void addUpvote() {
        if (mCanUpvote) {
            if (mCanDownvote) {
                addVotes(1);
                mCanUpvote = false;
            }else {
                addVotes(2);
                mCanUpvote = false;
                mCanDownvote = true;
            }
        }
    }
    /**
     * Acts only while an upvote is held. It takes back that single point and returns to the
     * no-vote state.
     */
    public void removeUpvote() {
        if (!mCanUpvote) {
            addVotes(-1);
            mCanUpvote = true;
            mCanDownvote = true;
        }
    }
    /**
     * Mirrors addUpvote: it subtracts 1 from the no-vote state and subtracts 2 when switching away
     * from an upvote.
     */
    public void addDownvote() {
        if (mCanDownvote) {
            if (mCanUpvote) {
                addVotes(-1);
                mCanDownvote = false;
            }else {
                addVotes(-2);
                mCanDownvote = false;
                mCanUpvote = true;
            }
        }
    }


    public void removeDownvote() {
        if (!mCanDownvote) {
            addVotes(1);
            mCanDownvote = true;
            mCanUpvote = true;
        }
    }


    /**
     * The active icon appears only once the vote has been cast, that is, when voting that way is
     * no longer possible. getDownvoteDrawable follows the same rule.
     */
    public Drawable getUpvoteDrawable(Activity context) {
        return isUpvoteable() ? ContextCompat.getDrawable(context, R.mipmap.up_detail_inactive2): ContextCompat.getDrawable(context, R.mipmap.up_detail_active2);
    }
    public Drawable getDownvoteDrawable(Activity context) {
        return isDownvoteable() ? ContextCompat.getDrawable(context, R.mipmap.down_detail_inactive2): ContextCompat.getDrawable(context, R.mipmap.down_detail_active2);
    }


    /**
     * Builds both image and thumbnail from a local upload URI, keeping the URI string as their
     * url. The content resolver is asked for a file path in the DATA column, and the URI's own
     * path is used when no cursor comes back. Decoding with inJustDecodeBounds reads only width
     * and height without loading pixels. Any exception leaves 0 by 0 images, which the exists
     * checks report as absent, and a null URI changes nothing.
     */
    public void addImageFromUploadUri(String stringUri, Context context) {
        if (stringUri != null) {
            Uri uri = Uri.parse(stringUri);
            try {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                String realURI;

                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor == null) {
                    realURI = uri.getPath();
                } else {
                    try {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        realURI = cursor.getString(idx);
                    } finally {
                        cursor.close();
                    }
                }
                BitmapFactory.decodeFile(realURI, options);
                setThumbnail(new Image(stringUri, options.outWidth, options.outHeight));
                setImage(new Image(stringUri, options.outWidth, options.outHeight));
            } catch (Exception e) {
                setThumbnail(new Image(stringUri, 0, 0));
                setImage(new Image(stringUri, 0, 0));
            }
            // Both branches above have already set the images, so mImage and mThumbnail are not
            // null here.
            if (stringUri.toLowerCase().endsWith("gif")) {
                mImage.setGifExtension();
                mThumbnail.setGifExtension();
            }
        }
    }


}
