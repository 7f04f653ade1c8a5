/*
 * Displays a list of Reply items as recycled rows, binding each row's views through a ViewHolder
 * kept in the row's tag. getView picks a colour bar by position and wires the vote, profile,
 * long-press and card-click listeners. It also collapses heavily downvoted replies, sizes and
 * loads the thumbnail with Glide, and shows either the author picture or a text placeholder. The
 * constructor flags choose the mode: in link mode a card tap fetches the parent post and opens it,
 * with 404s handled apart, while chat mode hides the vote bar and skips the long-press menu.
 * refreshWith swaps in a new list and redraws.
 */
package com.torletor.chitter.chitter.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.transcode.BitmapToGlideDrawableTranscoder;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.constants.ChillabitEvents;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.handlers.VoteHandler;
import com.torletor.chitter.chitter.models.ApiObject;
import com.torletor.chitter.chitter.models.ChallengeSubmission;
import com.torletor.chitter.chitter.models.Image;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.services.RestClient;
import com.torletor.chitter.chitter.views.NewSubmissionActivity;
import com.torletor.chitter.chitter.views.OtherProfileActivity;
import com.torletor.chitter.chitter.views.PostPagerActivity;
import com.torletor.chitter.chitter.views.dialogs.DeleteDialog;
import com.torletor.chitter.chitter.views.dialogs.OpenImageDialog;
import com.torletor.chitter.chitter.views.dialogs.ReportDialog;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyAdapter extends CustomBaseAdapter {

    /**
     * Replies whose vote count is at or below this value start collapsed; for example -5 is hidden
     * and -4 is shown.
     */
    private final int VOTE_THRESHOLD = -5;
    /**
     * Intent extra keys used when a challenge thumbnail opens NewSubmissionActivity.
     */
    private static final String URI = "URI";
    private static final String ARG_CHALLENGE = "ARG_CHALLENGE";

    /**
     * The constructor copies the given replies into this list, so later changes to the caller's
     * list are not seen until refreshWith.
     */
    private ArrayList<Reply> mReplies = new ArrayList<>();
    private boolean mLinkToPost = false;
    private boolean mIsChatReply = false;
    /**
     * Pixel sizes; the placeholder values of 10 are replaced in the constructor before any row is
     * drawn.
     */
    private int mWidth = 10;
    private int mHeight = 10;
    private int mDisplayWidth = 10;
    private int mDisplayHeight = 10;
    private String firstCommenter;
    private ProfileHandler mProfileHandler;
    private VoteHandler mVoteHandler;

    /**
     * Converts the 230 by 300 dp thumbnail box to pixels for the screen density; at density 2.0
     * that is 460 by 600 pixels, truncated by the int cast.
     */
    public ReplyAdapter(ArrayList<Reply> replies, Activity activity, ProfileHandler profileHandler) {
        super(activity);

        mReplies.addAll(replies);
        mActivity = activity;
        mProfileHandler = profileHandler;
        mVoteHandler = new VoteHandler(activity, null);
        mDisplayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        mDisplayHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, mActivity.getResources().getDisplayMetrics());
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Runs the base constructor first, then turns on link mode, in which tapping a card loads the
     * reply's post.
     */
    public ReplyAdapter(ArrayList<Reply> replies, Activity activity, ProfileHandler profileHandler, boolean linkToPost){
        this(replies, activity, profileHandler);
        mLinkToPost = linkToPost;
    }

    /**
     * Takes the flag first because an overload with the same parameter types in the same order as
     * the link-mode constructor could not coexist with it; turns on chat mode.
     */
    public ReplyAdapter(boolean chatReply, ArrayList<Reply> replies, Activity activity, ProfileHandler profileHandler){
        this(replies, activity, profileHandler);
        mIsChatReply = chatReply;
    }

    /**
     * Hands the base class the adapter's own list rather than a copy.
     */
    @Override
    protected ArrayList<? extends ApiObject> getList(){
        return mReplies;
    }

    @Override
    public int getCount() {
        return mReplies.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the recycled row when there is one. Every branch below sets visibility, listeners and
     * images explicitly, because a recycled holder still carries the state of the reply it showed
     * before.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.item_reply, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

        // Cycles through four side colours by position; for example position 6 gives 6 % 4 = 2 and
        // so SideColor3.
        if (position % 4 == 0) holder.colorBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.SideColor1));
        else if (position % 4 == 1) holder.colorBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.SideColor2));
        else if (position % 4 == 2) holder.colorBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.SideColor3));
        else if (position % 4 == 3) holder.colorBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.SideColor4));

        final Reply reply = mReplies.get(position);
        // In link mode a tap fetches the post on an IO thread and handles the result or failure on
        // the main thread, where starting an activity or showing a toast is allowed.
        if (mLinkToPost) {
            holder.cardView.setOnClickListener(v -> {
                RestClient.getEndpoints().getPostIfNotDeleted(mProfileHandler.getToken(), reply.getPostID())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> redirectToDetailedView(result), e -> error(e));
            });
        }

        if (mIsChatReply) {
            holder.votesLayout.setVisibility(View.GONE);
        }
        else {
            // Opens the delete dialog when canDelete is true, otherwise the report dialog.
            // Returning true consumes the long press, so no click fires after it.
            holder.cardView.setOnLongClickListener(v -> {
                if (reply.canDelete()) {
                    DeleteDialog.showDialog(mActivity, reply, mProfileHandler);
                }
                else {
                    ReportDialog reportDialog = new ReportDialog(mActivity, reply, mProfileHandler);
                    reportDialog.show();
                }
                return true;
            });
        }

        // Loaded for each row so the listeners below can swap icons without looking them up again.
        final Drawable upActive = mActivity.getResources().getDrawable(R.mipmap.up_detail_active2);
        final Drawable upInactive = mActivity.getResources().getDrawable(R.mipmap.up_detail_inactive2);
        final Drawable downActive = mActivity.getResources().getDrawable(R.mipmap.down_detail_active2);
        final Drawable downInactive = mActivity.getResources().getDrawable(R.mipmap.down_detail_inactive2);

        holder.upVote.setOnClickListener(v -> {
            // The state is read before the handler runs, so an upvoteable reply shows the active
            // up icon and clears the down icon. The count and the bounce check are read after the
            // handler call.
            boolean upvoteable = reply.isUpvoteable();
            if (upvoteable) {
                holder.upVote.setImageDrawable(upActive);
                holder.downVote.setImageDrawable(downInactive);
            }
            else {
                holder.upVote.setImageDrawable(upInactive);
            }
            mVoteHandler.upvote(reply, mProfileHandler.getToken());
            holder.vote.setText(String.valueOf(reply.getVotes()));
            if (!reply.isUpvoteable() && reply.isSpecialVote()) {
                YoYo.with(Techniques.Bounce)
                        .delay(0)
                        .duration(1000)
                        .playOn(holder.vote);
            }
        });

        // Mirrors the up-vote listener for the down arrow, without the bounce animation.
        holder.downVote.setOnClickListener(v -> {
            if (reply.isDownvoteable()) {
                holder.downVote.setImageDrawable(downActive);
                holder.upVote.setImageDrawable(upInactive);
            }
            else {
                holder.downVote.setImageDrawable(downInactive);
            }
            mVoteHandler.downvote(reply, mProfileHandler.getToken());
            holder.vote.setText(String.valueOf(reply.getVotes()));
        });

        holder.name.setText(reply.getName());
        holder.text.setText(reply.getText());
        holder.date.setText(reply.timeSincePost());
        holder.vote.setText(String.valueOf(reply.getVotes()));

        // Challenge submissions never show text in the body; their non-empty text goes to the
        // annotation instead. The annotation is hidden first so a recycled row does not keep an
        // old one.
        if (reply.getText().isEmpty() || reply instanceof ChallengeSubmission) {
            holder.text.setVisibility(View.GONE);
        }
        else {
            holder.text.setVisibility(View.VISIBLE);
        }
        holder.mChallengeAnnotation.setVisibility(View.GONE);
        if (reply instanceof ChallengeSubmission && reply.getText() != null && !reply.getText().isEmpty()) {
            holder.mChallengeAnnotation.setVisibility(View.VISIBLE);
            holder.mChallengeAnnotation.setText(reply.getText());
        }

        // Replies with no author get the purple name colour.
        if (reply.getAuthor() == null) {
            holder.name.setTextColor(mActivity.getResources().getColor(R.color.Purple));
        }
        else {
            holder.name.setTextColor(mActivity.getResources().getColor(R.color.ReplyColor));
        }

        // Tapping the name or the author picture opens that author's profile; nothing happens for
        // replies without an author.
        View.OnClickListener openProfileListener = v -> {
            if (reply.getAuthor() != null) {
                String action = "Open Commenter Profile";
                String analyticsID = reply.getAuthor().getFacebookID();
                JSONObject properties = new JSONObject();
                // JSONObject.put declares a checked exception; it is ignored so the analytics
                // event is still sent, just without the Location property.
                try {
                    properties.put("Location", ChillabitEvents.Location.DETAILED_POST.toString());
                }
                catch (Exception e) {
                }
                ((ChillabitApplication) mActivity.getApplication()).sendAnalytics("Navigation", action, null, properties);
                Intent intent = new Intent(mActivity, OtherProfileActivity.class);
                intent.putExtra("USERID", reply.getAuthor().getFacebookID());
                // ISUSER is true when the author's Facebook ID equals the current profile's
                // analytics ID.
                intent.putExtra("ISUSER", analyticsID.equals(mProfileHandler.getAnalyticsID()));
                mActivity.startActivity(intent);
            }
        };

        holder.name.setOnClickListener(openProfileListener);
        holder.facebookThumbnail.setOnClickListener(openProfileListener);

        // Heavily downvoted replies start collapsed and can be toggled by tapping the card
        if (reply.getVotes() <= VOTE_THRESHOLD && !mLinkToPost) {
            holder.replyWrapper.setVisibility(View.GONE);
            holder.hiddenReply.setVisibility(View.VISIBLE);
            holder.hiddenReply.setText(mActivity.getResources().getString(R.string.expand_text) + "  " + mActivity.getResources().getString(R.string.hidden_reply));
            // The card tap toggles the body and swaps the expand or collapse prefix of the hint.
            // This listener replaces any card listener set above, which is why link mode is
            // excluded from collapsing.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.replyWrapper.getVisibility() != View.VISIBLE) {
                        holder.replyWrapper.setVisibility(View.VISIBLE);
                        holder.hiddenReply.setText(mActivity.getResources().getString(R.string.colapse_text) + "  " + mActivity.getResources().getString(R.string.hidden_reply));
                    }
                    else {
                        holder.replyWrapper.setVisibility(View.GONE);
                        holder.hiddenReply.setText(mActivity.getResources().getString(R.string.expand_text) + "  " + mActivity.getResources().getString(R.string.hidden_reply));
                    }
                }
            });
        }
        else{
            holder.replyWrapper.setVisibility(View.VISIBLE);
            holder.hiddenReply.setVisibility(View.GONE);
            // Clears a collapse toggle left on a recycled card; in link mode the post-opening
            // listener set above must stay.
            if (!mLinkToPost){
                holder.cardView.setOnClickListener(null);
            }
        }

        if (reply.thumbnailExists()) {
            // Asks the reply for a thumbnail fitting the pixel box computed in the constructor.
            Image thumb = reply.getThumbnail(mWidth, mHeight);
            RelativeLayout.LayoutParams imageParams =  (RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            if (reply instanceof ChallengeSubmission) {
                // Challenge images take 65% of each screen dimension, for example 702 by 1248
                // pixels on a 1080 by 1920 display, and the wrapper gets the same width.
                imageParams.height = (int) (mDisplayHeight * 0.65);
                imageParams.width = (int) (mDisplayWidth * 0.65);
                LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) holder.mPictureWrapper.getLayoutParams();
                pictureParams.width = imageParams.width;
                holder.mPictureWrapper.setLayoutParams(pictureParams);
            }
            else {
                imageParams.height = thumb.getHeight();
                imageParams.width = thumb.getWidth();
                // The wrapper goes back to its layout width after a challenge row set it.
                LinearLayout.LayoutParams pictureParams = (LinearLayout.LayoutParams) holder.mPictureWrapper.getLayoutParams();
                pictureParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                holder.mPictureWrapper.setLayoutParams(pictureParams);
            }
            holder.thumbnail.setLayoutParams(imageParams);
            holder.thumbnail.setVisibility(View.VISIBLE);
            DrawableRequestBuilder<String> builder = Glide.with(mActivity)
                    .load(thumb.getUrl())
                    .placeholder(R.color.LoadingColor)
                    .error(R.color.LoadingColor);
            // Challenge images are cropped to fill their fixed box; others are decoded at the
            // thumbnail's own size.
            if (reply instanceof ChallengeSubmission) builder.centerCrop();
            else builder.override(imageParams.width, imageParams.height);
            // Cancels any request still pending for this recycled view, so an older image cannot
            // land after the new one.
            Glide.clear(holder.thumbnail);
            // For GIFs a still first frame is decoded as a bitmap, not stored on disk, and shown
            // while the full GIF loads. The full source is cached on disk but kept out of the
            // memory cache.
            if (thumb.isGif()) {
                builder.thumbnail(Glide.with(mActivity)
                        .load(thumb.getUrl())
                        .asBitmap()
                        .transcode(new BitmapToGlideDrawableTranscoder(mActivity), GlideDrawable.class)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .override(imageParams.width, imageParams.height))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .skipMemoryCache(true)
                        .into(new GlideDrawableImageViewTarget(holder.thumbnail) {
                            @Override
                            public void setDrawable(Drawable drawable) {
                                // With cross-fade disabled the earlier layer stays drawn instead
                                // of fading out while the new image fades in over it.
                                if (drawable instanceof TransitionDrawable) {
                                    ((TransitionDrawable) drawable).setCrossFadeEnabled(false);
                                }
                                super.setDrawable(drawable);
                            }
                        });
            }
            else {
                builder.into(holder.thumbnail);
            }

            // Only replies with a full image get a tap handler. Challenges open the submission
            // screen with the image URL and the reply itself; others open a dialog with a
            // transparent window background.
            if (reply.imageExists()) {
                holder.thumbnail.setOnClickListener(v -> {
                    if (reply instanceof ChallengeSubmission) {
                        Intent intent = new Intent(mActivity, NewSubmissionActivity.class);
                        intent.putExtra(URI, ((ChallengeSubmission) reply).mImage.getUrl());
                        intent.putExtra(ARG_CHALLENGE, reply);
                        mActivity.startActivity(intent);
                    }
                    else {
                        OpenImageDialog imageDialog = new OpenImageDialog(mActivity, reply.mImage.getUrl());
                        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        imageDialog.show();
                    }
                });
            } else {
                // Removes a handler left over from a recycled row.
                holder.thumbnail.setOnClickListener(null);
            }
        }
        else{
            // Clears the old image so a recycled row shows nothing where the thumbnail was.
            holder.thumbnail.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(android.R.color.transparent);
        }

        // Shows the author picture when there is one, otherwise the text placeholder. The picture
        // is cleared in that case so a recycled row does not show a previous author.
        if (reply.getAuthorImage() != null) {
            Uri uri = Uri.parse(reply.getAuthorImage());
            holder.facebookThumbnail.setImageURI(uri);
            holder.opThumbnail.setVisibility(View.GONE);
            holder.facebookThumbnail.setVisibility(View.VISIBLE);
        }
        else{
            holder.opThumbnail.setVisibility(View.VISIBLE);
            holder.facebookThumbnail.setVisibility(View.GONE);
            holder.facebookThumbnail.setImageResource(android.R.color.transparent);
        }

        // Each arrow is shown or hidden according to the reply's own showUpvote and showDownvote
        // flags, in every mode.
        if (reply.showUpvote()) {
            holder.upVote.setVisibility(View.VISIBLE);
        }
        else {
            holder.upVote.setVisibility(View.GONE);
        }
        if (reply.showDownvote()) {
            holder.downVote.setVisibility(View.VISIBLE);
        }
        else {
            holder.downVote.setVisibility(View.GONE);
        }
        // An arrow shows its inactive icon while the reply is still votable in that direction and
        // its active icon otherwise. Chat rows skip this because their vote bar is hidden.
        if (!mIsChatReply) {
            if (reply.isUpvoteable()) {
                holder.upVote.setImageDrawable(upInactive);
            }
            else {
                holder.upVote.setImageDrawable(upActive);
            }

            if (reply.isDownvoteable()) {
                holder.downVote.setImageDrawable(downInactive);
            }
            else {
                holder.downVote.setImageDrawable(downActive);
            }
        }

        return view;
    }

    /**
     * All items must be Reply instances: the cast is unchecked, so another type would only fail
     * when getView reads it. The list is replaced in place and the view redrawn.
     */
    @Override
    public void refreshWith(ArrayList<? extends ApiObject> items){
        mReplies.clear();
        mReplies.addAll((Collection<? extends Reply>) items);
        notifyDataSetChanged();
    }

    /**
     * Opens the post pager with the post as a serializable extra. The slide transition is set
     * right after startActivity, which is when overridePendingTransition takes effect.
     */
    private void redirectToDetailedView(Post result) {
        Intent intent = new Intent(mActivity, PostPagerActivity.class);
        intent.putExtra("POSTSERIALIZABLE", result);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * A 404 HTTP response means the post is gone and gets its own short toast. Every other
     * failure, including HTTP errors without a response, goes to RestHandler.error.
     */
    private void error(Throwable e) {
        if (e instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) e;
            RetrofitError.Kind kind = error.getKind();
            if (kind == RetrofitError.Kind.HTTP) {
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    Toast.makeText(mActivity,"Post no longer exists.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        RestHandler.error(mActivity, e);
    }

    /**
     * Held in each row's tag. ButterKnife.bind fills these package-visible fields through
     * ReplyAdapter$ViewHolder$$ViewBinder, which needs every listed ID to be present in
     * item_reply.
     */
    public class ViewHolder{
        @Bind(R.id.reply_picture_wrapper) RelativeLayout mPictureWrapper;
        @Bind(R.id.thumbnailImageView) ImageView thumbnail;
        @Bind(R.id.replyText) TextView text;
        @Bind(R.id.facebookName) TextView name;
        @Bind(R.id.op_thumbnail) TextView opThumbnail;
        @Bind(R.id.facebook_thumbnail) SimpleDraweeView facebookThumbnail;
        @Bind(R.id.timeText) TextView date;
        @Bind(R.id.voteText) TextView vote;
        @Bind(R.id.card_view) View cardView;
        @Bind(R.id.upVote) ImageButton upVote;
        @Bind(R.id.downVote) ImageButton downVote;
        @Bind(R.id.hiddenReply) TextView hiddenReply;
        @Bind(R.id.reply_content) LinearLayout replyWrapper;
        @Bind(R.id.votesLayout) LinearLayout votesLayout;
        @Bind(R.id.colorBarLeft) View colorBar;
        @Bind(R.id.challenge_annotation) TextView mChallengeAnnotation;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
