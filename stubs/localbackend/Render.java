// Local stand-in for the app's REST backend, for runs and tests on this machine:
// turns stored records into the JSON shapes of the app's Gson models, as seen by one account.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Render {

    static final int WHITE = 0xFFFFFF;
    static final int BLACK = 0x000000;
    static final int PURPLE = 0x7933FF;
    static final int[] MEDAL_BORDERS = {0xFFC107, 0xB0BEC5, 0xCD7F32};

    private final Store s;

    Render(Store store) {
        this.s = store;
    }

    // ---- places ----

    JsonObject domain(Integer id) {
        Store.DomainRec d = id == null ? null : s.domains.get(id);
        if (d == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("name", d.name);
        o.addProperty("full_name", d.fullName);
        long now = System.currentTimeMillis();
        boolean unlocked = d.isUnlocked(now);
        o.addProperty("is_unlocked", unlocked);
        if (!unlocked && d.unlockAt > 0) {
            o.addProperty("unlock_date_timestamp", d.unlockAt);
        }
        o.addProperty("lock_screen_image", d.lockImage);
        return o;
    }

    JsonObject topic(Store.Topic t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("is_favourite", false);
        return o;
    }

    JsonArray emails(Store.Account a) {
        JsonArray arr = new JsonArray();
        for (Store.Email e : a.emails) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.id);
            o.add("experiments", new JsonArray());
            if (e.address != null) {
                o.addProperty("email", e.address);
            }
            o.addProperty("is_confirmed", e.confirmed);
            add(o, "domain", domain(e.domainId));
            o.addProperty("is_highschool", e.highSchool);
            arr.add(o);
        }
        return arr;
    }

    // ---- people ----

    /** The author as embedded in posts, replies, matches and lists: no compliments, referral or friends. */
    JsonObject author(Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("display_name", a.fullName());
        o.addProperty("image_url", a.avatar);
        o.addProperty("image_url_large", a.avatarLarge);
        o.addProperty("facebook_id", a.fbId);
        add(o, "domain", domain(a.domainId()));
        return o;
    }

    JsonObject friend(Store.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("facebook_id", a.fbId);
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("image_url", a.avatar);
        add(o, "domain", domain(a.domainId()));
        return o;
    }

    JsonObject friends(Store.Account a) {
        List<Store.Account> list = s.friendsOf(a);
        JsonObject o = new JsonObject();
        o.addProperty("enough_friends", list.size() >= s.friendsRequired);
        o.addProperty("total_friends", list.size());
        o.addProperty("friends_required", s.friendsRequired);
        JsonArray arr = new JsonArray();
        for (Store.Account f : list) {
            arr.add(friend(f));
        }
        o.add("friends", arr);
        return o;
    }

    JsonObject trophies(Store.Account a) {
        int[] p = s.points(a);
        String[] keys = {"total_points", "comment_points", "post_points", "bonus_points", "highest_comment_vote",
            "bronze", "silver", "gold", "platinum"};
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(keys[i], p[i]);
        }
        return o;
    }

    /** The full profile of target as viewer sees it (GET /users/profile/ and /profiles/{id}/). */
    JsonObject profile(Store.Account target, Store.Account viewer) {
        boolean self = target == viewer;
        JsonObject o = author(target);
        o.add("trophies", trophies(target));
        o.addProperty("department", nz(target.department));
        o.addProperty("snapchat", nz(target.snapchat));
        o.addProperty("relationship", nz(target.relationship));
        o.add("compliments", new JsonArray());
        if (self) {
            int count = 0;
            for (Store.Account a : s.accountsByFb.values()) {
                if (target.fbId.equals(a.referrerFb)) {
                    count++;
                }
            }
            JsonObject ref = new JsonObject();
            ref.addProperty("title", s.referralTitle);
            ref.addProperty("body", s.referralBody);
            ref.addProperty("referral_count", count);
            o.add("referral", ref);
        }
        Store.Post claimed = null;
        for (Store.Post p : s.posts.values()) {
            if (target.fbId.equals(p.authorFb) && p.claimedAt != null && s.canSeePost(viewer, p, false)
                    && (claimed == null || p.claimedAt > claimed.claimedAt)) {
                claimed = p;
            }
        }
        if (claimed != null) {
            o.add("claimed_post", post(claimed, viewer));
        }
        Store.Post daily = s.currentChallenge();
        if (daily != null) {
            JsonObject dc = post(daily, target);
            o.add("daily_challenge", dc);
        }
        JsonArray subs = new JsonArray();
        List<Store.Reply> mine = new ArrayList<>();
        for (Store.Reply r : s.replies.values()) {
            if (r.kind.equals("challenge_submission") && r.authorFb.equals(target.fbId) && s.canSeeReply(viewer, r)) {
                mine.add(r);
            }
        }
        Collections.reverse(mine);
        for (Store.Reply r : mine) {
            subs.add(reply(r, viewer));
        }
        o.add("challenge_submissions", subs);
        boolean blocked = s.blockedEitherWay(viewer.fbId, target.fbId);
        o.addProperty("can_heart", !self && !blocked);
        o.addProperty("is_hearted", !self && s.findHeart(viewer.fbId, target.fbId) != null);
        o.addProperty("hearted_me_count", String.valueOf(s.heartsReceived(target.fbId)));
        JsonObject friends = new JsonObject();
        friends.addProperty("list_header", self ? "Your Friends" : target.firstName + "'s Friends");
        JsonArray items = new JsonArray();
        List<Store.Account> board = leaderboardPeople(target);
        if (board.size() > 1) {
            for (int i = 0; i < Math.min(3, board.size()); i++) {
                items.add(leaderboardItem(board.get(i), i + 1, viewer));
            }
        }
        friends.add("list_items", items);
        o.add("friends", friends);
        return o;
    }

    List<Store.Account> leaderboardPeople(Store.Account center) {
        List<Store.Account> people = new ArrayList<>(s.friendsOf(center));
        people.add(center);
        final java.util.Map<String, Integer> totals = new java.util.HashMap<>();
        for (Store.Account a : people) {
            totals.put(a.fbId, s.points(a)[0]);
        }
        people.sort((x, y) -> {
            int c = Integer.compare(totals.get(y.fbId), totals.get(x.fbId));
            return c != 0 ? c : x.fullName().compareToIgnoreCase(y.fullName());
        });
        return people;
    }

    JsonObject leaderboardItem(Store.Account a, int rank, Store.Account viewer) {
        JsonObject o = new JsonObject();
        boolean me = a == viewer;
        o.addProperty("name", me ? a.fullName() + " (you)" : a.fullName());
        o.addProperty("image_url", a.avatar);
        o.addProperty("subtext", s.points(a)[0] + " points");
        o.addProperty("profile_id", a.fbId);
        boolean placed = a.domainId() != null;
        o.addProperty("is_clickable", placed);
        o.addProperty("rank", String.valueOf(rank));
        o.addProperty("not_clickable_message", placed ? "" : a.firstName + " hasn't joined a school yet.");
        o.addProperty("border_color", rank >= 1 && rank <= 3 ? MEDAL_BORDERS[rank - 1] : WHITE);
        o.addProperty("name_color", me ? PURPLE : BLACK);
        o.addProperty("background_color", WHITE);
        return o;
    }

    // ---- posts ----

    JsonObject post(Store.Post p, Store.Account v) {
        JsonObject o = new JsonObject();
        boolean chat = p.kind.equals("chat");
        o.addProperty("id", p.id);
        o.addProperty("thing_type", chat ? "post" : p.kind);
        o.addProperty("created", p.created);
        o.addProperty("votes", Store.score(p.votes));
        Integer mine = p.votes.get(v.fbId);
        boolean voting = !chat && !p.deleted;
        o.addProperty("show_votes", !chat);
        o.addProperty("show_upvote", !chat);
        o.addProperty("show_downvote", !chat);
        o.addProperty("can_vote", voting);
        o.addProperty("can_upvote", mine == null || mine != 1);
        o.addProperty("can_downvote", mine == null || mine != -1);
        o.addProperty("can_delete", v.fbId.equals(p.authorFb) && !p.deleted);
        String text = p.text;
        if (chat) {
            Store.Match m = s.matches.get(p.matchId);
            Store.Account other = m == null ? null : s.account(m.other(v.fbId));
            text = other == null ? "Your match" : "You and " + other.firstName + " like each other. Say hi!";
        }
        o.addProperty("text", p.deleted ? "[deleted]" : text);
        if (p.image != null && !p.deleted) {
            o.add("image", image(p.image));
            o.add("thumbnail", image(p.image));
        }
        if (p.claimedAt != null && p.authorFb != null && s.account(p.authorFb) != null) {
            o.add("author", author(s.account(p.authorFb)));
        }
        List<Store.Reply> visible = s.repliesOf(p, v);
        o.addProperty("comment_count", visible.size());
        if (!chat) {
            Integer domainId = p.domainId != null ? p.domainId : v.domainId();
            add(o, "domain", domain(domainId));
            o.addProperty("show_domain", domainId != null && !domainId.equals(v.domainId()));
        }
        if (p.analytic != null) {
            o.addProperty("game_analyic_string", p.analytic);
        }
        boolean open = !p.deleted && (!p.kind.equals("challenge") || p.endsAt > System.currentTimeMillis());
        o.addProperty("can_comment", open);
        o.addProperty("topic_id", p.topicId);
        JsonArray tags = new JsonArray();
        for (JsonObject t : p.tags) {
            tags.add(t);
        }
        o.add("tags", tags);
        if (!chat && !p.kind.equals("challenge")) {
            Store.Reply top = null;
            for (Store.Reply r : visible) {
                if (top == null || Store.score(r.votes) > Store.score(top.votes)) {
                    top = r;
                }
            }
            if (top != null) {
                o.add("top_comment", reply(top, v));
            }
        }
        o.addProperty("is_subscribed", p.subscribers.contains(v.fbId));
        if (p.kind.equals("textgamepost")) {
            JsonObject game = new JsonObject();
            game.add("caption", caption(p.caption));
            o.add("game_json", game);
        } else if (p.kind.equals("pollpost")) {
            o.add("game_json", pollJson(p, v));
        } else if (p.kind.equals("challenge")) {
            o.addProperty("gallery_submission", p.gallery);
            o.addProperty("camera_submission", p.camera);
            o.addProperty("description", p.description);
            o.addProperty("end_date_timestamp", p.endsAt / 1000.0);
            o.addProperty("is_current_challenge", p.current && p.endsAt > System.currentTimeMillis());
            Store.Reply mineSub = s.submissionOf(p, v.fbId);
            if (mineSub != null) {
                o.add("user_submission", reply(mineSub, v));
            }
        }
        return o;
    }

    JsonObject pollJson(Store.Post p, Store.Account v) {
        JsonObject game = new JsonObject();
        game.addProperty("can_choose", !p.deleted);
        game.add("caption", caption(p.caption));
        Integer choice = p.choices.get(v.fbId);
        if (choice != null) {
            game.addProperty("user_choice", choice);
        }
        int one = 0;
        int two = 0;
        for (int c : p.choices.values()) {
            if (c == 1) {
                one++;
            } else {
                two++;
            }
        }
        String[] emojis = p.game != null ? p.game.emojis : new String[] {"1", "2"};
        game.add("choice_1", choiceField(one, emojis[0]));
        game.add("choice_2", choiceField(two, emojis[1]));
        return game;
    }

    private static JsonObject choiceField(int count, String emoji) {
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        o.addProperty("emoji", emoji);
        return o;
    }

    private static JsonObject caption(String text) {
        JsonObject c = new JsonObject();
        c.addProperty("text", nz(text));
        return c;
    }

    JsonObject reply(Store.Reply r, Store.Account v) {
        JsonObject o = new JsonObject();
        boolean submission = r.kind.equals("challenge_submission");
        Store.Post p = s.posts.get(r.postId);
        boolean chat = p != null && p.kind.equals("chat");
        o.addProperty("id", r.id);
        o.addProperty("thing_type", r.kind);
        o.addProperty("created", r.created);
        o.addProperty("votes", Store.score(r.votes));
        Integer mine = r.votes.get(v.fbId);
        o.addProperty("show_votes", !chat);
        o.addProperty("show_upvote", !chat);
        o.addProperty("show_downvote", !chat);
        o.addProperty("can_vote", !chat && !r.deleted);
        o.addProperty("can_upvote", mine == null || mine != 1);
        o.addProperty("can_downvote", mine == null || mine != -1);
        o.addProperty("can_delete", v.fbId.equals(r.authorFb) && !r.deleted);
        o.addProperty("text", r.text);
        if (r.image != null) {
            o.add("image", image(r.image));
            o.add("thumbnail", image(r.image));
        }
        Store.Account author = s.account(r.authorFb);
        boolean originalPoster = !submission && p != null && r.authorFb.equals(p.authorFb);
        if (author != null && !originalPoster) {
            o.add("author", author(author));
        }
        if (submission) {
            o.addProperty("challenge_id", r.postId);
            o.addProperty("challenge_description", p == null ? "" : p.description);
            o.addProperty("challenge_is_active", p != null && p.current && p.endsAt > System.currentTimeMillis());
        } else {
            o.addProperty("post_id", r.postId);
            JsonArray tagged = new JsonArray();
            for (String fb : r.tagged) {
                tagged.add(fb);
            }
            o.add("tagged_friends", tagged);
        }
        return o;
    }

    JsonObject image(Store.Media m) {
        JsonObject o = new JsonObject();
        o.addProperty("url", m.url);
        o.addProperty("width", m.width);
        o.addProperty("height", m.height);
        o.addProperty("ext", m.ext);
        return o;
    }

    // ---- notifications and matches ----

    JsonObject notice(Store.Notice n, Store.Account v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("type", n.type);
        o.addProperty("value", n.value);
        o.addProperty("status", n.status);
        o.addProperty("collapsed", n.collapsed);
        o.addProperty("created", n.created);
        o.addProperty("title", nz(n.title));
        o.addProperty("preview", nz(n.preview));
        addStr(o, "post_id", n.postId);
        addStr(o, "comment_id", n.commentId);
        addStr(o, "challenge_id", n.challengeId);
        Store.Reply comment = n.commentId == null ? null : s.replies.get(n.commentId);
        if (comment != null && comment.kind.equals("comment") && !comment.deleted) {
            o.add("comment", reply(comment, v));
        }
        if (n.postId != null) {
            Store.Post p = s.posts.get(n.postId);
            o.addProperty("is_claimed", p != null && p.claimedAt != null);
        }
        Store.Heart h = n.heartId == null ? null : s.hearts.get(n.heartId);
        if (h != null) {
            int step = Math.min(h.hints.size(), s.hintPathLength);
            boolean revealed = step >= s.hintPathLength;
            o.addProperty("relationship_id", h.id);
            // The app draws the like itself as the first step of the path, then one per hint.
            o.addProperty("hint_path_length", s.hintPathLength + 1);
            o.addProperty("hint_step", step + 1);
            JsonArray hints = new JsonArray();
            for (String x : h.hints) {
                hints.add(x);
            }
            o.add("hints", hints);
            o.addProperty("hint_image_url", s.hintImage(h, step));
            o.addProperty("next_hint_image_url", s.hintImage(h, step + 1));
            if (n.type == Store.SOMEONE_LIKES) {
                o.addProperty("can_request_hint", !h.hintRequested && !revealed);
                o.addProperty("can_provide_hint", false);
                if (revealed) {
                    o.addProperty("facebook_id", h.fromFb);
                    Store.Account liker = s.account(h.fromFb);
                    if (liker != null) {
                        o.addProperty("title", liker.firstName + " likes you!");
                    }
                }
            } else {
                Store.Account liked = s.account(h.toFb);
                o.addProperty("can_request_hint", false);
                o.addProperty("can_provide_hint", h.hintRequested && !revealed);
                if (liked != null) {
                    o.addProperty("liked_user_name", liked.fullName());
                    o.addProperty("liked_user_image_url", liked.avatarLarge);
                    o.addProperty("liked_user_profile", liked.fbId);
                }
            }
        } else {
            o.add("hints", new JsonArray());
            Store.Account actor = s.account(n.actorFb);
            if (n.matchId != null) {
                o.addProperty("relationship_id", n.matchId);
            }
            if (actor != null && n.type != Store.NEW_COMMENT && n.type != Store.OTHERS_COMMENTED) {
                o.addProperty("facebook_id", actor.fbId);
                o.addProperty("liked_user_name", actor.fullName());
                o.addProperty("liked_user_image_url", actor.avatar);
                o.addProperty("liked_user_profile", actor.fbId);
            }
        }
        return o;
    }

    JsonObject match(Store.Match m, Store.Account v) {
        Store.Account other = s.account(m.other(v.fbId));
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("post_id", m.chatPostId);
        o.add("user", author(other));
        add(o, "domain", domain(other.domainId()));
        o.addProperty("has_new_replies", m.unreadFor.contains(v.fbId));
        return o;
    }

    // ---- helpers ----

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static void add(JsonObject o, String key, JsonObject value) {
        if (value != null) {
            o.add(key, value);
        }
    }

    static void addStr(JsonObject o, String key, String value) {
        if (value != null) {
            o.addProperty(key, value);
        }
    }

    /** A cursor page: {previous, next, cursor, results[, can_post]}. */
    static JsonObject cursorPage(JsonArray results, String cursor, Boolean canPost) {
        JsonObject o = new JsonObject();
        if (cursor != null) {
            o.addProperty("next", cursor);
            o.addProperty("cursor", cursor);
        }
        o.add("results", results);
        if (canPost != null) {
            o.addProperty("can_post", canPost);
        }
        return o;
    }
}
