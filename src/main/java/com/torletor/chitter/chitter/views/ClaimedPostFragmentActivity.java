/*
 * Close-button screen showing a ClaimedPostListFragment for the author named in the ARG_AUTHOR_ID
 * and ARG_AUTHOR_NAME extras. The creation hook reads the extras before the base class asks for
 * the fragment, so newFragmentType can pass them on. Destroying the screen calls
 * PostListHandler.clearAltList.
 */
package com.torletor.chitter.chitter.views;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.views.fragments.ClaimedPostListFragment;

public class ClaimedPostFragmentActivity extends BaseCloseFragmentActivity {
    private static final String ARG_AUTHOR_ID = "ARG_AUTHOR_ID";
    private static final String ARG_AUTHOR_NAME = "ARG_AUTHOR_NAME";

    private String mAuthorID;
    private String mAuthorName;

    @Override
    protected Fragment newFragmentType() {
        return ClaimedPostListFragment.newInstance(mAuthorID, mAuthorName);
    }

    @Override
    public void onCreateHook() {
        Intent intent = getIntent();
        mAuthorID = intent.getStringExtra(ARG_AUTHOR_ID);
        mAuthorName = intent.getStringExtra(ARG_AUTHOR_NAME);

        mToolbar.setTitle(R.string.claimed_post_tile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PostListHandler.clearAltList();
    }
}
