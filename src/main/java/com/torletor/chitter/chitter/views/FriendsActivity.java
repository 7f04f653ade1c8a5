/*
 * Onboarding screen that shows the user's friends in a three-column grid under a header with the
 * friend count. onCreate checks the profile and builds the list. The fab click calls
 * redirectToMain, which chooses the main, countdown or unlock screen from the profile's lock state
 * and closes this one.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.FriendGridAdapter;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.models.Friend;

import java.util.ArrayList;

/**
 * This is the friends screen onboarder.
 * <p/>
 * It shows the user's friends once they have at least the required number of friends.
 */
public class FriendsActivity extends BaseActionBarActivity {

    @Bind(R.id.friendList)
    protected RecyclerView mFriendList;

    private ArrayList<Friend> mFriends;
    private ProfileHandler mProfileHandler;
    private FriendGridAdapter mFriendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarder_friend_list);
        ButterKnife.bind(this);

        mProfileHandler = ProfileHandler.getInstance(this);
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {
            // Below the friend threshold this starts the next screen, but onCreate carries on, so
            // the list below is still built before the finish takes effect.
            if (mProfileHandler.getFriends().size() < mProfileHandler.getRequiredFriends()) {
                redirectToMain();
            }
            mFriends = mProfileHandler.getFriends();
            setUpFriendList();
        }
    }

    /**
     * Starts the main activity.
     */
    @OnClick(R.id.fab)
    protected void redirectToMain() {
        Class next_activity = MainActivity.class;
        // Locked with an unlock timestamp above 0 goes to the countdown, locked with 0 goes to the
        // unlock screen, and anything else, including an unlocked profile, goes to the main
        // screen.
        if (!mProfileHandler.getIsUnlocked() && mProfileHandler.getUnlockTimestamp() > 0) {
            next_activity = CountdownActivity.class;
        } else if (!mProfileHandler.getIsUnlocked() && mProfileHandler.getUnlockTimestamp() == 0) {
            next_activity = UnlockHighSchoolActivity.class;
        }
        Intent intent = new Intent(getApplicationContext(), next_activity);
        startActivity(intent);
        finish();
    }

    // Set up the friend list
    private void setUpFriendList() {
        // Tells RecyclerView that changes to the items do not change its own size, which saves
        // relayouts.
        mFriendList.setHasFixedSize(true);

        int friendCount = mFriends.size();
        // The header is inflated here with the friend count and handed to the adapter, which
        // places it in the grid.
        View headerView = View.inflate(this, R.layout.header_friends_count, null);
        TextView countText = (TextView) headerView.findViewById(R.id.titleViewFriends);
        countText.setText(String.valueOf(friendCount));

        // Three columns, vertical.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mFriendList.setLayoutManager(manager);
        mFriendAdapter = new FriendGridAdapter(this, mFriends, headerView);
        mFriendList.setAdapter(mFriendAdapter);
    }

}
