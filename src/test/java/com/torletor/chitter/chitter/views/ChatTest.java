package com.torletor.chitter.chitter.views;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torletor.chitter.chitter.App;
import com.torletor.chitter.chitter.R;
import com.torletor.chitter.chitter.models.Reply;
import com.torletor.chitter.chitter.models.UserProfile;
import com.torletor.chitter.chitter.models.gson.EmailGson;
import com.torletor.chitter.chitter.models.gson.UserLogin;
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
        System.clearProperty("chitter.facebook.account");
    }

    @Test
    public void matchOpensTheChatWhereMessagesGoBothWaysAndPushedRepliesArriveInPlace() {
        String[] kim = account("chat_kim");
        String[] lee = account("chat_lee");
        api().heartUser(lee[0], kim[1]).toBlocking().first();
        api().heartUser(kim[0], lee[1]).toBlocking().first();
        String chatId = api().requestMatches(lee[0]).toBlocking().first().getMatches().get(0).getPostID();
        send(lee, chatId, "Hi from Lee");

        Activity main = App.signInToMain("chat_kim");
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(MainActivity.CHATS).select();
        App.run(Duration.ofSeconds(1));
        matchRow(main, "Chat Lee").performClick();
        Activity chat = App.follow(main);
        assertTrue(App.screen(chat), chat instanceof ChatPostActivity);
        assertEquals(list("Hi from Lee"), messages(chat));

        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Hello Lee");
        chat.findViewById(R.id.chat_send_button).performClick();
        App.waitFor(() -> messages(chat).size() == 2);
        assertEquals(list("Hi from Lee", "Hello Lee"), messages(chat));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());
        assertEquals(list("Hi from Lee", "Hello Lee"), messagesAt(lee, chatId));

        send(lee, chatId, "Are you there?");
        Reply pushed = api().getReplies(lee[0], chatId, null).toBlocking().first().getResults().get(2);
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "9")
                .putExtra("id", "push-chat-1")
                .putExtra("post_id", chatId)
                .putExtra("banner_title", "Chat Lee")
                .putExtra("comment", new Gson().toJson(pushed));
        Robolectric.buildService(ChitterGcmListenerService.class, message).create().startCommand(0, 1);
        App.waitFor(() -> messages(chat).size() == 3);

        assertEquals(list("Hi from Lee", "Hello Lee", "Are you there?"), messages(chat));
    }

    // ---- helpers ----

    /** Creates (or signs in) an account at the backend as its own phone would; answers {token, facebook id}. */
    private static String[] account(String name) {
        App.backend();
        UserProfile profile = api().authenticate(new UserLogin("fb:" + name, null, null, null)).toBlocking().first();
        api().setUserEmail(profile.getToken(), new EmailGson(name + "@stateview.edu")).toBlocking().first();
        return new String[] {profile.getToken(), profile.getFacebookID()};
    }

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
        List<String> texts = new ArrayList<>();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View text = list.getAdapter().getView(i, null, list).findViewById(R.id.replyText);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    private static View matchRow(Activity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.matchList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(R.id.match_card_background);
            if (row != null && name.equals(((TextView) row.findViewById(R.id.user_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> list(String... items) {
        List<String> out = new ArrayList<>();
        java.util.Collections.addAll(out, items);
        return out;
    }
}
