/*
 * Loads reply pages through RestClient on an io thread and applies them on the main thread,
 * keeping mReplies as the one list the adapter shows. onResume registers with the bus and reloads
 * the newest page, onPause unregisters, and onDestroy cancels any request still running. Loading
 * and sending each allow one request at a time, tracked by their Subscription field being
 * non-null. Sent replies and pushed ones both go through addReply, which skips ids already shown.
 */
package com.torletor.chitter.chitter.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.torletor.chitter.chitter.ChillabitApplication;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.adapters.ReplyAdapter;
import com.torletor.chitter.chitter.events.AddChatReply;
import com.torletor.chitter.chitter.handlers.LoginHandler;
import com.torletor.chitter.chitter.handlers.ProfileHandler;
import com.torletor.chitter.chitter.handlers.RestHandler;
import com.torletor.chitter.chitter.models.Post;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.cursors.ReplyCursor;
import com.torletor.chitter.chitter.services.BusProvider;
import com.torletor.chitter.chitter.services.RestClient;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The chat of a match: the replies of the chat's post, oldest first, in ReplyAdapter's chat mode,
 * with a box to send one. While it is in front, replies pushed for this post arrive as
 * AddChatReply events and are added in place.
 */
public class ChatPostActivity extends BackButtonActivity {

    private Post mPost;
    private ProfileHandler mProfileHandler;
    private final ArrayList<Reply> mReplies = new ArrayList<>();
    private ReplyAdapter mAdapter;
    private ListView mList;
    private TextView mLoadOlder;
    private EditText mEditText;
    private View mSendButton;
    /**
     * Cursor of the next older page; an empty value means there is no older page.
     */
    private String mCursor = "";
    private Subscription mLoadSubscription;
    private Subscription mSendSubscription;
    /**
     * Tracks bus registration, so register and unregister are each called only once per resume and
     * pause.
     */
    private boolean mIsRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileHandler = ProfileHandler.getInstance(this);
        mPost = (Post) getIntent().getSerializableExtra("POSTSERIALIZABLE");
        // Both early exits return before setContentView, which is why onResume also checks mList
        // before using the views.
        if (mProfileHandler.isProfileNull()) {
            LoginHandler.redirectToLogin(this, new Throwable("No profile found."));
            return;
        }
        if (mPost == null) {
            Toast.makeText(getApplicationContext(), "Post not found.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_post);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.chat_title);

        mList = (ListView) findViewById(R.id.chat_list);
        mEditText = (EditText) findViewById(R.id.chat_edit_text);
        mSendButton = findViewById(R.id.chat_send_button);
        // Inflated without a parent and added as a non-selectable header, it stays hidden until a
        // page reports an older cursor.
        mLoadOlder = (TextView) View.inflate(this, R.layout.header_chat_older, null);
        mLoadOlder.setVisibility(View.GONE);
        // Passes the saved cursor, so a click loads the page older than the oldest reply shown.
        mLoadOlder.setOnClickListener(v -> loadReplies(mCursor));
        mList.addHeaderView(mLoadOlder, null, false);
        mAdapter = new ReplyAdapter(true, mReplies, this, mProfileHandler);
        mList.setAdapter(mAdapter);
        mSendButton.setOnClickListener(v -> sendReply());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPost == null || mList == null) {
            return;
        }
        // Names this post's chat as the one in front; paired with chatActivityPaused in onPause.
        ChillabitApplication.chatActivityResumed(mPost.getID());
        if (!mIsRegistered) {
            BusProvider.getInstance().getBus().register(this);
            mIsRegistered = true;
        }
        // Replies that came in while paused went to the notifications, so the newest page is
        // fetched again.
        loadReplies(null);
    }

    @Override
    public void onPause() {
        ChillabitApplication.chatActivityPaused();
        if (mIsRegistered) {
            BusProvider.getInstance().getBus().unregister(this);
            mIsRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mLoadSubscription != null) {
            mLoadSubscription.unsubscribe();
        }
        if (mSendSubscription != null) {
            mSendSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * A null cursor loads the newest page and replaces the list; a cursor puts that older page on
     * top.
     */
    private void loadReplies(String cursor) {
        // While a load is running, further calls are dropped rather than queued, including header
        // clicks and resumes.
        if (mLoadSubscription != null) {
            return;
        }
        mLoadSubscription = RestClient.getEndpoints()
                .getReplies(mProfileHandler.getToken(), mPost.getID(), cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mLoadSubscription = null;
                    // Whether the list is replaced depends on the cursor this request was made
                    // with, which the lambda captures, not on mCursor at completion.
                    showPage(result, cursor == null);
                }, e -> {
                    mLoadSubscription = null;
                    RestHandler.error(this, e);
                });
    }

    private void showPage(ReplyCursor page, boolean newest) {
        if (newest) {
            mReplies.clear();
        }
        // Inserting at index 0 puts an older page above what is shown; for the newest page the
        // list was just cleared. Example: shown [r5, r6] and an older page [r3, r4] give [r3, r4,
        // r5, r6].
        mReplies.addAll(0, page.getResults());
        mCursor = page.getCursorURL();
        // mCursor must be non-null here; an empty cursor hides the header.
        mLoadOlder.setVisibility(mCursor.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.refreshWith(mReplies);
        // Only the newest page scrolls to the end, so loading older replies keeps the reader's
        // position.
        if (newest) {
            scrollToLast();
        }
    }

    private void sendReply() {
        String text = mEditText.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces counts as empty.
        if (text.isEmpty()) {
            Toast.makeText(this, "Enter a message.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mSendSubscription != null) {
            return;
        }
        // Disabled while the request runs and enabled again on both success and failure.
        mSendButton.setEnabled(false);
        mSendSubscription = RestClient.getEndpoints()
                .createReplyWithImage(mProfileHandler.getToken(), mPost.getID(), null, text, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mSendSubscription = null;
                    mSendButton.setEnabled(true);
                    mEditText.setText("");
                    // The reply is built locally from the returned id and the sent text instead of
                    // being reloaded; addReply skips it if a pushed copy with the same id is
                    // already shown.
                    addReply(mProfileHandler.createReply(result.getID(), text, mPost));
                }, e -> {
                    mSendSubscription = null;
                    mSendButton.setEnabled(true);
                    RestHandler.error(this, e);
                });
    }

    @Subscribe
    public void addChatReply(AddChatReply event) {
        Reply reply = event.getReply();
        // Pushed replies for other posts are ignored.
        if (reply != null && mPost.getID().equals(reply.getPostID())) {
            addReply(reply);
        }
    }

    /**
     * Appends a reply unless one with the same id is already shown.
     */
    private void addReply(Reply reply) {
        for (Reply shown : mReplies) {
            // Shown replies without an id never count as duplicates.
            if (shown.getID() != null && shown.getID().equals(reply.getID())) {
                return;
            }
        }
        mReplies.add(reply);
        mAdapter.refreshWith(mReplies);
        scrollToLast();
    }

    private void scrollToLast() {
        // Posted to the list so the selection runs after the adapter change is laid out; getCount
        // includes the header, so getCount - 1 is the last reply.
        mList.post(() -> mList.setSelection(mList.getCount() - 1));
    }
}
