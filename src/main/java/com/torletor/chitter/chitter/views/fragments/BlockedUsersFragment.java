/*
 * Shows the current user's blocked list. On view creation it attaches a BlockAdapter and a hidden
 * empty-state header to the list, shows the spinner, and asks a PullFromServerController to fetch
 * from the blocked-users endpoint that getObservable supplies. Results arrive in
 * setFromServerData, which hides the spinner, toggles the empty message and refreshes the adapter.
 * An UnblockUser event from the Otto bus sends a delete request, and success pulls the whole list
 * again. It relies on the inherited mRootView, mProfileHandler and mPullFromServerController.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.BlockAdapter;
import com.torletor.chitter.chitter.events.UnblockUser;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;
import com.torletor.chitter.chitter.models.BlockedUser;
import com.torletor.chitter.chitter.services.RestClient;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import rx.Observable;
import rx.schedulers.Schedulers;

public class BlockedUsersFragment extends BaseFragment implements LoadingSpinnerController.LoadingSpinnerCallbacks,
        PullFromServerController.PullFromServerCallbacks<ArrayList<BlockedUser>>{

    @Bind(R.id.loading_image) protected ImageView mLoadingImage;
    @Bind(R.id.friendList) protected ListView mFriendList;

    private View mNoItems;
    private View mNoItemsInner;

    private BlockAdapter mBlockAdapter;

    private LoadingSpinnerController mLoadingSpinnerController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before setupUI because setupUI uses the bound mFriendList, and this method returns
        // the inherited mRootView.
        super.onCreateView(inflater, container, savedInstanceState);

        setupUI();
        // setupControllers starts the pull, and its result handler uses mBlockAdapter and
        // mNoItemsInner, so the UI has to be built first.
        setupControllers();

        return mRootView;
    }

    private void setupUI(){
        mBlockAdapter = new BlockAdapter(getActivity());
        mFriendList.setAdapter(mBlockAdapter);

        // The empty message lives in a list header, so it shows even when the adapter has no rows.
        mNoItems = View.inflate(getActivity(), R.layout.header_no_blocked_users, null);
        mNoItemsInner = mNoItems.findViewById(R.id.empty_list_view);
        // Added as a non-selectable header with no data object, so taps on the message do nothing.
        mFriendList.addHeaderView(mNoItems, null, false);
        // Only the inner view is hidden. The header itself stays in the list, and
        // setFromServerData toggles the inner view on each result.
        mNoItemsInner.setVisibility(View.GONE);

    }

    private void setupControllers(){
        mLoadingSpinnerController = new LoadingSpinnerController(this);
        mPullFromServerController = new PullFromServerController<>(this);

        mLoadingSpinnerController.showLoading();
        mPullFromServerController.pull();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blocked_list;
    }

    @Override
    public void setFromServerData(ArrayList<BlockedUser> data) {
        mLoadingSpinnerController.hideLoading();
        // Both branches are needed because the list is pulled again after every unblock. For
        // example, unblocking the last user yields an empty list and shows the message, and a
        // later non-empty result hides it.
        if(data.isEmpty()) {
            mNoItemsInner.setVisibility(View.VISIBLE);
        } else{
            mNoItemsInner.setVisibility(View.GONE);
        }
        mBlockAdapter.refreshWith(data);

    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable e) {
        return true;
    }

    @Override
    public Observable getObservable() {
        // Built on each call with the profile handler's current token.
        return RestClient.getEndpoints().getBlockedUsers(mProfileHandler.getToken());
    }

    @Override
    public View getLoadingView() {
        return mLoadingImage;
    }

    @Override
    public View getContentView() {
        // Returns null, since this screen gives no separate content view.
        return null;
    }
    
    /**
     * Runs when an UnblockUser event is posted on the Otto bus this fragment is registered with.
     */
    @Subscribe
    public void unBlockUser(UnblockUser event) {
        // The delete uses the event's relationship id. On success the full list is pulled again
        // rather than the row being removed locally, which also refreshes the empty header.
        // Failures go to RestHandler.error with the activity.
        RestClient.getEndpoints().deleteBlock(mProfileHandler.getToken(), event.getRelationshipID())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        result -> {
                            mPullFromServerController.pull();
                        },
                        e -> {
                            RestHandler.error(getActivity(), e);
                        }
                );
    }
}
