/*
 * Holds a post's container view and the content object placed in it. setContent stores the content
 * and adds its outer view to the container. clearContentView empties the container, so a reused
 * holder should be cleared before new content is set.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class BasePostViewHolder<T extends PostViewInterfaces.BaseContentView>
        implements PostViewInterfaces.getContent<T>, PostViewInterfaces.setContent<T> {
    T mContent;

    @Bind(R.id.post_content) ViewGroup mPostContent;

    /**
     * Binding runs in the constructor, so mPostContent is set before any other method can use it.
     */
    public BasePostViewHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public void clearContentView() {
        mPostContent.removeAllViews();
    }

    @Override
    public T getContent() {
        return mContent;
    }

    @Override
    public void setContent(T content) {
        mContent = content;
        mPostContent.addView(mContent.getOuterView());
    }
}
