/*
 * Base for fragments that show a server-fetched list in a ListView, with a loading spinner,
 * pull-to-refresh and status rows above the list. onCreateView builds the status rows, attaches
 * the subclass adapter and creates the two controllers. onResume reads the status of the
 * subclass's ListHandler and either redraws from cached objects or pulls from the server. Pulled
 * data arrives in setFromServerData, which stores it in the handler and calls setFromHandler. A
 * network error instead sets the handler to NO_INTERNET and clears it. The handler's status and
 * objects are the state these steps share, and setFromHandler maps that status to the rows shown.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.CustomBaseAdapter;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.LoadingSpinnerController;
import com.torletor.chitter.chitter.interfaces.PullFromServerController;

import retrofit.RetrofitError;

public abstract class ListFragment<T> extends BaseFragment implements LoadingSpinnerController.LoadingSpinnerCallbacks,
		PullFromServerController.PullFromServerCallbacks<T> {

	protected LoadingSpinnerController mLoadingSpinnerController;
	protected CustomBaseAdapter mAdapter;
	@Nullable // Sometimes this view is absent
	@Bind(R.id.swipe_container) SwipeRefreshLayout mRefreshLayout;
	@Nullable @Bind(R.id.scrollUpFab) protected ImageButton mScrollUpFab;
	@Nullable @Bind(R.id.fab) protected ImageView mFab;
	@Bind(R.id.loading_image) protected ImageView mLoadingImage;

	protected View mHeader;
	protected View mHeaderInner;
	protected View mFooter;
	protected View mFooterInner;
	protected ListView mListView;
	protected View mNoInternet;
	protected View mNoInternetInner;
	protected View mNoItems;
	protected View mNoItemsInner;

	@Override
	protected abstract int getLayoutId();
	protected abstract ListHandler getListHandler();
	protected abstract View getEmptyListView();

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// These three return null unless a subclass overrides them, and the null checks below let
		// a subclass go without a list, footer or header.
		mListView = getListView();
		mFooter = getFooter();
		mHeader = getHeaderView();

		if (mFooter != null) mFooterInner = mFooter.findViewById(R.id.footer_inner);
		if (mHeader != null) mHeaderInner = mHeader.findViewById(R.id.header_inner);

		// The no-internet row is inflated without a parent, and its inner view starts GONE so it
		// takes no space until showNoInternetView.
		mNoInternet = View.inflate(getActivity(), R.layout.header_no_internet, null);
		mNoInternetInner = mNoInternet.findViewById(R.id.no_internet);
		mNoInternetInner.setVisibility(View.GONE);

		mNoItems = getEmptyListView();
		mNoItemsInner = mNoItems.findViewById(R.id.empty_list_view);

		if (mListView != null) {
			mAdapter = getAdapter();

			// Headers are added before setAdapter, in display order: the empty-list row, then the
			// no-internet row, then any subclass header, all marked not selectable.
			mListView.addHeaderView(mNoItems, null, false);
			mListView.addHeaderView(mNoInternet, null, false);

			if (mHeader != null) mListView.addHeaderView(mHeader, null, false);
			if (mFooter != null) mListView.addFooterView(mFooter, null, false);

			mListView.setAdapter(mAdapter);
		}

		// The controllers take this fragment as their callbacks, so getLoadingView and
		// setFromServerData answer them.
		setupControllers();

		if (mRefreshLayout != null) {
			mRefreshLayout.setColorSchemeResources(
					R.color.Purple, R.color.Blue);
			// A swipe sends analytics and then pulls; the refresh indicator is stopped again in
			// setFromServerData or continueErrorHandlingOnError.
			mRefreshLayout.setOnRefreshListener(() -> {
				sendRefreshAnalytics();
				mPullFromServerController.pull();
			});
			mRefreshLayout.setEnabled(true);
		}

		// Runs after the views, adapter and controllers are set up, so subclass hooks can use
		// them.
		onCreateHook();
		return mRootView;
	}

	private void setupControllers() {
		mLoadingSpinnerController = new LoadingSpinnerController(this);
		mPullFromServerController = new PullFromServerController<T>(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read before setFromHandler, which turns TO_TOP into NONE.
		boolean toTop = getListHandler().getStatus() == ListHandler.Status.TO_TOP;
		// For every status but NEW, the spinner is hidden and the rows are redrawn from the
		// handler's cached objects.
		if (getListHandler().getStatus() != ListHandler.Status.NEW) {
			mLoadingSpinnerController.hideLoading();
			setFromHandler();
		}

		// For example, status TO_TOP gives toTop true; setFromHandler above has already turned the
		// status into NONE, so this branch refreshes the adapter and then scrolls to position 0
		// with offset 0.
		if (toTop) { // scroll back to top and refresh
			clearEmptyListView();
			mAdapter.refreshWith(getListHandler().getObjects());
			getListHandler().setStatus(ListHandler.Status.NONE);
			mListView.setSelectionFromTop(0,0);
		} else if (getListHandler().getStatus() == ListHandler.Status.REFRESH) { // refresh in place
			clearEmptyListView();
			mAdapter.refreshWith(getListHandler().getObjects());
			getListHandler().setStatus(ListHandler.Status.NONE);
		} else if (getListHandler().getStatus() == ListHandler.Status.NEW) { // brand new fragment
			// A fresh handler has no data yet, so the content is hidden behind the loading image
			// until the first pull answers.
			hideContent();
			mLoadingSpinnerController.showLoading();
			mPullFromServerController.pull();
		} else if (!getListHandler().isCurrent() || getListHandler().getStatus() == ListHandler.Status.NO_INTERNET ||
				(getListHandler().getStatus() == ListHandler.Status.NONE && mAdapter.getCount() == 0 && getListHandler().getObjects().size() == 0)) {
			// Reached when the handler is not current, when the last pull found no connection, or
			// when status is NONE and both adapter and handler are empty; the list stays in view
			// while the spinner runs and a new pull starts.
			clearEmptyListView();
			mLoadingSpinnerController.showLoading();
			mPullFromServerController.pull();
		}
	}

	protected void sendRefreshAnalytics() { }

	protected void onCreateHook() { }

	protected void setFromHandler() {
		showContent();

		// TO_TOP is turned into NONE here, so the NONE branch below also clears the status rows
		// for it.
		if (getListHandler().getStatus() == ListHandler.Status.TO_TOP) {
			getListHandler().setStatus(ListHandler.Status.NONE);
		}

		if (getListHandler().getStatus() == ListHandler.Status.EMPTY) {
			setEmptyListView();
		} else if (getListHandler().getStatus() == ListHandler.Status.NONE) {
			clearEmptyListView();
		} else if (getListHandler().getStatus() == ListHandler.Status.NO_INTERNET) {
			showNoInternetView();
		}

		// The adapter is refreshed whatever the status; on NO_INTERNET it gets the objects left in
		// the handler after the error cleared it.
		mAdapter.refreshWith(getListHandler().getObjects());
	}

	/**
	 * Hides both status rows and shows the subclass header and footer; a footer or header layout
	 * must contain footer_inner or header_inner, since those inner views are used without a null
	 * check.
	 */
	protected void clearEmptyListView() {
		mNoItemsInner.setVisibility(View.GONE);
		mNoInternetInner.setVisibility(View.GONE);

		if (mFooter != null) {
			mFooterInner.setVisibility(View.VISIBLE);
		}

		if (mHeader != null) {
			mHeaderInner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows only the empty-list row, hiding the no-internet row and the subclass header and
	 * footer.
	 */
	protected void setEmptyListView() {
		mNoItemsInner.setVisibility(View.VISIBLE);
		mNoInternetInner.setVisibility(View.GONE);

		if (mFooter != null) {
			mFooterInner.setVisibility(View.GONE);
		}

		if (mHeader != null) {
			mHeaderInner.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows only the no-internet row, and also hides the add button.
	 */
	protected void showNoInternetView() {
		mNoItemsInner.setVisibility(View.GONE);
		mNoInternetInner.setVisibility(View.VISIBLE);

		if (mFooter != null) {
			mFooterInner.setVisibility(View.GONE);
		}
		if (mHeader != null) {
			mHeaderInner.setVisibility(View.GONE);
		}
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		if (mFab != null) mFab.setVisibility(View.INVISIBLE);
	}

	protected ListView getListView() {
		return null;
	}

	protected CustomBaseAdapter getAdapter() {
		return null;
	}

	protected View getFooter() {
		return null;
	}

	protected View getHeaderView() {
		return null;
	}

	/**
	 * Makes the outer empty-list row and the inner no-internet view visible; the status branches
	 * in setFromHandler then choose which inner rows show.
	 */
	protected void showContent() {
		mNoItems.setVisibility(View.VISIBLE);
		mNoInternetInner.setVisibility(View.VISIBLE);
		if (mListView != null) mListView.setVisibility(View.VISIBLE);
		if (mFab != null) mFab.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the list, the status rows and both buttons while the first load runs.
	 */
	protected void hideContent() {
		mNoItems.setVisibility(View.GONE);
		mNoInternetInner.setVisibility(View.GONE);
		if (mListView != null) mListView.setVisibility(View.GONE);
		if (mFab != null) mFab.setVisibility(View.INVISIBLE);
		if (mScrollUpFab != null) mScrollUpFab.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getLoadingView() { return mLoadingImage; }

	@Override
	public View getContentView() { return null; }

	/**
	 * Success path of a pull: the spinner stops, the handler takes the new data, and the rows are
	 * redrawn from it before the refresh indicator is stopped.
	 */
	@Override
	public void setFromServerData(T data) {
		mLoadingSpinnerController.hideLoading();
		getListHandler().refreshHandler(data);
		setFromHandler();
		if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
	}

	/**
	 * Returns true when the caller should go on handling the error. A RetrofitError of kind
	 * NETWORK sets status NO_INTERNET, clears the handler and shows the no-internet row, then
	 * returns false. Any other throwable returns true and leaves the spinner as it is. The refresh
	 * indicator is stopped in both cases.
	 */
	@Override
	public boolean continueErrorHandlingOnError(Throwable e) {
		boolean shouldContinue = false;
		if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
		if (e instanceof RetrofitError &&
				((RetrofitError) e).getKind() == RetrofitError.Kind.NETWORK) {
			mLoadingSpinnerController.hideLoading();
			getListHandler().setStatus(ListHandler.Status.NO_INTERNET);
			getListHandler().clearHandler();
			setFromHandler();
		} else {
			shouldContinue = true;
		}
		return shouldContinue;
	}

	/**
	 * A next page that fails to load: the spinner stops, and an error other than a lost connection
	 * is reported.
	 */
	protected void nextPageError(Throwable e) {
		if (continueErrorHandlingOnError(e)) {
			mLoadingSpinnerController.hideLoading();
			RestHandler.error(getActivity(), e);
		}
	}
}
