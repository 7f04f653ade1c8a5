// Local stand-in for the app's REST backend, for runs and tests on this machine:
// feeds, posts of every kind, replies, polls, votes, reports, blocks, claims, follows,
// snapshot challenges and their submissions.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class PostApi {

    private static final String[] REASONS = {"adult_content", "bullying", "harassment", "threatening", "suicide", "other", "personal"};

    private final Store s;
    private final Render render;
    private final PeopleApi people;

    PostApi(Store store, Render render, PeopleApi people) {
        this.s = store;
        this.render = render;
        this.people = people;
    }

    void register(LocalBackend.Routes r) {
        r.add("GET", "posts", req -> feed(req, false));
        r.add("GET", "posts/trending", req -> feed(req, true));
        r.add("GET", "posts/world", this::world);
        r.add("GET", "users/posts", this::myPosts);
        r.add("GET", "users/comments", this::myComments);
        r.add("GET", "profiles/{id}/claimed", this::claimed);
        r.add("POST", "domains/{id}/posts", req -> create(req, req.intParam(0), null));
        r.add("POST", "topics/{id}/posts", req -> create(req, null, req.intParam(0)));

        r.add("GET", "posts/{id}", this::getPost);
        r.add("DELETE", "posts/{id}", this::deletePost);
        r.add("GET", "posts/{id}/comments", this::replies);
        r.add("POST", "posts/{id}/comments", this::comment);
        r.add("POST", "posts/{id}/choose", this::choose);
        r.add("POST", "posts/{id}/subscribe", req -> follow(req, true));
        r.add("POST", "posts/{id}/unsubscribe", req -> follow(req, false));
        r.add("POST", "posts/{id}/claim", req -> claim(req, true));
        r.add("POST", "posts/{id}/unclaim", req -> claim(req, false));
        r.add("POST", "posts/{id}/report", this::reportPost);
        r.add("POST", "posts/{id}/block", this::blockPost);

        r.add("DELETE", "comments/{id}", req -> deleteReply(req, "comment"));
        r.add("POST", "comments/{id}/report", this::reportReply);
        r.add("POST", "comments/{id}/block", this::blockReply);

        r.add("GET", "challenges/{id}", this::challenge);
        r.add("GET", "challenges/{id}/submissions", this::submissions);
        r.add("POST", "challenges/{id}/submissions", this::submit);
        r.add("PUT", "challenge-submissions/{id}", this::annotate);
        r.add("DELETE", "challenge-submissions/{id}", req -> deleteReply(req, "challenge_submission"));

        for (String dir : new String[] {"upvote", "downvote"}) {
            int value = dir.equals("upvote") ? 1 : -1;
            r.add("POST", "posts/{id}/" + dir, req -> votePost(req, value, true));
            r.add("DELETE", "posts/{id}/" + dir, req -> votePost(req, value, false));
            r.add("POST", "comments/{id}/" + dir, req -> voteReply(req, "comment", value, true));
            r.add("DELETE", "comments/{id}/" + dir, req -> voteReply(req, "comment", value, false));
            r.add("POST", "challenge-submissions/{id}/" + dir, req -> voteReply(req, "challenge_submission", value, true));
            r.add("DELETE", "challenge-submissions/{id}/" + dir, req -> voteReply(req, "challenge_submission", value, false));
        }
    }

    // ---- paging ----

    /** Cursor = "<index>:<last id>"; the next page starts after that item (or at the index if it is gone). */
    private <T> JsonObject page(List<T> items, Http.Req req, Function<T, String> id, Function<T, JsonObject> json,
                                Boolean canPost, boolean newestPageFirst) {
        List<T> ordered = new ArrayList<>(items);
        if (newestPageFirst) {
            Collections.reverse(ordered);
        }
        int start = 0;
        String cursor = req.query("cursor");
        if (cursor != null && !cursor.isEmpty()) {
            int colon = cursor.indexOf(':');
            String last = colon < 0 ? cursor : cursor.substring(colon + 1);
            start = -1;
            for (int i = 0; i < ordered.size(); i++) {
                if (id.apply(ordered.get(i)).equals(last)) {
                    start = i + 1;
                }
            }
            if (start < 0) {
                try {
                    start = colon < 0 ? 0 : Integer.parseInt(cursor.substring(0, colon)) + 1;
                } catch (NumberFormatException e) {
                    throw Http.bad("Invalid cursor.");
                }
            }
        }
        start = Math.min(start, ordered.size());
        int end = Math.min(start + s.pageSize, ordered.size());
        List<T> slice = new ArrayList<>(ordered.subList(start, end));
        String next = end < ordered.size() ? (end - 1) + ":" + id.apply(ordered.get(end - 1)) : null;
        if (newestPageFirst) {
            Collections.reverse(slice);
        }
        JsonArray results = new JsonArray();
        for (T t : slice) {
            results.add(json.apply(t));
        }
        return Render.cursorPage(results, next, canPost);
    }

    private Http.Resp postPage(Http.Req req, List<Store.Post> list, Boolean canPost) {
        return Http.Resp.ok(page(list, req, p -> p.id, p -> render.post(p, req.me), canPost, false));
    }

    // ---- feeds ----

    private static final Comparator<Store.Post> NEWEST = (a, b) -> Long.compare(b.created, a.created);

    private Comparator<Store.Post> trending() {
        long now = System.currentTimeMillis();
        Map<String, Double> rank = new HashMap<>();
        return (a, b) -> {
            double ra = rank.computeIfAbsent(a.id, k -> hot(a, now));
            double rb = rank.computeIfAbsent(b.id, k -> hot(b, now));
            return ra != rb ? Double.compare(rb, ra) : NEWEST.compare(a, b);
        };
    }

    private double hot(Store.Post p, long now) {
        int comments = 0;
        for (Store.Reply r : s.replies.values()) {
            if (r.postId.equals(p.id) && !r.deleted) {
                comments++;
            }
        }
        double hours = Math.max(0, now - p.created) / (double) Store.HOUR;
        return (Store.score(p.votes) + 2.0 * comments + 1) / Math.pow(hours + 2, 1.5);
    }

    private Http.Resp feed(Http.Req req, boolean trending) {
        String domainParam = req.query("domain");
        String topicParam = req.query("topic");
        Integer domainId = null;
        Store.Topic topic = null;
        try {
            if (topicParam != null) {
                topic = s.topics.get(Integer.parseInt(topicParam));
                if (topic == null) {
                    throw Http.notFound();
                }
            } else if (domainParam != null) {
                domainId = Integer.parseInt(domainParam);
                if (!s.domains.containsKey(domainId)) {
                    throw Http.notFound();
                }
            } else {
                throw Http.bad("Give a domain or a topic.");
            }
        } catch (NumberFormatException e) {
            throw Http.bad("Invalid domain or topic.");
        }
        int minVotes = Integer.MIN_VALUE;
        if (req.queryFlag("special")) {
            try {
                minVotes = req.query("min_votes") == null ? 0 : Integer.parseInt(req.query("min_votes"));
            } catch (NumberFormatException e) {
                throw Http.bad("Invalid min_votes.");
            }
        }
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (p.kind.equals("chat") || !s.canSeePost(req.me, p, false)) {
                continue;
            }
            boolean inPlace = topic != null ? p.topicId == topic.id
                    : p.kind.equals("challenge") ? p.domainId == null || p.domainId.equals(domainId)
                    : domainId.equals(p.domainId) && p.topicId == 0;
            if (inPlace && Store.score(p.votes) >= minVotes) {
                list.add(p);
            }
        }
        list.sort(trending ? trending() : NEWEST);
        boolean canPost = topic != null ? mayPostIn(req.me, topic.domainId == null ? req.me.domainId() : topic.domainId)
                : mayPostIn(req.me, domainId);
        return postPage(req, list, canPost);
    }

    private boolean mayPostIn(Store.Account v, Integer domainId) {
        Integer mine = v.domainId();
        Store.DomainRec d = mine == null ? null : s.domains.get(mine);
        return d != null && mine.equals(domainId) && d.isUnlocked(System.currentTimeMillis());
    }

    private Http.Resp world(Http.Req req) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (p.authorFb != null && !p.kind.equals("chat") && s.canSeePost(req.me, p, false)) {
                list.add(p);
            }
        }
        list.sort(NEWEST);
        return postPage(req, list, false);
    }

    private Comparator<Store.Post> ordering(Http.Req req, Comparator<Store.Post> fallback) {
        String ordering = req.query("ordering");
        if ("-votes".equals(ordering)) {
            return (a, b) -> {
                int c = Integer.compare(Store.score(b.votes), Store.score(a.votes));
                return c != 0 ? c : NEWEST.compare(a, b);
            };
        }
        return fallback;
    }

    private Http.Resp myPosts(Http.Req req) {
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (req.me.fbId.equals(p.authorFb) && !p.kind.equals("chat") && s.canSeePost(req.me, p, false)) {
                list.add(p);
            }
        }
        list.sort(ordering(req, NEWEST));
        return postPage(req, list, false);
    }

    private Http.Resp myComments(Http.Req req) {
        Map<String, Long> lastComment = new HashMap<>();
        for (Store.Reply r : s.replies.values()) {
            if (r.kind.equals("comment") && r.authorFb.equals(req.me.fbId) && !r.deleted) {
                lastComment.merge(r.postId, r.created, Math::max);
            }
        }
        List<Store.Post> list = new ArrayList<>();
        for (String id : lastComment.keySet()) {
            Store.Post p = s.posts.get(id);
            if (p != null && !p.kind.equals("chat") && s.canSeePost(req.me, p, false)) {
                list.add(p);
            }
        }
        list.sort(ordering(req, (a, b) -> Long.compare(lastComment.get(b.id), lastComment.get(a.id))));
        return postPage(req, list, false);
    }

    private Http.Resp claimed(Http.Req req) {
        Store.Account who = s.account(req.param(0));
        if (who == null) {
            throw Http.notFound();
        }
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : s.posts.values()) {
            if (who.fbId.equals(p.authorFb) && p.claimedAt != null && s.canSeePost(req.me, p, false)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(b.claimedAt, a.claimedAt));
        return postPage(req, list, false);
    }

    // ---- creating posts ----

    private Store.Game game(int gameType, String thingType) {
        for (Store.Game g : s.games) {
            if (g.gameType == gameType && g.thingType.equals(thingType)) {
                return g;
            }
        }
        throw Http.bad("That game is not available.");
    }

    private Http.Resp create(Http.Req req, Integer domainId, Integer topicId) {
        Store.Account me = req.me;
        Integer mine = me.domainId();
        if (mine == null) {
            throw Http.bad("Register your school email before posting.");
        }
        Store.Topic topic = null;
        if (topicId != null) {
            topic = s.topics.get(topicId);
            if (topic == null) {
                throw Http.notFound();
            }
            domainId = topic.domainId == null ? mine : topic.domainId;
        } else if (!s.domains.containsKey(domainId)) {
            throw Http.notFound();
        }
        if (!mine.equals(domainId)) {
            throw Http.bad("You can only post at your own school.");
        }
        if (!mayPostIn(me, domainId)) {
            throw Http.bad("Your school is not open yet.");
        }
        Store.Post p = new Store.Post();
        if (req.isMultipart()) {
            Http.Part image = req.part("image_url");
            boolean hasImage = image != null && image.isFile() && image.data.length > 0;
            JsonElement gameType = req.partJson("game_type");
            if (gameType != null) {
                p.kind = "pollpost";
                p.game = game(gameType.getAsInt(), "pollpost");
                p.caption = req.field("caption") == null ? "" : req.field("caption").trim();
                if (p.caption.isEmpty() || !hasImage) {
                    throw Http.bad("Enter a caption and choose two images.");
                }
            } else {
                p.kind = "post";
                p.game = game(4, "post");
                p.text = req.field("text") == null ? "" : req.field("text").trim();
                if (p.text.isEmpty() && !hasImage) {
                    throw Http.bad("Enter at least one character or add a picture.");
                }
                JsonElement friendTag = req.partJson("friend_tag");
                if (friendTag != null && friendTag.isJsonPrimitive() && friendTag.getAsBoolean() && s.tags.containsKey("friend")) {
                    p.tags.add(s.tags.get("friend"));
                }
            }
            if (hasImage) {
                p.image = s.addMedia(image.data, image.fileName);
            }
        } else {
            JsonObject body = req.jsonObject();
            if (body == null || !body.has("game_type")) {
                throw Http.bad("Enter a caption.");
            }
            p.kind = "textgamepost";
            p.game = game(body.get("game_type").getAsInt(), "textgamepost");
            p.caption = req.field("caption") == null ? "" : req.field("caption").trim();
            if (p.caption.isEmpty()) {
                throw Http.bad("Enter a caption.");
            }
            p.text = p.caption;
        }
        if (p.game.tag != null) {
            p.tags.add(0, p.game.tag);
        }
        if (s.tags.containsKey("new_user") && s.experiments.toString().contains("\"NewUserTagOn\"")
                && s.now() - me.created < 7 * Store.DAY) {
            p.tags.add(s.tags.get("new_user"));
        }
        p.id = s.newId();
        p.analytic = p.game.analytic;
        p.authorFb = me.fbId;
        p.domainId = domainId;
        p.topicId = topic == null ? 0 : topic.id;
        p.created = s.now();
        p.subscribers.add(me.fbId);
        s.posts.put(p.id, p);
        return created(p.id);
    }

    private static Http.Resp created(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return Http.Resp.created(o);
    }

    // ---- one post ----

    private Store.Post visiblePost(Http.Req req, boolean showDeleted) {
        Store.Post p = s.posts.get(req.param(0));
        if (!s.canSeePost(req.me, p, showDeleted)) {
            throw Http.notFound();
        }
        return p;
    }

    private void markChatRead(Store.Post p, Store.Account v) {
        if (p.kind.equals("chat")) {
            Store.Match m = s.matches.get(p.matchId);
            if (m != null) {
                m.unreadFor.remove(v.fbId);
            }
        }
    }

    private Http.Resp getPost(Http.Req req) {
        Store.Post p = visiblePost(req, req.queryFlag("show_deleted"));
        markChatRead(p, req.me);
        return Http.Resp.ok(render.post(p, req.me));
    }

    private Http.Resp deletePost(Http.Req req) {
        Store.Post p = visiblePost(req, false);
        if (!req.me.fbId.equals(p.authorFb)) {
            throw Http.bad("You can only delete your own posts.");
        }
        p.deleted = true;
        return Http.Resp.empty();
    }

    private Http.Resp replies(Http.Req req) {
        Store.Post p = visiblePost(req, true);
        markChatRead(p, req.me);
        return Http.Resp.ok(page(s.repliesOf(p, req.me), req, r -> r.id, r -> render.reply(r, req.me), null, true));
    }

    private Http.Resp comment(Http.Req req) {
        Store.Account me = req.me;
        Store.Post p = visiblePost(req, false);
        if (p.kind.equals("challenge")) {
            throw Http.bad("Submit a snapshot to take part in a challenge.");
        }
        Http.Part image = req.part("image_url");
        boolean hasImage = image != null && image.isFile() && image.data.length > 0;
        String text = req.field("text") == null ? "" : req.field("text").trim();
        if (text.isEmpty() && !hasImage) {
            throw Http.bad("Enter a comment or add a picture.");
        }
        Store.Reply r = new Store.Reply();
        r.id = s.newId();
        r.kind = "comment";
        r.postId = p.id;
        r.authorFb = me.fbId;
        r.text = text;
        r.created = s.now();
        if (hasImage) {
            r.image = s.addMedia(image.data, image.fileName);
        }
        JsonElement tagged = req.partJson("tagged_friends");
        if (tagged == null && req.jsonObject() != null) {
            tagged = req.jsonObject().get("tagged_friends");
        }
        if (tagged != null && tagged.isJsonArray()) {
            for (JsonElement e : tagged.getAsJsonArray()) {
                String fb = e.getAsString();
                if (s.account(fb) != null && !fb.equals(me.fbId) && !r.tagged.contains(fb)) {
                    r.tagged.add(fb);
                }
            }
        }
        s.replies.put(r.id, r);
        String preview = text.isEmpty() ? "Sent a picture." : Store.snippet(text);
        if (p.kind.equals("chat")) {
            Store.Match m = s.matches.get(p.matchId);
            String other = m.other(me.fbId);
            m.unreadFor.add(other);
            Store.Notice n = s.notifyCollapsing(other, Store.CHAT_REPLY, p.id, me.fullName(), preview);
            n.commentId = r.id;
            n.actorFb = me.fbId;
            return created(r.id);
        }
        for (String fb : r.tagged) {
            if (hasBlocked(fb, me.fbId)) {
                continue;
            }
            Store.Notice n = s.notify(fb, Store.TAGGED, me.firstName + " tagged you in a comment", preview);
            n.postId = p.id;
            n.commentId = r.id;
            n.actorFb = me.fbId;
        }
        for (String fb : p.subscribers) {
            if (fb.equals(me.fbId) || r.tagged.contains(fb) || hasBlocked(fb, me.fbId)) {
                continue;
            }
            boolean owner = fb.equals(p.authorFb);
            Store.Notice n = s.notifyCollapsing(fb, owner ? Store.NEW_COMMENT : Store.OTHERS_COMMENTED, p.id,
                    owner ? "New comment on your post" : "New comment on a post you follow", preview);
            n.commentId = r.id;
        }
        if (!p.muted.contains(me.fbId)) {
            p.subscribers.add(me.fbId);
        }
        return created(r.id);
    }

    private boolean hasBlocked(String blockerFb, String blockedFb) {
        return s.findBlock(blockerFb, blockedFb) != null;
    }

    private Http.Resp choose(Http.Req req) {
        Store.Post p = visiblePost(req, false);
        if (!p.kind.equals("pollpost")) {
            throw Http.bad("This post is not a poll.");
        }
        String choice = req.field("choice_type");
        if (!"1".equals(choice) && !"2".equals(choice)) {
            throw Http.bad("choice_type must be 1 or 2.");
        }
        if (p.choices.containsKey(req.me.fbId)) {
            throw Http.bad("You already chose.");
        }
        p.choices.put(req.me.fbId, Integer.parseInt(choice));
        JsonObject o = new JsonObject();
        o.add("items", new JsonArray());
        o.add("game_json", render.pollJson(p, req.me));
        return Http.Resp.ok(o);
    }

    private Http.Resp follow(Http.Req req, boolean on) {
        Store.Post p = visiblePost(req, false);
        if (on) {
            p.subscribers.add(req.me.fbId);
            p.muted.remove(req.me.fbId);
        } else {
            p.subscribers.remove(req.me.fbId);
            p.muted.add(req.me.fbId);
        }
        return Http.Resp.empty();
    }

    private Http.Resp claim(Http.Req req, boolean on) {
        Store.Post p = visiblePost(req, false);
        if (!req.me.fbId.equals(p.authorFb)) {
            throw Http.bad("Only the author can claim a post.");
        }
        p.claimedAt = on ? Long.valueOf(s.now()) : null;
        return Http.Resp.empty();
    }

    // ---- votes ----

    private Http.Resp votePost(Http.Req req, int value, boolean add) {
        Store.Post p = visiblePost(req, false);
        if (p.kind.equals("chat")) {
            throw Http.bad("Chats can't be voted on.");
        }
        if (applyVote(req, p.votes, value, add)) {
            milestone(req.me, p.authorFb, p.votes, p.milestones, n -> {
                n.postId = p.id;
                n.title = "Your post reached " + n.value + " upvotes!";
                n.preview = Store.snippet(p.caption != null ? p.caption : p.text);
            });
        }
        return Http.Resp.empty();
    }

    private Http.Resp voteReply(Http.Req req, String kind, int value, boolean add) {
        Store.Reply r = visibleReply(req, kind);
        Store.Post p = s.posts.get(r.postId);
        if (p == null || p.kind.equals("chat")) {
            throw Http.bad("Chats can't be voted on.");
        }
        if (applyVote(req, r.votes, value, add)) {
            boolean submission = kind.equals("challenge_submission");
            milestone(req.me, r.authorFb, r.votes, r.milestones, n -> {
                if (submission) {
                    n.challengeId = p.id;
                } else {
                    n.postId = p.id;
                    n.commentId = r.id;
                }
                n.title = "Your " + (submission ? "snapshot" : "comment") + " reached " + n.value + " upvotes!";
                n.preview = Store.snippet(r.text);
            });
        }
        return Http.Resp.empty();
    }

    /** Sets or removes the caller's vote; true when an upvote was just cast. */
    private boolean applyVote(Http.Req req, Map<String, Integer> votes, int value, boolean add) {
        Integer current = votes.get(req.me.fbId);
        if (add) {
            votes.put(req.me.fbId, value);
            return value == 1 && (current == null || current != 1);
        }
        if (current != null && current == value) {
            votes.remove(req.me.fbId);
        }
        return false;
    }

    private void milestone(Store.Account voter, String ownerFb, Map<String, Integer> votes, Set<Integer> reached,
                           java.util.function.Consumer<Store.Notice> fill) {
        int score = Store.score(votes);
        boolean isMilestone = s.milestones.contains(score) || (score >= 100 && score % 100 == 0);
        if (ownerFb == null || ownerFb.equals(voter.fbId) || !isMilestone || !reached.add(score)) {
            return;
        }
        Store.Notice n = s.notify(ownerFb, Store.VOTES, "", "");
        n.value = score;
        fill.accept(n);
    }

    // ---- reports and blocks ----

    private String reason(Http.Req req) {
        String found = null;
        for (String key : REASONS) {
            if ("1".equals(req.field(key)) || "true".equalsIgnoreCase(req.field(key))) {
                found = found == null ? key : found;
            }
        }
        if (found == null) {
            throw Http.bad("Tell us why this should be reported.");
        }
        return found;
    }

    private void record(Http.Req req, String targetId, String reason) {
        Store.Report rep = new Store.Report();
        rep.reporterFb = req.me.fbId;
        rep.targetId = targetId;
        rep.reason = reason;
        rep.created = s.now();
        s.reports.add(rep);
    }

    private Http.Resp reportPost(Http.Req req) {
        String reason = reason(req);
        Store.Match m = s.matches.get(req.param(0));
        if (m != null && m.has(req.me.fbId)) {
            record(req, m.id, reason);
            return Http.Resp.empty();
        }
        Store.Post p = visiblePost(req, false);
        if (req.me.fbId.equals(p.authorFb)) {
            throw Http.bad("You can't report your own post.");
        }
        record(req, p.id, reason);
        if (p.reporters.add(req.me.fbId) && p.reporters.size() >= s.reportHideThreshold && !p.removed && p.authorFb != null) {
            p.removed = true;
            Store.Notice n = s.notify(p.authorFb, Store.POST_DELETED, "Your post was removed",
                    "It was reported by several people: " + Store.snippet(p.caption != null ? p.caption : p.text));
            n.postId = p.id;
        }
        return Http.Resp.empty();
    }

    private Http.Resp reportReply(Http.Req req) {
        String reason = reason(req);
        Store.Reply r = seenReply(req);
        if (req.me.fbId.equals(r.authorFb)) {
            throw Http.bad("You can't report your own comment.");
        }
        record(req, r.id, reason);
        if (r.reporters.add(req.me.fbId) && r.reporters.size() >= s.reportHideThreshold && !r.removed) {
            r.removed = true;
            Store.Notice n = s.notify(r.authorFb, Store.POST_DELETED, "Your comment was removed",
                    "It was reported by several people: " + Store.snippet(r.text));
            n.postId = r.postId;
        }
        return Http.Resp.empty();
    }

    private Http.Resp blockPost(Http.Req req) {
        Store.Match m = s.matches.get(req.param(0));
        if (m != null && m.has(req.me.fbId)) {
            people.block(req.me, m.other(req.me.fbId));
            return Http.Resp.empty();
        }
        Store.Post p = visiblePost(req, false);
        if (req.me.fbId.equals(p.authorFb)) {
            throw Http.bad("You can't block your own post.");
        }
        req.me.blockedThings.add(p.id);
        return Http.Resp.empty();
    }

    private Http.Resp blockReply(Http.Req req) {
        Store.Reply r = seenReply(req);
        if (req.me.fbId.equals(r.authorFb)) {
            throw Http.bad("You can't block yourself.");
        }
        req.me.blockedThings.add(r.id);
        Store.Post p = s.posts.get(r.postId);
        boolean anonymous = r.kind.equals("comment") && p != null && r.authorFb.equals(p.authorFb);
        if (!anonymous) {
            people.block(req.me, r.authorFb);
        }
        return Http.Resp.empty();
    }

    /** A reply or snapshot that the caller can see, by the id in the path. */
    private Store.Reply seenReply(Http.Req req) {
        Store.Reply r = s.replies.get(req.param(0));
        if (r == null || !s.canSeeReply(req.me, r)) {
            throw Http.notFound();
        }
        return r;
    }

    // ---- replies and submissions ----

    private Store.Reply visibleReply(Http.Req req, String kind) {
        Store.Reply r = s.replies.get(req.param(0));
        if (r == null || !r.kind.equals(kind) || !s.canSeeReply(req.me, r) || !s.canSeePost(req.me, s.posts.get(r.postId), true)) {
            throw Http.notFound();
        }
        return r;
    }

    private Http.Resp deleteReply(Http.Req req, String kind) {
        Store.Reply r = visibleReply(req, kind);
        if (!req.me.fbId.equals(r.authorFb)) {
            throw Http.bad("You can only delete your own " + (kind.equals("comment") ? "comments." : "snapshots."));
        }
        r.deleted = true;
        return Http.Resp.empty();
    }

    private Store.Post challengePost(Http.Req req) {
        Store.Post p = s.posts.get(req.param(0));
        if (p == null || !p.kind.equals("challenge") || !s.canSeePost(req.me, p, false)) {
            throw Http.notFound();
        }
        return p;
    }

    private Http.Resp challenge(Http.Req req) {
        return Http.Resp.ok(render.post(challengePost(req), req.me));
    }

    private Http.Resp submissions(Http.Req req) {
        Store.Post p = challengePost(req);
        return Http.Resp.ok(page(s.repliesOf(p, req.me), req, r -> r.id, r -> render.reply(r, req.me), null, true));
    }

    private Http.Resp submit(Http.Req req) {
        Store.Post p = challengePost(req);
        if (!p.current || p.endsAt <= System.currentTimeMillis()) {
            throw Http.bad("This challenge has ended.");
        }
        Http.Part image = req.part("image");
        if (image == null || image.data.length == 0) {
            throw Http.bad("Take a snapshot first.");
        }
        Store.Reply old = s.submissionOf(p, req.me.fbId);
        if (old != null) {
            old.deleted = true;
        }
        Store.Reply r = new Store.Reply();
        r.id = s.newId();
        r.kind = "challenge_submission";
        r.postId = p.id;
        r.authorFb = req.me.fbId;
        r.text = req.field("text") == null ? "" : req.field("text").trim();
        r.image = s.addMedia(image.data, image.fileName);
        r.created = s.now();
        s.replies.put(r.id, r);
        return created(r.id);
    }

    private Http.Resp annotate(Http.Req req) {
        Store.Reply r = visibleReply(req, "challenge_submission");
        if (!req.me.fbId.equals(r.authorFb)) {
            throw Http.bad("You can only edit your own snapshots.");
        }
        Store.Post p = s.posts.get(r.postId);
        if (!p.current || p.endsAt <= System.currentTimeMillis()) {
            throw Http.bad("This challenge has ended.");
        }
        String text = req.field("text");
        r.text = text == null ? "" : text.trim();
        return Http.Resp.noContent();
    }
}
