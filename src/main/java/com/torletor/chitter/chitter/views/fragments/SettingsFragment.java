/*
 * Shows the push notification settings as switches and keeps them in step with local preferences
 * and the server. onCreateView first restores the switches from SharedPreferences, then starts a
 * pull whose result arrives in setFromServerData. That method saves the result, redraws the
 * switches and only then attaches listeners. A change to any of the seven detail switches copies
 * every switch state into the server object, saves it and sends it. The master switch sets all
 * seven at once and sends a single update, and the one NotificationSettingsGson from the server is
 * shared by every listener and changed in place.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.models.gson.NotificationSettingsGson;
import com.torletor.chitter.chitter.services.RestClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFragment extends BaseFragment implements PullFromServerController.PullFromServerCallbacks<NotificationSettingsGson> {

    /**
     * Master switch; it has no field of its own in NotificationSettingsGson and is stored only
     * under push_notifications_active.
     */
    @Bind(R.id.push_notifications)
    SwitchCompat mPushNotifications;
    @Bind(R.id.push_notifications_new_comments)
    SwitchCompat mNewComments;
    @Bind(R.id.push_notifications_others_commented)
    SwitchCompat mOthersCommented;
    @Bind(R.id.push_notifications_tag)
    SwitchCompat mTag;
    @Bind(R.id.push_notifications_likes)
    SwitchCompat mLikes;
    @Bind(R.id.push_notifications_chats)
    SwitchCompat mChats;
    /**
     * Stored under challenge_notifications_active and sent as snapshotNotifications.
     */
    @Bind(R.id.push_notifications_snapshots)
    SwitchCompat mSnapshots;
    @Bind(R.id.push_notifications_other)
    SwitchCompat mOther;

    /**
     * Default preferences of the activity, set in onCreateView before setToggles reads them; they
     * hold the last known state of every switch.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // setToggles needs both the bound switches and mSharedPreferences, so it must follow the
        // two lines above; no listener is attached yet, so these setChecked calls trigger nothing.
        setToggles();
        setupControllers();

        return mRootView;
    }

    private void setupControllers() {
        mPullFromServerController = new PullFromServerController<>(this);
        mPullFromServerController.pull();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    /**
     * Reads every detail switch, not just the one that changed, so the object matches the screen
     * before it is saved and sent; the master switch is not written here.
     */
    protected void changeToggle(NotificationSettingsGson result){
        result.setNewComments(mNewComments.isChecked());
        result.setOtherComments(mOthersCommented.isChecked());
        result.setTags(mTag.isChecked());
        result.setLikes(mLikes.isChecked());
        result.setChats(mChats.isChecked());
        result.setOther(mOther.isChecked());
        result.setSnapshotNotifications(mSnapshots.isChecked());

        saveValues(result);
        sendToServer(result);
    }

    protected void sendToServer(NotificationSettingsGson result){
        // The request runs on the io scheduler. The response is never used; only a failure is
        // reported.
        RestClient.getEndpoints().putNotificationSettings(mProfileHandler.getToken(), result).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {}, e -> RestHandler.error(getActivity(), e));
    }

    protected void setToggles() {
        // These defaults apply until values are stored: every switch starts on except others
        // commented, which starts off.
        mPushNotifications.setChecked(mSharedPreferences.getBoolean("push_notifications_active",true));
        mNewComments.setChecked(mSharedPreferences.getBoolean("new_comments_notifications_active",true));
        mOthersCommented.setChecked(mSharedPreferences.getBoolean("others_commented_notifications_active",false));
        mTag.setChecked(mSharedPreferences.getBoolean("tag_notifications_active",true));
        mLikes.setChecked(mSharedPreferences.getBoolean("like_notifications_active",true));
        mChats.setChecked(mSharedPreferences.getBoolean("chat_notifications_active",true));
        mOther.setChecked(mSharedPreferences.getBoolean("other_notifications_active",true));
        mSnapshots.setChecked(mSharedPreferences.getBoolean("challenge_notifications_active",true));
    }

    protected void saveValues(NotificationSettingsGson result) {
        // push_notifications_active is not written here; only the master switch listener stores
        // it.
        mSharedPreferences.edit().putBoolean("new_comments_notifications_active",result.getNewComments()).apply();
        mSharedPreferences.edit().putBoolean("others_commented_notifications_active",result.getOtherComments()).apply();
        mSharedPreferences.edit().putBoolean("tag_notifications_active",result.getTags()).apply();
        mSharedPreferences.edit().putBoolean("like_notifications_active",result.getLikes()).apply();
        mSharedPreferences.edit().putBoolean("chat_notifications_active",result.getChats()).apply();
        mSharedPreferences.edit().putBoolean("other_notifications_active",result.getOther()).apply();
        mSharedPreferences.edit().putBoolean("challenge_notifications_active",result.getSnapshotNotifications()).apply();
    }

    @Override
    public Observable<NotificationSettingsGson> getObservable() {
        // Supplies the request pulled by the controller built in setupControllers, authorised with
        // the token from mProfileHandler.
        return RestClient.getEndpoints().getNotificationSettings(mProfileHandler.getToken());
    }

    @Override
    public void setFromServerData(NotificationSettingsGson gson) {
        saveValues(gson);
        // Listeners are attached only after this redraw, so loading server values does not echo
        // them back to the server.
        setToggles();

        mPushNotifications.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mSharedPreferences.edit().putBoolean("push_notifications_active",isChecked).apply();
            // Detaching first keeps the seven setChecked calls from each running changeToggle;
            // with listeners in place, switching the master off would save and send seven times
            // instead of once.
            clearOnCheckedChangeListener();
            mNewComments.setChecked(isChecked);
            mOthersCommented.setChecked(isChecked);
            mTag.setChecked(isChecked);
            mLikes.setChecked(isChecked);
            mChats.setChecked(isChecked);
            mOther.setChecked(isChecked);
            mSnapshots.setChecked(isChecked);
            setOnCheckedChangeListener(gson);
            // One update carries the new state: turning the master off, for example, leaves all
            // seven fields false, saved and sent in a single request.
            changeToggle(gson);
        });

        setOnCheckedChangeListener(gson);
    }

    public void setOnCheckedChangeListener(NotificationSettingsGson gson){
        // Every lambda captures the same gson instance, so successive changes build on one object
        // rather than a fresh copy.
        mNewComments.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mOthersCommented.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mTag.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mLikes.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mChats.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mOther.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
        mSnapshots.setOnCheckedChangeListener((buttonView, isChecked) -> changeToggle(gson));
    }

    public void clearOnCheckedChangeListener(){
        mNewComments.setOnCheckedChangeListener(null);
        mOthersCommented.setOnCheckedChangeListener(null);
        mTag.setOnCheckedChangeListener(null);
        mLikes.setOnCheckedChangeListener(null);
        mChats.setOnCheckedChangeListener(null);
        mOther.setOnCheckedChangeListener(null);
        mSnapshots.setOnCheckedChangeListener(null);
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable throwable) {
        // Gives true for every throwable, whatever its type.
        return true;
    }
}
