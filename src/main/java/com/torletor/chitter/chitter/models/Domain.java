/*
 * Describes a domain parsed from JSON: its numeric ID, short and full names, lock state, unlock
 * time and a lock-screen image value. The getters turn missing values into defaults: empty strings
 * for the names and the image value, unlocked for a missing lock flag, and 0 for a missing time.
 */
package com.torletor.chitter.chitter.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Domain extends ApiObject implements Serializable {
    //region Private Members
    private static final long serialVersionUID = 0L;

    @Expose @SerializedName("id") private int mID = 0;
    @Expose @SerializedName("name") private String mName;
    @Expose @SerializedName("full_name") private String mFullName;
    /**
     * Boxed types let a missing key stay null, so the getters can tell "not sent" apart from an
     * explicit false or zero.
     */
    @Expose @SerializedName("is_unlocked") private Boolean mIsUnlocked;
    @Expose @SerializedName("unlock_date_timestamp") private Long mUnlockTimestamp;
    @Expose @SerializedName("lock_screen_image") private String mLockScreenTicketUri;
    //endregion

    //region Public Constructors/ Getters/ Setters/ Add
    public Domain(int id, String name, String fullName) {
        super();
        mID = id;
        mName = name;
        mFullName = fullName;
    }

    public String getLockScreenTicketUri() {
        return mLockScreenTicketUri == null ? "" : mLockScreenTicketUri;
    }

    public boolean isUnlocked() {
        // An absent flag counts as unlocked; only an explicit false from the server locks the
        // domain.
        return mIsUnlocked == null ? true : mIsUnlocked;
    }

    /**
     * The unlock time in epoch milliseconds; 0 when no unlock time was sent.
     */
    public long getUnlockTimestamp() {
        return mUnlockTimestamp == null ? 0 : mUnlockTimestamp;
    }

    public String getName() {
        return mName == null ? "" : mName;
    }

    public String getFullName() {
        return mFullName ==  null ? "" : mFullName;
    }

    public int getID() {
        return mID;
    }
    //endregion
}
