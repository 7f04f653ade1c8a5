/*
 * Lists the posts claimed by one author, identified by the id and name passed to newInstance, over
 * a background picture chosen in preferences. The ListFragment superclass drives the first load
 * through getObservable, getAdapter and getListHandler. This class adds infinite scroll: when the
 * list nears its end and the handler still has a cursor URL, pullAdditionalFromServer fetches the
 * next page, appends it to the PostListHandler and refreshes the adapter. mCursorSubscription
 * marks a page request in flight. It is cleared on success and in continueErrorHandlingOnError,
 * and a network error resets the handler to a no-internet state.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ClaimedPostAdapter;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.models.cursors.PostCursor;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.listview.ObservableListView;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClaimedPostListFragment extends ListFragment<PostCursor>{

    private static final String ARG_AUTHOR_ID = "ARG_AUTHOR_ID";
    private static final String ARG_AUTHOR_NAME = "ARG_AUTHOR_NAME";

    /**
     * Optional binding that stays null when the layout has no header_tutorial_wrapper.
     */
    protected @Nullable @Bind(R.id.header_tutorial_wrapper)
    View mTutorial;


    @Bind(R.id.post_container) protected View mOuterView;

    /**
     * Non-null only while a next-page request is running, and the scroll listener checks it so
     * only one such request runs at a time.
     */
    private Subscription mCursorSubscription;

    private String mUserID;
    private String mAuthorName;

    /**
     * Index into backgrounds, and backgrounds_names matches it by position: 5 is darkwood and
     * DARK_WOOD.
     */
    private int background = 0;
    private int [] backgrounds={R.drawable.coffee, R.drawable.waves, R.drawable.wood, R.drawable.bricks1, R.drawable.green, R.drawable.darkwood, R.drawable.background};
    private String [] backgrounds_names = {"COFFEE","BEACH","LIGHT_WOOD", "BRICKS", "TEAL", "DARK_WOOD", "PLAIN"};

    public static ClaimedPostListFragment newInstance(String authorID, String authorName) {
        Bundle args = new Bundle();
        // The values are stored as Serializable and read back with getString, which works because
        // they are Strings.
        args.putSerializable(ARG_AUTHOR_ID, authorID);
        args.putSerializable(ARG_AUTHOR_NAME, authorName);

        ClaimedPostListFragment fragment = new ClaimedPostListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getEmptyListView() {
        return View.inflate(getActivity(), R.layout.header_empty_posts, null);
    }

    @Override
    protected void onCreateHook() {
        super.onCreateHook();

        setUpScrollListener(mListView);
        // When the preference was never written, the default 5 selects R.drawable.darkwood.
        background = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("BACKGROUND", 5);

        // A stored value above 7, the array length, falls back to 0, the coffee background.
        if(background > backgrounds.length){
            background = 0;
        }

        mTutorial.setVisibility(View.GONE);

        // Without arguments mUserID stays null, and getObservable then passes null as the author
        // id.
        if(getArguments() != null) {
            mUserID = getArguments().getString(ARG_AUTHOR_ID, "");
        }


        mOuterView.setBackground(ContextCompat.getDrawable(getActivity(),backgrounds[background]));

        
    }

    @Override
    protected ClaimedPostAdapter getAdapter() {
        // Read here so the name is ready when the adapter is built. Without arguments a null name
        // is passed.
        if(getArguments() != null) {
            mAuthorName = getArguments().getString(ARG_AUTHOR_NAME, "");
        }

        return new ClaimedPostAdapter(getActivity(), mProfileHandler, mAuthorName);
    }

    @Override
    public Observable<PostCursor> getObservable() {
        // The first page passes null as the cursor, whereas getPostCursorObservable passes the
        // handler's cursor URL for later pages.
        return RestClient.getEndpoints().getUserClaimedPosts(mProfileHandler.getToken(), mUserID, null);
    }

    @Override
    public PostListHandler getListHandler() {
        // Handler for MY_CLAIMED_POSTS with 0 as the second argument. The scroll check reads its
        // cursor URL, and appendToListAdapter adds pages to it.
        return PostListHandler.getInstance(PostList.Type.MY_CLAIMED_POSTS, 0);
    }

    /* Cursor methods for infinite scroll */

    protected void setUpScrollListener(ListView list) {
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // True when at most two items remain below the visible window. With 20 items,
                // first visible 12 and 6 visible: 6 >= 20 - 12 - 2 holds, leaving 2 rows below.
                if(visibleItemCount >= totalItemCount - firstVisibleItem - 2) {
                    if (getListHandler() != null) {
                        if (getListHandler().getCursorURL() != null && !getListHandler().getCursorURL().isEmpty()) {
                            // Paging stops once the list holds more than getMaxWallSize items
                            // (300). The null check stops the repeated onScroll calls from
                            // starting a second request while one is running.
                            if (totalItemCount <= getMaxWallSize() && mCursorSubscription == null) {
                                pullAdditionalFromServer();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending page request so its callbacks do not run against the destroyed
        // fragment.
        if(mCursorSubscription != null) {
            mCursorSubscription.unsubscribe();
        }
    }


    protected int getMaxWallSize(){
        return 300;
    }

    public void pullAdditionalFromServer() {
        // The method is public, so the in-flight guard is repeated here for callers other than the
        // scroll listener.
        if(getPostCursorObservable() != null && mCursorSubscription == null) {
            mLoadingSpinnerController.showLoading();
            // observeOn(mainThread) lets appendToListAdapter touch the adapter and spinner, while
            // the request itself runs on the io scheduler.
            mCursorSubscription = getPostCursorObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> appendToListAdapter(result),
                            e -> nextPageError(e)
                    );
        }
    }

    /**
     * Appends the page to the handler, redraws the adapter from the handler's full object list,
     * and only then clears the flag so the next scroll can ask for another page.
     */
    protected void appendToListAdapter(Object result) {
        getListHandler().appendPosts((PostCursor) result);
        mAdapter.refreshWith(getListHandler().getObjects());
        mLoadingSpinnerController.hideLoading();
        mCursorSubscription = null;
    }

    @Override
    public boolean continueErrorHandlingOnError(Throwable e) {
        // Cleared first so paging can be tried again after any failure.
        mCursorSubscription = null;
        if(mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if(e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            RetrofitError.Kind kind = error.getKind();

            // Only a network failure is handled here: the spinner is hidden, the handler is marked
            // NO_INTERNET and emptied, and the list is redrawn from it. Returning false stops
            // further handling, and every other error returns true.
            if (kind == RetrofitError.Kind.NETWORK) {
                mLoadingSpinnerController.hideLoading();
                getListHandler().setStatus(ListHandler.Status.NO_INTERNET);
                getListHandler().clearHandler();
                setFromHandler();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void setFromHandler() {
        super.setFromHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_claimed_post_list;
    }

    @Override
    protected ListView getListView() {
        // The cast requires popularList in this layout to be an ObservableListView, or it throws
        // ClassCastException.
        return (ObservableListView) mRootView.findViewById(R.id.popularList);
    }

    protected Observable<PostCursor> getPostCursorObservable(){
        // Uses the handler's current cursor URL, so each call asks for the page after the posts
        // the handler already holds.
        return RestClient.getEndpoints().getUserClaimedPosts(mProfileHandler.getToken(), mUserID, getListHandler().getCursorURL());
    }
}
