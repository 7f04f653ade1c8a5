/*
 * Keeps one in-memory user profile for the whole process, loaded from a JSON file in the app's
 * private storage when the singleton is first built. Most accessors read from that profile and
 * return a fallback (null, "", 0, -1, 5 or false) when no profile could be loaded. saveProfile
 * writes the profile back to the file and also copies the current domain's full name into the
 * default SharedPreferences. setUserProfile replaces the profile and stores its token and
 * analytics id in preferences, where the static getters can read them without loading the file.
 * The Snapchat share check is computed once and cached.
 */
package com.torletor.chitter.chitter.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.Chat;
import com.torletor.chitter.chitter.models.Domain;
import com.torletor.chitter.chitter.models.Friend;
import com.torletor.chitter.chitter.models.Message;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.UserEmail;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.gson.FriendsGson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ProfileHandler {

    /**
     * Name of the file in the app's private files directory; it is read once at construction and
     * fully overwritten on every save.
     */
    private static final String FILE = "profile.json";
    private static final String LOG = "HANDLER";
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * build only one instance.
     */
    private static ProfileHandler sProfileHandler;

    // Shared preference keys
    public static final String APITOKENKEY = "APITOKENKEY";
    public static final String ANALYTICSKEY = "ANALYTICSKEY";
    public static final String NOTIFICATIONKEY = "NOTIFICATIONKEY";
    public static final String CHATKEY = "CHATKEY";

    private UserProfile mProfile;
    private Context mContext;

    /**
     * Null means the share check has not run yet; after the first call it holds the cached answer.
     */
    private Boolean mIsSnapShare = null;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static synchronized ProfileHandler getInstance(Context context) {
        if (sProfileHandler == null) {
            sProfileHandler = new ProfileHandler(context);
        }
        return sProfileHandler;
    }

    private ProfileHandler(Context context) {
        // Holds the application context so the singleton does not keep a passed-in Activity alive.
        mContext = context.getApplicationContext();
        // Load the stored profile
        try {
            // Any failure leaves the profile null, including a missing file on first run or JSON
            // that Gson cannot parse. isProfileNull reports that state.
            mProfile = loadFromFile();
        }
        catch (Exception e) {
            mProfile = null;
        }
    }

    /**
     * MODE_PRIVATE replaces the old file contents, so each call writes the whole profile.
     */
    private void sendToFile() throws IOException {
        Writer writer = null;
        try {
            Gson gson = new Gson();
            OutputStream out = mContext.openFileOutput(FILE, Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(out);
            gson.toJson(mProfile, writer);
        } finally {
            // Closing the writer flushes the buffered JSON and closes the file stream. If
            // openFileOutput throws, the writer is still null and nothing is closed.
            if (writer != null)
                writer.close();
        }
    }

    private UserProfile loadFromFile() throws IOException {
        UserProfile profile;
        Reader reader = null;
        try {
            // Load the stored profile
            Gson gson = new Gson();
            InputStream in = mContext.openFileInput(FILE);
            reader = new InputStreamReader(in);
            // A Gson parse error is an unchecked exception, so it passes this method's IOException
            // signature and is caught by the constructor.
            profile = gson.fromJson(reader, UserProfile.class);
        } finally {
            if (reader != null)
                reader.close();
        }
        return profile;
    }

    /**
     * Save the profile to local storage
     * @return false if unable to write to local storage
     */
    public boolean saveProfile() {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // apply() stores the domain name asynchronously and before the file write, so the
            // preference is updated even when sendToFile then fails.
            if (mProfile.getCurrentDomain() != null)
                pref.edit().putString("DOMAIN_NAME", mProfile.getCurrentDomain().getFullName()).apply();
            sendToFile();
        } catch (IOException e) {
            // Only IOException is turned into false; any other exception propagates to the caller.
            return false;
        }
        return true;
    }

    public String getAnalyticsID() {
        if (mProfile == null)
            return null;
        String analyticsID = mProfile.getFacebookID();
        // An empty id is turned into null, so callers only need to test for null.
        if (analyticsID == null || analyticsID.isEmpty())
            analyticsID = null;
        return analyticsID;
    }

    public String getGender() {
        if (mProfile == null)
            return null;
        String gender = mProfile.getGender();
        if (gender == null || gender.isEmpty())
            return null;
        return gender;
    }

    public boolean getIsUnlocked(){
        // With no current domain, the profile counts as unlocked.
        if (mProfile.getCurrentDomain() == null){
            return true;
        }
        return mProfile.getCurrentDomain().isUnlocked();
    }

    public long getUnlockTimestamp(){

        if (mProfile.getCurrentDomain() == null){
            // Returns 0 when there is no current domain.
            return 0;
        }

        return mProfile.getCurrentDomain().getUnlockTimestamp();
    }

    public boolean isProfileNull(){
        return mProfile == null;
    }

    /**
     * Create a reply for this author
     */
    public Reply createReply(String nonce, String text, Post post) {
        // The whole profile is passed as the author, while createSubmission passes only
        // profile.getAuthor().
        return new Reply(nonce, text, post, mProfile);
    }

    public ChallengeSubmission createSubmission(SnapshotChallenge challenge, String nonce, String filePath){
        return new ChallengeSubmission(challenge, nonce, filePath, mProfile.getAuthor());
    }

    /**
     * Create a message for this author
     */
    public Message createMessage(String nonce, String text, Chat chat) {
        return new Message(nonce, text, chat, mProfile);
    }

    public String getPrimaryEmail() {
        return mProfile.getPrimaryEmail();
    }

    public void setEmails(ArrayList<UserEmail> emails){
        mProfile.setEmails(emails);
    }

    public Domain getDomain() {
        // This is the null-safe way to get the domain; it returns null when no profile is loaded.
        return mProfile == null ? null : mProfile.getCurrentDomain();
    }

    /**
     * Get a list of a user's promo codes
     */
    public ArrayList<String> getPromoCodes() {
        // Returns a new empty list when no profile is loaded; otherwise it returns the profile's
        // own list as the profile gives it.
        if (mProfile == null)
            return new ArrayList<>();
        return mProfile.getPromotions();
    }

    public String getToken(){
        return mProfile.getToken();
    }

    public String getName(){
        return mProfile.getName();
    }

    public String getFirstName() {
        return mProfile.getFirstName();
    }

    public String getLastName() {
        return mProfile.getLastName();
    }

    /**
     * Static, so the token written by setUserProfile can be read without building the singleton or
     * loading the profile file.
     */
    public static String getTokenSharedPreferences(Context applicationContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return pref.getString(ProfileHandler.APITOKENKEY, null);
    }

    public static String getAnalyticsKey(Context applicationContext) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        return pref.getString(ProfileHandler.ANALYTICSKEY, null);
    }

    /**
     * Setup a user profile
     * @return false if unable to write to local storage
     */
    public boolean setUserProfile(UserProfile profile) {
        // The in-memory profile is replaced first, so it holds the new profile even if the file
        // write later fails.
        mProfile = profile;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The token and analytics id are written in two separate edits, each applied
        // asynchronously.
        pref.edit().putString(ProfileHandler.APITOKENKEY, profile.getToken()).apply();
        pref.edit().putString(ProfileHandler.ANALYTICSKEY, profile.getFacebookID()).apply();
        return saveProfile();
    }

    /**
     * Returns the number of users friends on chitter
     */
    public int getFriendCount() {
        // -1 means no profile is loaded, which keeps it apart from a real count of 0.
        return mProfile != null ? mProfile.getFriendCount() : -1;
    }

    public int getCurrentDomainID() {
        // Returns 0 when there is no profile or no current domain; the two name getters below
        // return "" in the same cases.
        if (mProfile == null || mProfile.getCurrentDomain() == null)
            return 0;
        return mProfile.getCurrentDomain().getID();
    }

    public String getCurrentDomainName() {
        if (mProfile == null || mProfile.getCurrentDomain() == null)
            return "";
        return mProfile.getCurrentDomain().getName();
    }

    public String getCurrentDomainLongName() {
        if (mProfile == null || mProfile.getCurrentDomain() == null)
            return "";
        return mProfile.getCurrentDomain().getFullName();
    }

    /**
     * Set friends and save the profile
     */
    public void setFriends(FriendsGson result) {
        // Does nothing when no profile is loaded; the result of saveProfile is ignored.
        if (mProfile != null) {
            mProfile.setFriends(result);
            saveProfile();
        }
    }

    public void incrementPostCount() {
        // The counters change only in memory and reach the file only on the next saveProfile.
        mProfile.incrementPostCount();
    }

    public void incrementCommentCount() {
        mProfile.incrementCommentCount();
    }

    /**
     * Get the session post count
     */
    public int getPostCount() {
        return mProfile.getPostCount();
    }

    /**
     * Get the sessions comment count
     */
    public int getCommentCount() {
        return mProfile.getCommentCount();
    }

    public boolean isReferralExperiment() {
        if (mProfile == null)
            return false;
        // Each experiment flag is true only when the exact string is in the profile's experiments
        // list, and false when no profile is loaded.
        return mProfile.getExperiments().contains("ReferralPromotion");
    }

    public boolean isTrendingFirstExperiment() {
        if (mProfile == null)
            return false;
        return mProfile.getExperiments().contains("TrendingFirst");
    }

    public boolean isFriendDefaultTagOn() {
        if (mProfile == null)
            return false;
        return mProfile.getExperiments().contains("FriendTagDefaultOn");
    }

    public boolean isNewUserTagOn() {
        if (mProfile == null)
            return false;
        return mProfile.getExperiments().contains("NewUserTagOn");
    }

    public boolean isSnapShareExperiment() {
        if (mIsSnapShare == null) {
            // Asks the package manager which activities can receive an ACTION_SEND of a JPEG
            // image.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            boolean isShareable = false;
            try {
                List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        // Matches a case-insensitive "snapchat" substring in either the package
                        // name or the activity class name. The first match ends the loop.
                        if (!info.activityInfo.packageName.toLowerCase().contains("snapchat") &&
                                !info.activityInfo.name.toLowerCase().contains("snapchat"))
                            continue;

                        isShareable = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }

            // An exception during the query leaves the result false. The result is cached for the
            // life of the process, so an app installed later is not seen until the process
            // restarts.
            mIsSnapShare = isShareable;
        }
        return mIsSnapShare;
    }

    public ArrayList<Friend> getFriends() {
        if (mProfile == null)
            return null;

        // Null means no profile is loaded, while an empty list means a profile with no friends.
        if (mProfile.getFriends() == null)
            return new ArrayList<>();

        return mProfile.getFriends();
    }

    public String getProfilePicture() {
        // Returns "" when the profile has no author.
        if (mProfile.getAuthor() == null){
            return "";
        }
        return mProfile.getAuthor().getAvatarURL();
    }

    public int getRequiredFriends() {
        // Falls back to 5 required friends when no profile is loaded.
        if (mProfile == null)
            return 5;
        else
            return mProfile.getRequiredFriends();
    }
}
