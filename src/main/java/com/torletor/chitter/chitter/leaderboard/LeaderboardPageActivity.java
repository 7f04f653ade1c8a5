/*
 * Screen that loads and shows a leaderboard. onCreate first checks for a logged-in profile and
 * picks the user whose leaderboard to load. It then wires two presenters into the adapter and
 * RecyclerView, shows the spinner and starts a pull. As the controller's callbacks, getObservable
 * supplies the REST request, and setFromServerData takes the resulting page: it updates the list,
 * builds the bottom-bar row for the user's own entry and hides the spinner.
 */
package com.torletor.chitter.chitter.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.ProfileContextInterface;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.leaderboard.models.LeaderboardPage;
import com.torletor.chitter.chitter.leaderboard.presenters.LeaderboardHeaderPresenter;
import com.torletor.chitter.chitter.leaderboard.presenters.LeaderboardItemPresenter;
import com.torletor.chitter.chitter.leaderboard.views.ListItemViewHolder;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.CloseButtonActivity;

import rx.Observable;

public class LeaderboardPageActivity extends CloseButtonActivity implements LoadingSpinnerController.LoadingSpinnerCallbacks, ProfileContextInterface, PullFromServerController.PullFromServerCallbacks<LeaderboardPage> {

    @Bind(R.id.lower_list_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.leaderboard_main_content)
    ViewGroup mMainContent;

    @Bind(R.id.loading_image)
    View mLoadingImage;

    @Bind(R.id.leaderboard_bottom_bar)
    ViewGroup mBottomBar;

    //for controller
    private ProfileHandler mProfileHandler;
    /**
     * User whose leaderboard is requested: the "USERID" intent extra if present, otherwise the
     * logged-in profile's analytics ID.
     */
    private String mUserID;

    //UI-centered classes
    private LoadingSpinnerController mLoadingSpinnerController;
    private PullFromServerController<LeaderboardPage> mPullFromServerController;
    private LeaderboardItemAdapter mLeaderboardItemAdapter;
    private LeaderboardItemPresenter mItemPresenter;

    @Override
    public View getLoadingView() {
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        return mMainContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        setUpToolbar();
        mToolbar.setTitle(R.string.app_name);

        mProfileHandler = ProfileHandler.getInstance(this);

        // Without a profile, the screen redirects to login and skips all setup, leaving the
        // controllers and adapter null.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
        } else {

            //get profile ID
            mUserID = getIntent().getStringExtra("USERID");
            if (mUserID == null) {
                mUserID = mProfileHandler.getAnalyticsID();
            }

            //set up controllers
            mLoadingSpinnerController = new LoadingSpinnerController(this);
            // Passes this activity as the callbacks, so the controller calls getObservable and
            // setFromServerData.
            mPullFromServerController = new PullFromServerController<LeaderboardPage>(this);

            //set up adapter
            mItemPresenter = new LeaderboardItemPresenter(this);
            LeaderboardHeaderPresenter headerPresenter = new LeaderboardHeaderPresenter(this);
            mLeaderboardItemAdapter = new LeaderboardItemAdapter(mItemPresenter, headerPresenter);

            //setup recyclerview
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.list_divider);
            DividerItemDecoration decorater = new DividerItemDecoration(dividerDrawable);
            mRecyclerView.addItemDecoration(decorater);
            mRecyclerView.setAdapter(mLeaderboardItemAdapter);

            //fetch data
            mLoadingSpinnerController.showLoading();
            mPullFromServerController.pull();
        }
    }

    @Override
    public void setFromServerData(LeaderboardPage data) {
        mLeaderboardItemAdapter.updateData(data);
        setBottomBar(data);
        mLoadingSpinnerController.hideLoading();
    }

    private void setBottomBar(LeaderboardPage data) {
        // With no entry of its own in the page, the bottom bar is hidden.
        if (data.getLeaderboardItem() == null) {
            mBottomBar.setVisibility(View.GONE);
        } else {

            //inflate our view
            View view = getLayoutInflater().inflate(R.layout.item_leaderboard, mBottomBar, true);
            ListItemViewHolder holder = new ListItemViewHolder(view);

            //add data
            mItemPresenter.fillItem(holder, data.getLeaderboardItem());

            // Looks up the logged-in user's analytics ID, not mUserID, so the bar always points at
            // the viewer's own row.
            int userPosition = data.getPositionInLowerList(mProfileHandler.getAnalyticsID());

            //on click, scroll the list to the user's entry
            holder.getClickableView().setBackgroundColor(Color.TRANSPARENT);
            // Adds 1 because adapter position 0 is the header; a user at lower-list index 4
            // scrolls to adapter position 5.
            view.setOnClickListener(v -> mRecyclerView.smoothScrollToPosition(userPosition + 1));
        }
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable e) {
        return true;
    }

    @Override
    public Observable<LeaderboardPage> getObservable() {
        // Request authenticated with the profile's token, for the leaderboard of mUserID.
        return RestClient.getEndpoints().getLeaderboard(mProfileHandler.getToken(), mUserID);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ProfileHandler getProfileHandler() {
        return mProfileHandler;
    }
}
