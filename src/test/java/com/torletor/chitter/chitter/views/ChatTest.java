/*
 * Checks a chat between two matched accounts, where Lee acts through the API and Kim through the
 * app. Both accounts are created and made to heart each other, and the chat ID is taken from Lee's
 * first match. Messages from Lee go through send, and Kim's open chat screen is read with
 * messages. Backend state is read with messagesAt, using each account array's first element as the
 * API token. At the end a receive intent with Lee's latest reply as JSON goes to
 * ChitterGcmListenerService, and the reply must show up in the chat that is already open.
 */
package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.services.ChitterGcmListenerService;
import com.torletor.chitter.chitter.services.Endpoints;
import com.torletor.chitter.chitter.services.RestClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void signOutOfFacebook() {
        // Clears the account that sign-in may have left in this system property, so the next test
        // does not start with it.
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void matchOpensTheChatWhereMessagesGoBothWaysAndPushedRepliesArriveInPlace() {
        String[] kim = App.account("chat_kim");
        String[] lee = App.account("chat_lee");
        App.heartEachOther(lee, kim);
        // get(0) takes Lee's only match, the one just made with Kim; its post ID serves as the
        // chat ID.
        String chatId = api().requestMatches(lee[0]).toBlocking().first().getMatches().get(0).getPostID();
        send(lee, chatId, "Hi from Lee");

        Activity main = App.signInToMain("chat_kim");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        // One second passes so the match list can load before the row for "Chat Lee" is searched.
        App.run(Duration.ofSeconds(1));
        matchRow(main, "Chat Lee").performClick();
        Activity chat = App.follow(main);
        assertTrue(App.screen(chat), chat instanceof ChatPostActivity);
        assertEquals(App.list("Hi from Lee"), messages(chat));

        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Hello Lee");
        chat.findViewById(R.id.chat_send_button).performClick();
        // The sent message reaches the list only after the request is done, so the check waits for
        // a second entry.
        App.waitFor(() -> messages(chat).size() == 2);
        assertEquals(App.list("Hi from Lee", "Hello Lee"), messages(chat));
        // The input box must be empty once the message is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());
        assertEquals(App.list("Hi from Lee", "Hello Lee"), messagesAt(lee, chatId));

        send(lee, chatId, "Are you there?");
        // Index 2 is the third reply in order, after "Hi from Lee" and "Hello Lee", so it is "Are
        // you there?".
        Reply pushed = api().getReplies(lee[0], chatId, null).toBlocking().first().getResults().get(2);
        // Built like a GCM receive intent; the reply is put into "comment" as Gson JSON and
        // post_id names the open chat, and the wait that follows shows that the listener puts it
        // into that chat.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "9")
                .putExtra("id", "push-chat-1")
                .putExtra("post_id", chatId)
                .putExtra("banner_title", "Chat Lee")
                .putExtra("comment", new Gson().toJson(pushed));
        // startCommand(0, 1) sends the intent through the service's start command with flags 0 and
        // start ID 1.
        Robolectric.buildService(ChitterGcmListenerService.class, message).create().startCommand(0, 1);
        App.waitFor(() -> messages(chat).size() == 3);

        assertEquals(App.list("Hi from Lee", "Hello Lee", "Are you there?"), messages(chat));
    }

    // ---- helpers ----

    /** The other account writes in the chat from its own phone. */
    private static void send(String[] from, String chatId, String text) {
        api().createReplyWithImage(from[0], chatId, null, text, null).toBlocking().first();
    }

    private static List<String> messagesAt(String[] who, String chatId) {
        List<String> texts = new ArrayList<>();
        for (Reply reply : api().getReplies(who[0], chatId, null).toBlocking().first().getResults()) {
            texts.add(reply.getText());
        }
        return texts;
    }

    private static Endpoints api() {
        return RestClient.getEndpoints();
    }

    /** The texts of the messages the chat list shows, top to bottom. */
    private static List<String> messages(Activity chat) {
        return App.listTexts(chat, R.id.chat_list, R.id.replyText);
    }

    private static View matchRow(Activity main, String name) {
        // Finds the row whose user_name text equals the name and returns its
        // match_card_background, the view that takes the click.
        return App.listRow(main, R.id.matchList, R.id.user_name, name).findViewById(R.id.match_card_background);
    }
}
