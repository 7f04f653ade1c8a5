/*
 * Backs a list of posts and also serves as the PostActions callback it passes to each view holder,
 * to each per-row PostViewController and to the overflow dialog. getView builds a new
 * PostViewController for the row's post and uses the poll layout for a PollPost and the picture
 * layout for anything else. Votes and poll choices go through a VoteHandler and a ChoiceHandler
 * that setupAdapter builds for the current list type, and each call passes the profile token.
 * Opening a post starts PostPagerActivity with the list type and area ID, while delete, report and
 * overflow open dialogs. The two share actions draw a row view into a bitmap and send it to
 * Snapchat or to a share dialog.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.ChoiceHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.VoteHandler;
import com.torletor.chitter.chitter.interfaces.SimpleContextInterface;
import com.torletor.chitter.chitter.interfaces.posts.PostActionInterfaces;
import com.torletor.chitter.chitter.interfaces.posts.PostContent;
import com.torletor.chitter.chitter.interfaces.posts.PostListViewHolder;
import com.torletor.chitter.chitter.interfaces.posts.PostViewController;
import com.torletor.chitter.chitter.models.AbstractPost;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.PollPost;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.SnapshotChallenge;
import com.torletor.chitter.chitter.models.TextGamePost;
import com.torletor.chitter.chitter.models.lists.PostList;
import com.torletor.chitter.chitter.views.OtherProfileActivity;
import com.torletor.chitter.chitter.views.PostPagerActivity;
import com.torletor.chitter.chitter.views.dialogs.DeleteDialog;
import com.torletor.chitter.chitter.views.dialogs.PostOverflowDialog;
import com.torletor.chitter.chitter.views.dialogs.ReportDialog;
import com.torletor.chitter.chitter.views.dialogs.ShareScreenShotDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends CustomBaseAdapter
        implements SimpleContextInterface, PostActionInterfaces.PostActions {

    /**
     * Intent extra keys: openProfile uses ISUSER and USERID for the profile screen, and itemClick
     * uses AREAID and LISTENUM for the post pager.
     */
    private static final String ISUSER = "ISUSER";
    private static final String USERID = "USERID";
    private static final String AREAID = "AREAID";
    private static final String LISTENUM = "LISTENUM";

    /**
     * The list type is given to both handlers and sent with the pager intent and the analytics
     * event, so it must be set before any vote, choice or click.
     */
    private PostList.Type mType;
    private int mAreaID;

    /**
     * These values must stay in 0 to getViewTypeCount() - 1, because ListView uses them to pick
     * which recycled row to hand back.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_POLL = 1;

    /**
     * The same list object is handed to the base class by getList, so refreshWith changes its
     * contents and never replaces it.
     */
    private final ArrayList<Post> mPosts = new ArrayList<>();

    private ProfileHandler mProfileHandler;
    private VoteHandler mVoteHandler;
    private ChoiceHandler mChoiceHandler;

    /**
     * The base class keeps the activity as mActivity, which setupAdapter needs when it builds the
     * handlers.
     */
    public PostAdapter(Activity activity, ProfileHandler profileHandler,
                       ArrayList<Post> objects,
                       PostList.Type type, int areaID) {
        super(activity);
        mProfileHandler = profileHandler;
        setupAdapter(objects, type, areaID);
    }

    /**
     * Appends to mPosts without clearing it and creates new handlers for the given type, so a
     * second call adds to the rows already shown.
     */
    public void setupAdapter(ArrayList<Post> objects, PostList.Type type, int areaID) {
        mPosts.addAll(objects);
        mType = type;
        mAreaID = areaID;
        mVoteHandler = new VoteHandler(mActivity, mType);
        mChoiceHandler = new ChoiceHandler(mActivity, mType);
    }

    /**
     * Returns the backing list itself rather than a copy, so the base class sees every later
     * refreshWith.
     */
    @Override
    protected ArrayList<? extends ApiObject> getList() {
        return mPosts;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * The token is read at the time of each vote, so a token that changes after the adapter is
     * built is still used.
     */
    @Override
    public void downvote(Post post) {
        mVoteHandler.downvote(post,mProfileHandler.getToken());
    }

    /**
     * Analytics are sent before the pager starts, and overridePendingTransition comes right after
     * startActivity, which Android needs for the slide animation to apply to that start.
     */
    @Override
    public void itemClick(Post post, View view) {
        Intent intent = new Intent(mActivity, PostPagerActivity.class);
        intent.putExtra("POSTSERIALIZABLE", post);
        intent.putExtra(LISTENUM, mType);
        intent.putExtra(AREAID, mAreaID);
        sendAnalytics(mType,post);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * A long click deletes a post the user may delete and reports any other post.
     */
    @Override
    public void itemLongClick(Post post) {
        if (post.canDelete()) {
            deletePost(post);
        } else {
            reportPost(post);
        }
    }

    /**
     * Does nothing unless the post, its top comment and that comment's author are all present.
     * ISUSER is true when the commenter's Facebook ID equals the profile handler's analytics ID.
     */
    @Override
    public void openProfile(Post post) {
        if (post != null && post.getTopComment() != null) {
            Reply reply = post.getTopComment();
            if (reply.getAuthor() != null) {
                String event = "Open Commenter Profile";
                JSONObject props = new JSONObject();
                try {
                    props.put("Location",ChillabitEvents.Location.DETAILED_POST.toString());
                }
                catch (Exception e) {}
                ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Navigation", event, null, props);
                Intent intent = new Intent(mActivity, OtherProfileActivity.class);
                intent.putExtra( USERID, reply.getAuthor().getFacebookID());
                intent.putExtra( ISUSER, reply.getAuthor().getFacebookID().equals(mProfileHandler.getAnalyticsID()));
                mActivity.startActivity(intent);

            }
        }

    }

    @Override
    public void upvote(Post post) {
        mVoteHandler.upvote(post, mProfileHandler.getToken());
    }

    /**
     * Builds the event properties step by step. A null type leaves out "List Type" and sends a
     * null label. A snapshot adds "Post Type", and a Post adds tags and game type only when they
     * are non-null. The inner catches keep a failure on one key from dropping the other, and the
     * outer catch still lets the event be sent with whatever was added before the failure.
     */
    private void sendAnalytics(PostList.Type type,AbstractPost post) {
        String typeString = null;
        JSONObject props = new JSONObject();
        try {
            if (type != null) {
                typeString = type.toString();
                props.put("List Type",typeString);
            }
            if (post instanceof SnapshotChallenge) {
                props.put("Post Type",ChillabitEvents.PostType.SNAPSHOT);
            }
            if (post instanceof Post) {
                if (((Post) post).getStringTags() != null) {
                    try {
                        props.put("Tags",((Post) post).getStringTags());
                    }
                    catch (JSONException jse) {}
                }
                if (((Post) post).getGameAnalyticString() != null) {
                    try {
                        props.put("Game Type",((Post) post).getGameAnalyticString());
                    }
                    catch (JSONException jse) {}
                }
            }
        }
        catch (Exception e) {}
        ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Navigation", "Open Detailed Post", typeString, props);
    }

    /**
     * Covers exactly VIEW_TYPE_DEFAULT and VIEW_TYPE_POLL, so a new layout needs a new constant
     * and a higher count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int pos) {
        Post post = mPosts.get(pos);
        return post instanceof PollPost ?  VIEW_TYPE_POLL : VIEW_TYPE_DEFAULT;
    }

    /**
     * ListView recycles a convertView only into a row of the same view type, so the holder found
     * on a reused view was built by the same get*View method that reads it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        Post post = mPosts.get(position);
        PostViewController viewController =
                new PostViewController(this, post);

        return getItemViewType(position) == VIEW_TYPE_POLL ?
                getPollView(view, viewController) : getDefaultView(view, viewController);

    }

    /**
     * Both layouts share item_post and differ only in the content view placed in the holder. The
     * holder is stored as the view's tag, so a recycled poll row skips inflating and is filled
     * again.
     */
    private View getPollView(View view, PostViewController viewController) {
        PostListViewHolder<PostContent.PollContent> holder;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_post, null);
            holder = new PostListViewHolder<>(view, this);
            final PostContent.PollContent content = new PostContent.PollContent (
                    mLayoutInflater.inflate(R.layout.component_post_content_poll, null)
            );
            holder.setContent(content);
            view.setTag(holder);
        } else {
            holder = (PostListViewHolder)view.getTag();
        }

        viewController.fillListPollView(holder);
        return view;
    }

    /**
     * Same recycling pattern with the base picture content. A TextGamePost is filled with the game
     * variant, and every other non-poll post with the plain variant.
     */
    private View getDefaultView(View view, PostViewController viewController) {
        PostListViewHolder<PostContent.PictureContent> holder;

        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_post, null);
            holder = new PostListViewHolder<>(view, this);
            final PostContent.PictureContent content = new PostContent.PictureContent (
                    mLayoutInflater.inflate(R.layout.component_post_content_base, null)
            );
            holder.setContent(content);
            view.setTag(holder);
        } else {
            holder = (PostListViewHolder)view.getTag();
        }

        if (viewController.getPost() instanceof TextGamePost) {
            viewController.fillListGamePostView(holder);
        } else {
            viewController.fillListPostView(holder);
        }

        return view;
    }

    /**
     * Passes this adapter as the dialog's callback, so delete, report and share picked there come
     * back through the PostActions methods here.
     */
    private void setUpSettingsDropdown(Post post, View anchor) {
        PostOverflowDialog.showDialog(mActivity, post, anchor, this, mProfileHandler.isSnapShareExperiment());
    }

    @Override
    public void deletePost(Post post) {
        DeleteDialog.showDialog(mActivity, post, mProfileHandler);
    }

    @Override
    public void reportPost(Post post) {
        ReportDialog reportDialog = new ReportDialog(mActivity, post, mProfileHandler);
        reportDialog.show();
    }

    /**
     * The cast does not check the elements because of type erasure, so a non-Post object only
     * fails later, when getView reads it from mPosts as a Post.
     */
    @Override
    public void refreshWith(ArrayList<? extends ApiObject> objects) {
        mPosts.clear();
        mPosts.addAll((Collection<? extends Post>) objects);
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing for a null view. The view must already be laid out, because Bitmap.createBitmap
     * rejects a width or height of 0. The image is saved to the media store with an empty title
     * and description, and the share goes to the first activity whose package or class name
     * contains "snapchat". When no activity handles the intent at all, the method returns without
     * a toast.
     */
    @Override
    public void snapshare(View v) {
        if (v != null) {
            boolean found = false;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                    v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);
            String path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "", "");
            // insertImage answers null when the media store cannot take the picture.
            if (path == null) {
                Toast.makeText(mActivity, "Unable to save the picture.", Toast.LENGTH_LONG).show();
                return;
            }
            Uri imageUri = Uri.parse(path);

            // Matching uses only the action and the image/jpeg type, so the query does not depend
            // on the stream extra, which is added only after a match.
            final List<ResolveInfo> resInfo = mActivity.getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    // Both names are lowercased, so the match ignores case.
                    if (info.activityInfo.packageName.toLowerCase().contains("snapchat") ||
                            info.activityInfo.name.toLowerCase().contains("snapchat") ){
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.setPackage(info.activityInfo.packageName);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    Toast.makeText(mActivity,"Requires SnapChat :(",Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject props = new JSONObject();
                try {
                    props.put("Post View",ChillabitEvents.ViewType.LIST_VIEW.toString());
                }
                catch (JSONException jse) {}
                ((ChillabitApplication)mActivity.getApplication()).sendAnalytics("Share","Share to Snapchat",ChillabitEvents.ViewType.LIST_VIEW.toString(),props);
                mActivity.startActivity(share);

            }
        }
    }

    /**
     * Draws the post view, then lays a measured header above it on a white background with a
     * 2-pixel light gray border. For example, a 1080x600 view with a 120-pixel header gives a
     * 1080x720 bitmap, with the post drawn from y=120 and the border rectangle running from (2,2)
     * to (1078,718). The combined bitmap goes to ShareScreenShotDialog.
     */
    @Override
    public void screenshot(View v,Post p) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The header is never attached to a window, so it must be measured and laid out by hand
        // before it has a size to draw. Its width is fixed to the screenshot's width and its
        // height comes from its own content.
        View post_header = LayoutInflater.from(mActivity).inflate(R.layout.label_chitter, null);
        post_header.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Assign size and position to the view
        post_header.layout(0, 0, bitmap.getWidth(), post_header.getMeasuredHeight());

        Bitmap post_header_bm = Bitmap.createBitmap(width,
                (post_header.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas_post_header = new Canvas(post_header_bm);
        post_header.draw(canvas_post_header);


        // The final height is the post's height plus the header's height, so the post keeps its
        // own pixel size below the header.
        height = bitmap.getHeight() + post_header_bm.getHeight();
        final Bitmap bm = Bitmap.createBitmap(width, height , Bitmap.Config.ARGB_8888);
        Canvas combineCanvas = new Canvas(bm);
        combineCanvas.drawColor(Color.WHITE);
        combineCanvas.drawBitmap(post_header_bm, 0, 0, null);
        combineCanvas.drawBitmap(bitmap, 0, post_header_bm.getHeight(), null);

        Paint borderPaint = new Paint();
        // The rectangle is inset by 2 pixels, so the 2-pixel stroke, which is centered on the
        // edge, stays inside the bitmap.
        Rect rect = new Rect(2, 2, width - 2, height - 2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStrokeWidth(2);
        combineCanvas.drawRect(rect, borderPaint);


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


        ShareScreenShotDialog screenShotDialog = new ShareScreenShotDialog(mActivity,p,bm);
        screenShotDialog.show();


    }



    @Override
    public void clickOverflow(Post post, View v) {
        setUpSettingsDropdown(post, v);
    }

    /**
     * whichOne is passed on to ChoiceHandler unchanged, so its meaning comes from the caller and
     * the handler.
     */
    @Override
    public void itemChoose(PollPost post, int whichOne) {
        mChoiceHandler.choose(post,mProfileHandler.getToken(),whichOne);
    }

}
