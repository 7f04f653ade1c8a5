/*
 * Root of the content binder chain: it binds and clears the single text field that every content
 * type shares, and the PictureContent and PollContent binders extend it.
 */
package com.torletor.chitter.chitter.interfaces.posts;

import android.view.View;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class PostContent$TextContent$$ViewBinder<T extends PostContent.TextContent> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.postText, "field 'text'");
        target.text = finder.castView(view, R.id.postText, "field 'text'");
    }

    public void unbind(T target) {
        target.text = null;
    }
}
