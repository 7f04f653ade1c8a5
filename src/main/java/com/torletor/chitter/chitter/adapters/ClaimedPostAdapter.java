/*
 * Lists the posts a user has claimed, choosing a poll layout or a picture layout for each row and
 * handing the filling of that row to a fresh PostViewController. A row click opens an overflow
 * dialog with this adapter passed as the handler for screenshot, deletePost and reportPost. Rows
 * live in mPosts, which refreshWith replaces in full. deletePost removes the post from the shared
 * claimed-posts list first and then refreshes from that list.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.handlers.AuthorTabHandler;
import com.torletor.chitter.chitter.handlers.PostListHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.interfaces.SimpleContextInterface;
import com.torletor.chitter.chitter.interfaces.posts.ClaimedPostViewHolder;
import com.torletor.chitter.chitter.interfaces.posts.PostActionInterfaces;
import com.torletor.chitter.chitter.interfaces.posts.PostContent;
import com.torletor.chitter.chitter.interfaces.posts.PostViewController;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.dialogs.ClaimedPostOverflowDialog;
import com.torletor.chitter.chitter.views.dialogs.ReportDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Should probably have a post adapter interface, but it seems premature right now
 */
public class ClaimedPostAdapter extends CustomBaseAdapter implements SimpleContextInterface, PostActionInterfaces.ClaimedOverflow, PostActionInterfaces.ItemClick {
    /**
     * Both view type values must stay within 0 to getViewTypeCount() - 1, as Android list adapters
     * require.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_POLL = 1;
    /**
     * Final list whose contents refreshWith replaces; getList exposes it so the inherited getCount
     * follows its size.
     */
    private final ArrayList<Post> mPosts = new ArrayList<>();
    private ProfileHandler mProfileHandler;


    private String mAuthorName;

    public ClaimedPostAdapter(Activity activity, ProfileHandler handler, String authorName) {
        super(activity);
        this.mProfileHandler = handler;
        this.mAuthorName = authorName;
    }

    @Override
    protected ArrayList<? extends ApiObject> getList() {
        return mPosts;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns; adding a third layout
        // means raising this.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Post post = mPosts.get(position);
        // Only PollPost rows get the poll layout; every other Post, TextGamePost included, shares
        // the default layout.
        if (post instanceof PollPost) {
            return VIEW_TYPE_POLL;
        } else {
            return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Post post = mPosts.get(position);
        // A new controller is built on every call, bound to this adapter as its context source and
        // to the row's post.
        PostViewController viewController = new PostViewController(this, post);

        // Dispatching on the view type means a recycled convertView always arrives with a holder
        // of the matching content type, because the list recycles views only within one type.
        if (getItemViewType(position) == VIEW_TYPE_POLL) {
            return getPollView(view, viewController);
        } else {
            return getDefaultView(view, viewController);
        }
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private View getPollView(View view, PostViewController viewController) {
        ClaimedPostViewHolder<PostContent.PollContent> viewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_claimed_post, null);
            // The holder is given its content component once, when the row is inflated, and is
            // kept in the view tag for later reuse.
            viewHolder = new ClaimedPostViewHolder<>(view, this);
            PostContent.PollContent content = new PostContent.PollContent(
                    mLayoutInflater.inflate(R.layout.component_post_detailed_poll, null)
            );
            viewHolder.setContent(content);
            view.setTag(viewHolder);
        } else {
            // The raw cast holds because only views of the poll type come back here.
            viewHolder = (ClaimedPostViewHolder) view.getTag();
        }
        viewController.fillClaimedPollView(viewHolder);
        return view;
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private View getDefaultView(View view, PostViewController viewController) {
        ClaimedPostViewHolder<PostContent.PictureContent> viewHolder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_claimed_post, null);
            viewHolder = new ClaimedPostViewHolder<>(view, this);
            PostContent.PictureContent defContent = new PostContent.PictureContent(
                    mLayoutInflater.inflate(R.layout.component_post_detailed_base, null)
            );
            viewHolder.setContent(defContent);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ClaimedPostViewHolder) view.getTag();
        }

        // Text game posts reuse the picture holder but are filled by a separate controller method.
        if (viewController.getPost() instanceof TextGamePost) {
            viewController.fillClaimedTextGameView(viewHolder);
        } else {
            viewController.fillClaimedPostView(viewHolder);
        }

        return view;
    }

    @Override
    public void refreshWith(ArrayList<? extends ApiObject> objects) {
        mPosts.clear();
        // Unchecked cast: a list holding a non-Post object fails with ClassCastException later,
        // when a row reads it as a Post.
        mPosts.addAll((Collection<? extends Post>) objects);
        notifyDataSetChanged();
    }

    @Override
    public void itemClick(Post post, View view) {
        // The dialog is anchored to the view that was clicked.
        ClaimedPostOverflowDialog.showDialog(mActivity, post, view, this);
    }

    // Renders the post view below a title header, framed, and offers it for sharing
    @Override
    public void screenshot(View v, Post post) {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        int width = bitmap.getWidth();
        View titleHeader = LayoutInflater.from(mActivity).inflate(R.layout.label_chitter, null);
        // The header is measured at exactly the post's width with unrestricted height, so it takes
        // its natural height, and it is laid out before drawing because a view with no layout
        // draws nothing.
        titleHeader.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        titleHeader.layout(0, 0, bitmap.getWidth(), titleHeader.getMeasuredHeight());
        Bitmap bitmapHeader = Bitmap.createBitmap(width, titleHeader.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas headerCanvas = new Canvas(bitmapHeader);
        titleHeader.draw(headerCanvas);
        // For example, a 1080x600 post under a 120 px header gives a 1080x720 result.
        int totalHeight = bitmap.getHeight() + bitmapHeader.getHeight();
        Bitmap result = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);

        // The white fill sits under any transparent areas of the header or post so they do not end
        // up black in the JPEG.
        resultCanvas.drawColor(Color.WHITE);
        resultCanvas.drawBitmap(bitmapHeader, 0, 0, null);
        resultCanvas.drawBitmap(bitmap, 0, bitmapHeader.getHeight(), null);

        Paint paint = new Paint();
        // The border is inset 2 px on each side, so with a width of 1080 the rectangle spans x = 2
        // to 1078; the 2 px stroke is centred on that edge.
        Rect r = new Rect(2,2,width - 2,totalHeight - 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(2);
        resultCanvas.drawRect(r, paint);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The dialog receives the composed bitmap, header and border included.
        ShareScreenShotDialog shareScreenShotDialog = new ShareScreenShotDialog(mActivity, post, result);
        shareScreenShotDialog.show();
    }

    @Override
    public void deletePost(Post post) {
        // The request runs on the io scheduler and is not awaited. The local removal below happens
        // whatever the server returns; a failure is reported on the main thread.
        RestClient.getEndpoints().unclaimPost(mProfileHandler.getToken(), post.getID())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, e -> RestHandler.error(mActivity, e));

        AuthorTabHandler.getInstanceForUser().invalidateAge();

        Toast.makeText(getContext(), "This post will no longer appear on your profile.", Toast.LENGTH_SHORT).show();
        // Removing from the shared list before the refresh on the next line is what keeps the
        // deleted post out of the rebuilt rows.
        PostListHandler.removeClaimedPost(post.getID());
        refreshWith(PostListHandler.getInstance(PostList.Type.MY_CLAIMED_POSTS, 0).getObjects());
    }

    @Override
    public void reportPost(Post post) {
        // The report dialog gets the profile handler along with the post.
        ReportDialog reportDialog = new ReportDialog(mActivity,post,mProfileHandler);
        reportDialog.show();
    }
}
