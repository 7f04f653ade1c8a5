/*
 * Binds the contact list view of an AnonymousInviteActivity to its mList field for ButterKnife,
 * and nulls it on unbind.
 */
package com.torletor.chitter.chitter.views;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torletor.chitter.chitter.R;

public class AnonymousInviteActivity$$ViewBinder<T extends com.torletor.chitter.chitter.views.AnonymousInviteActivity> extends com.torletor.chitter.chitter.views.CloseButtonActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder sets the inherited toolbar fields; this binder only adds the list.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.contact_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.contact_list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mList = null;
  }
}
