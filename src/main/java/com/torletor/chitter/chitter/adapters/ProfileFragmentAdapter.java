/*
 * Pager adapter over a profile's snapshot challenges, starting with no pages until refreshAdapter
 * supplies an author. Each page is a new SnapshotPageFragment built from one challenge, the
 * author's daily challenge and whether the profile is the user's own. Because getItemPosition
 * answers POSITION_NONE, each refresh rebuilds every page from the new list.
 */
package com.torletor.chitter.chitter.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.Author;
import com.torletor.chitter.chitter.views.fragments.SnapshotPageFragment;

import java.util.ArrayList;

public class ProfileFragmentAdapter extends FragmentStatePagerAdapter  {
    private final ArrayList<AbstractPost> mChallenges = new ArrayList<>();
    private Author mAuthor;
    private boolean mIsUser;

    public ProfileFragmentAdapter(FragmentManager fragmentManager,Author user,boolean isUser) {
        super(fragmentManager);
        mAuthor = user;
        mIsUser = isUser;
    }

    @Override
    public Fragment getItem(int position) {
        // Reads the daily challenge from mAuthor at page creation, so it reflects the author from
        // the latest non-null refresh.
        return SnapshotPageFragment.newInstance(mChallenges.get(position),mAuthor.getDailyChallenge(),mIsUser);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mChallenges.size();
    }

    /**
     * On the user's own profile, the daily challenge goes first only while it exists, has no
     * submission from the user and is not out of date. Past submissions follow, and a null author
     * leaves the list untouched.
     */
    private void instantiateList(Author author) {
        if (author != null) {
            mChallenges.clear();

            if (mIsUser &&
                    author.getDailyChallenge() != null &&
                    author.getDailyChallenge().getUserChallengeSubmission() == null &&
                    !author.getDailyChallenge().isSnapshotOutOfDate())
                mChallenges.add(author.getDailyChallenge());

            mChallenges.addAll(author.getChallengeSubmissions());
        }
    }

    public void refreshAdapter(Author author) {
        // mAuthor is updated first because getItem reads the daily challenge from it. A null
        // author keeps the current one, as instantiateList keeps the current list.
        if (author != null)
            mAuthor = author;
        instantiateList(author);
        super.notifyDataSetChanged();
    }


}
