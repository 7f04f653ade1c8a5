/*
 * Shows the user's matches from MatchListHandler, fetched by requestMatches with the profile
 * token, with a text filter over the list, an empty-state header and a call-to-action footer.
 * setFromHandler records the like and connection counts before the base redraw. The connection
 * count decides whether the search bar shows. Typing filters the MatchAdapter and hides the footer
 * separator when nothing matches. A RefreshList event redraws from the handler and resorts the
 * adapter.
 */
package com.torletor.chitter.chitter.views.fragments;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.MatchAdapter;
import com.torletor.chitter.chitter.events.RefreshList;
import com.torletor.chitter.chitter.handlers.ListHandler;
import com.torletor.chitter.chitter.handlers.MatchListHandler;
import com.torletor.chitter.chitter.models.gson.ConnectionsGson;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.MainActivity;
import com.squareup.otto.Subscribe;

import rx.Observable;

public class MyLikesFragment extends ListFragment<ConnectionsGson> {

	/**
	 * -1 means no counts have been read yet; compared with mSearchBarLimit it gives false, so the
	 * search bar stays hidden until setFromHandler runs.
	 */
	private int mLikesCountInt = -1;
	private int mConnectionCountInt = -1;
	private TextView mFooterText;
	private View mFooterSeperator;
	private TextView mEmptyListText;
	@Bind(R.id.matchesSearch) protected EditText mSearchText;
	@Bind(R.id.searchwrapper) protected View mSearchWrapper;
	private int mSearchBarLimit = 4; // Connection count must go above this to show Search field


	public SharedPreferences mPreferences = null;
	public Boolean mIsVisible = false;

	@Override
	public void onCreateHook() {
		// Preferences are loaded before the base hook runs.
		mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		super.onCreateHook();

		mSearchWrapper.setVisibility(View.GONE);

		// Each text change filters the adapter first, so getCount below reads the filtered count;
		// for example, text that matches no item gives 0 and the separator is hidden.
		mSearchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{ // when it's dynamically changed filter the list

				((MatchAdapter) mAdapter).searchFilter(s);

				if(mFooterSeperator != null) {
					if (mAdapter.getCount() == 0) {
						mFooterSeperator.setVisibility(View.GONE);
					} else {
						mFooterSeperator.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// A tap shows the cursor and moves it to the end of the current text.
		mSearchText.setOnClickListener(v -> {
			mSearchText.setCursorVisible(true);
			mSearchText.setSelection(mSearchText.getText().length());
		});

		// hide cursor and keyboard when finished editing search text
		mSearchText.setOnEditorActionListener((textView, id, keyEvent) -> {
			// The cursor is hidden on any editor action; the keyboard is hidden only for DONE
			// inside MainActivity.
			mSearchText.setCursorVisible(false);

			if (id == EditorInfo.IME_ACTION_DONE && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).hideKeyboard();
			}
			// Returning false lets the editor also run its default handling of the action.
			return false;
		});

		// hide search text if user has less than 5 connections.
		if(mConnectionCountInt > mSearchBarLimit) {
			// For example, 5 connections is above the limit of 4 and shows the bar, while 4 hides
			// it.
			mSearchWrapper.setVisibility(View.VISIBLE);
		} else {
			mSearchWrapper.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_mylikes;
	}

	@Override
	protected MatchAdapter getAdapter() {
		return new MatchAdapter(getActivity(), mProfileHandler);
	}

	@Override protected ListView getListView() {
		return (ListView) mRootView.findViewById(R.id.matchList);
	}

	@Override protected View getEmptyListView() {
		View view = View.inflate(getActivity(), R.layout.header_empty_likes, null);
		mEmptyListText = (TextView) view.findViewById(R.id.hearts_footer_text);
		Spannable words = new SpannableString(getResources().getString(R.string.heart_fragment_explanation));
		// Colors the characters from offset 47 up to, but not including, 56 with the Links color;
		// the offsets must lie within the string resource's length.
		words.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Links)), 47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEmptyListText.setText(words);
		TextView button = (TextView) view.findViewById(R.id.likes_call_to_action_button);
		// Switches MainActivity to its HOME tab, and does nothing once the fragment is detached.
		button.setOnClickListener(v -> {
			if (getActivity() != null) {
				((MainActivity) getActivity()).setTab(MainActivity.HOME);
			}
		});

		return view;
	}

	@Override protected ListHandler getListHandler() {
		return MatchListHandler.getInstance();
	}

	@Override protected View getFooter() {
		View view = View.inflate(getActivity(), R.layout.footer_likes_call_to_action, null);
		mFooterText = (TextView) view.findViewById(R.id.hearts_footer_text);
		Spannable words = new SpannableString(getResources().getString(R.string.heart_fragment_explanation2));
		// Same coloring as the empty-state text, over offsets 51 up to 60 of the second
		// explanation string.
		words.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Links)), 51, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mFooterText.setText(words);
		mFooterSeperator = view.findViewById(R.id.footer_seperator);
		return view;
	}
  @Override
  public Observable<ConnectionsGson> getObservable() {
    return RestClient.getEndpoints().requestMatches(mProfileHandler.getToken());
  }

	@Override protected void setFromHandler() {

		// Counts are read before the base redraw so the search bar is updated with the rows; the
		// cast relies on getListHandler returning a MatchListHandler.
		mLikesCountInt = ((MatchListHandler) getListHandler()).getLikeCount();
		mConnectionCountInt = getListHandler().getObjects().size();

		if(mConnectionCountInt > mSearchBarLimit) {
			mSearchWrapper.setVisibility(View.VISIBLE);
		} else {
			mSearchWrapper.setVisibility(View.GONE);
		}

		super.setFromHandler();
	}

	@Override
	protected void hideContent() {
		super.hideContent();
	}

	@Override
	protected void showContent() {
		super.showContent();
	}

	@Override
	protected void clearEmptyListView() {
		super.clearEmptyListView();
	}

	@Override
	protected void setEmptyListView() {
		super.setEmptyListView();
	}

	@Override
	protected void showNoInternetView() {
		super.showNoInternetView();
	}

	@Subscribe
	public void RefreshList(RefreshList action) {
		// The rows are redrawn from the handler first, and then the adapter re-sorts what it
		// holds.
		setFromHandler();
		((MatchAdapter) mAdapter).resortList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// mIsVisible is true only when the fragment is visible and the hint says it is shown to
		// the user.
		if (isVisible() && isVisibleToUser) {
			mIsVisible = true;
		} else {
			mIsVisible = false;
		}
	}

}
