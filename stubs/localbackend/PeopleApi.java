// Local stand-in for the app's REST backend, for runs and tests on this machine:
// sign-in, profiles, school registration, hearts and matches, hints, blocks, notifications,
// settings, devices, invites, leaderboards, the drawer wall and the games list.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

final class PeopleApi {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String FB_PREFIX = "fb:";

    private final Store s;
    private final Render render;

    PeopleApi(Store store, Render render) {
        this.s = store;
        this.render = render;
    }

    void register(LocalBackend.Routes r) {
        r.add("POST", "authenticate", false, this::authenticate);
        r.add("POST", "users/logout", req -> {
            s.tokens.remove(req.token);
            return Http.Resp.empty();
        });
        r.add("GET", "users/profile", req -> Http.Resp.ok(render.profile(req.me, req.me)));
        r.add("PUT", "users/profile", this::updateProfile);
        r.add("GET", "profiles/{id}", req -> Http.Resp.ok(render.profile(person(req.param(0)), req.me)));
        r.add("GET", "users/facebook_friends", req -> Http.Resp.ok(render.friends(req.me)));
        r.add("POST", "users/emails", this::setEmail);
        r.add("GET", "highschools", this::highSchools);
        r.add("POST", "highschools/{id}/register", this::registerHighSchool);
        r.add("POST", "users/sms_invite", this::smsInvite);
        r.add("POST", "devices/gcm", this::device);
        r.add("GET", "users/wall", this::wall);
        r.add("GET", "games", this::games);
        r.add("GET", "profiles/{id}/leaderboard", this::leaderboard);

        r.add("POST", "profiles/{id}/heart", this::heart);
        r.add("DELETE", "profiles/{id}/heart", this::unheart);
        r.add("GET", "users/hearts", this::matches);
        r.add("DELETE", "relationships/{id}/remove_hearted", this::removeHearted);
        r.add("POST", "relationships/{id}/request_hint", this::requestHint);
        r.add("POST", "relationships/{id}/provide_hint", this::provideHint);
        r.add("GET", "users/blocks", this::blocks);
        r.add("DELETE", "relationships/{id}/remove_blocked", this::unblock);

        r.add("GET", "users/notifications", this::notifications);
        r.add("POST", "notifications/{id}/mark_read", req -> setStatus(ownNotice(req), Store.READ));
        r.add("POST", "notifications/{id}/mark_deleted", req -> setStatus(ownNotice(req), Store.DELETED));
        r.add("POST", "notifications/seen", req -> batchStatus(req, Store.SEEN));
        r.add("POST", "notifications/read", req -> batchStatus(req, Store.READ));
        r.add("GET", "users/notification_settings", this::settings);
        r.add("PUT", "users/notification_settings", this::putSettings);
    }

    private Store.Account person(String fb) {
        Store.Account a = s.account(fb);
        if (a == null) {
            throw Http.notFound();
        }
        return a;
    }

    // ---- sign-in ----

    private Http.Resp authenticate(Http.Req req) {
        String token = req.field("facebook_token");
        if (token == null || !token.startsWith(FB_PREFIX) || token.substring(FB_PREFIX.length()).trim().isEmpty()) {
            throw new Http.ApiError(401, "Sign-in failed: the access token is not valid.");
        }
        String name = token.substring(FB_PREFIX.length()).trim();
        if (s.banned.contains(name.toLowerCase(Locale.ROOT))) {
            throw new Http.ApiError(403, "This account has been banned for breaking the community rules.");
        }
        Store.Account a = s.accountsByName.get(name.toLowerCase(Locale.ROOT));
        boolean created = a == null;
        if (created) {
            a = s.createAccount(name);
            a.fingerprint = req.field("fingerprint");
            String referrer = req.field("referrer_id");
            Store.Account ref = s.account(referrer);
            if (ref != null) {
                a.referrerFb = ref.fbId;
                Store.Notice n = s.notify(ref.fbId, Store.REFERRAL_ANNOUNCEMENT, "A friend joined with your link!",
                        a.firstName + " signed up through your invite.");
                n.actorFb = a.fbId;
            }
            Store.Post challenge = s.currentChallenge();
            if (challenge != null) {
                Store.Notice n = s.notify(a.fbId, Store.SNAPSHOT_OPEN, "New Snapshot challenge",
                        challenge.description);
                n.challengeId = challenge.id;
            }
        }
        String key = s.newToken();
        s.tokens.put(key, a);
        JsonObject o = new JsonObject();
        o.add("author", render.author(a));
        o.addProperty("was_created", created);
        o.addProperty("share", s.shareText + s.baseUrl + "join/" + a.fbId);
        o.add("user_emails", render.emails(a));
        o.addProperty("token", key);
        o.add("facebook_friends", render.friends(a));
        o.addProperty("facebook_id", a.fbId);
        int posts = 0;
        int subs = 0;
        for (Store.Post p : s.posts.values()) {
            if (a.fbId.equals(p.authorFb) && !p.deleted) {
                posts++;
            }
        }
        int comments = 0;
        for (Store.Reply r : s.replies.values()) {
            if (a.fbId.equals(r.authorFb) && !r.deleted) {
                if (r.kind.equals("comment")) {
                    comments++;
                } else {
                    subs++;
                }
            }
        }
        o.addProperty("post_count", posts);
        o.addProperty("comment_count", comments);
        o.addProperty("challenge_submission_count", subs);
        o.addProperty("gender", "");
        o.add("experiments", s.experiments.deepCopy());
        o.add("promotions", s.promotions.deepCopy());
        return Http.Resp.ok(o);
    }

    private Http.Resp updateProfile(Http.Req req) {
        JsonObject body = req.jsonObject();
        if (body == null) {
            throw Http.bad("Send the fields to change.");
        }
        String snapchat = req.field("snapchat");
        String department = req.field("department");
        String relationship = req.field("relationship");
        if (snapchat != null) {
            req.me.snapchat = snapchat.trim();
        }
        if (department != null) {
            req.me.department = department.trim();
        }
        if (relationship != null) {
            req.me.relationship = relationship.trim();
        }
        return Http.Resp.ok(render.profile(req.me, req.me));
    }

    // ---- school registration ----

    private Http.Resp setEmail(Http.Req req) {
        String raw = req.field("email");
        String address = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(address).matches()) {
            throw Http.bad("Enter a valid email address.");
        }
        for (Store.Account other : s.accountsByFb.values()) {
            if (other == req.me) {
                continue;
            }
            for (Store.Email e : other.emails) {
                if (address.equals(e.address)) {
                    throw Http.bad("That email is already used by another account.");
                }
            }
        }
        String host = address.substring(address.indexOf('@') + 1);
        Store.Email email = new Store.Email();
        email.id = s.newId();
        email.address = address;
        for (Store.DomainRec d : s.domains.values()) {
            for (String suffix : d.suffixes) {
                if (host.equals(suffix) || host.endsWith("." + suffix)) {
                    email.domainId = d.id;
                }
            }
        }
        if (email.domainId == null) {
            for (String suffix : s.highSchoolSuffixes) {
                if (host.equals(suffix) || host.endsWith("." + suffix)) {
                    email.highSchool = true;
                }
            }
        }
        email.confirmed = email.domainId != null;
        req.me.emails.removeIf(e -> address.equals(e.address));
        req.me.emails.add(0, email);
        return Http.Resp.ok(render.emails(req.me));
    }

    private Http.Resp highSchools(Http.Req req) {
        JsonArray arr = new JsonArray();
        for (Store.School h : s.schools.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", h.id);
            o.addProperty("full_name", h.fullName);
            o.addProperty("requires_id", h.requiresId);
            arr.add(o);
        }
        return Http.Resp.ok(arr);
    }

    private Http.Resp registerHighSchool(Http.Req req) {
        Store.School school = s.schools.get(req.intParam(0));
        if (school == null) {
            throw Http.notFound();
        }
        Http.Part photo = req.part("student_id");
        if (school.requiresId && (photo == null || photo.data.length == 0)) {
            throw Http.bad(school.fullName + " needs a photo of your student ID.");
        }
        Store.Email email = new Store.Email();
        email.id = s.newId();
        for (Store.Email e : req.me.emails) {
            if (e.address != null) {
                email.address = e.address;
                break;
            }
        }
        email.domainId = school.domainId;
        email.highSchool = true;
        if (photo != null && photo.data.length > 0) {
            s.addMedia(photo.data, photo.fileName);
            email.confirmed = false;
        } else {
            email.confirmed = true;
        }
        req.me.emails.add(0, email);
        return Http.Resp.ok(render.emails(req.me));
    }

    // ---- small things ----

    private Http.Resp smsInvite(Http.Req req) {
        JsonElement body = req.json();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            throw Http.bad("Choose at least one contact.");
        }
        int sent = 0;
        for (JsonElement e : body.getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has("number")) {
                JsonObject invite = e.getAsJsonObject().deepCopy();
                invite.addProperty("sent", s.now());
                req.me.smsInvites.add(invite);
                sent++;
            }
        }
        if (sent == 0) {
            throw Http.bad("The contacts have no phone numbers.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sent", sent);
        o.addProperty("total_sent", req.me.smsInvites.size());
        return Http.Resp.ok(o);
    }

    private Http.Resp device(Http.Req req) {
        String registration = req.field("registration_id");
        if (registration == null || registration.isEmpty()) {
            throw Http.bad("registration_id is required.");
        }
        String id = req.field("id");
        Store.Device d = id == null ? null : s.devices.get(id);
        if (d == null) {
            for (Store.Device x : s.devices.values()) {
                if (x.registrationId.equals(registration)) {
                    d = x;
                }
            }
        }
        if (d == null) {
            d = new Store.Device();
            d.id = s.newId();
            s.devices.put(d.id, d);
        }
        d.ownerFb = req.me.fbId;
        d.registrationId = registration;
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("registration_id", d.registrationId);
        return Http.Resp.ok(o);
    }

    private Http.Resp wall(Http.Req req) {
        Integer mine = req.me.domainId();
        JsonArray lists = new JsonArray();
        Store.DomainRec home = mine == null ? null : s.domains.get(mine);
        JsonArray local = new JsonArray();
        JsonArray global = new JsonArray();
        for (Store.Topic t : s.topics.values()) {
            if (t.domainId == null) {
                global.add(render.topic(t));
            } else if (t.domainId.equals(mine)) {
                local.add(render.topic(t));
            }
        }
        JsonObject localGroups = new JsonObject();
        localGroups.addProperty("header", home == null ? "Groups" : home.name + " Groups");
        localGroups.add("topics", local);
        lists.add(localGroups);
        JsonObject globalGroups = new JsonObject();
        globalGroups.addProperty("header", "Everywhere");
        globalGroups.add("topics", global);
        lists.add(globalGroups);
        JsonArray domains = new JsonArray();
        long now = System.currentTimeMillis();
        for (Store.DomainRec d : s.domains.values()) {
            if (d.isUnlocked(now) && !d.highSchool && (mine == null || d.id != mine)) {
                domains.add(render.domain(d.id));
            }
        }
        JsonObject o = new JsonObject();
        o.add("topicslist", lists);
        o.add("domains", domains);
        return Http.Resp.ok(o);
    }

    private Http.Resp games(Http.Req req) {
        JsonArray items = new JsonArray();
        for (Store.Game g : s.games) {
            items.add(g.json.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return Http.Resp.ok(o);
    }

    private Http.Resp leaderboard(Http.Req req) {
        Store.Account center = person(req.param(0));
        List<Store.Account> people = render.leaderboardPeople(center);
        JsonArray upper = new JsonArray();
        JsonArray lower = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < people.size(); i++) {
            JsonObject item = render.leaderboardItem(people.get(i), i + 1, req.me);
            (i < 3 ? upper : lower).add(item);
            if (people.get(i) == req.me) {
                // The bottom bar is the viewer's own row: a tap scrolls the list to it, so it opens nothing.
                mine = render.leaderboardItem(people.get(i), i + 1, req.me);
                mine.addProperty("is_clickable", false);
                mine.addProperty("not_clickable_message", "");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("page_header", center == req.me ? "You and your friends" : center.firstName + " and friends");
        o.addProperty("is_header_icon_visible", true);
        Render.add(o, "user_list_item", mine);
        JsonObject up = new JsonObject();
        up.addProperty("list_header", "Top 3");
        up.add("list_items", upper);
        o.add("upper_list", up);
        JsonObject low = new JsonObject();
        low.addProperty("list_header", "Everyone else");
        low.add("list_items", lower);
        o.add("lower_list", low);
        return Http.Resp.ok(o);
    }

    // ---- hearts, matches, hints, blocks ----

    private Http.Resp heart(Http.Req req) {
        Store.Account me = req.me;
        Store.Account other = person(req.param(0));
        if (other == me) {
            throw Http.bad("You can't like yourself.");
        }
        if (s.blockedEitherWay(me.fbId, other.fbId)) {
            throw Http.bad("You can't like this person.");
        }
        if (s.findHeart(me.fbId, other.fbId) != null) {
            return Http.Resp.empty();
        }
        Store.Heart h = new Store.Heart();
        h.id = s.newId();
        h.fromFb = me.fbId;
        h.toFb = other.fbId;
        h.created = s.now();
        s.hearts.put(h.id, h);
        Store.Heart back = s.findHeart(other.fbId, me.fbId);
        if (back == null) {
            Store.Notice n = s.notify(other.fbId, Store.SOMEONE_LIKES, "Someone likes you!",
                    "Ask for a hint to find out who.");
            n.heartId = h.id;
            h.likeNoticeId = n.id;
        } else if (s.findMatch(me.fbId, other.fbId) == null) {
            createMatch(me, other);
        }
        return Http.Resp.created(new JsonObject());
    }

    private void createMatch(Store.Account a, Store.Account b) {
        Store.Match m = new Store.Match();
        m.id = s.newId();
        m.aFb = a.fbId;
        m.bFb = b.fbId;
        m.created = s.now();
        Store.Post chat = new Store.Post();
        chat.id = s.newId();
        chat.kind = "chat";
        chat.matchId = m.id;
        chat.created = m.created;
        chat.subscribers.add(a.fbId);
        chat.subscribers.add(b.fbId);
        s.posts.put(chat.id, chat);
        m.chatPostId = chat.id;
        s.matches.put(m.id, m);
        for (Store.Account[] pair : new Store.Account[][] {{a, b}, {b, a}}) {
            Store.Notice n = s.notify(pair[0].fbId, Store.MUTUAL_LIKE, "It's a match!",
                    "You and " + pair[1].firstName + " like each other.");
            n.actorFb = pair[1].fbId;
            n.matchId = m.id;
            n.postId = chat.id;
        }
    }

    /** Ends a match: both hearts go, the chat is closed and its notices are withdrawn. */
    void dissolve(Store.Match m) {
        m.ended = true;
        Store.Post chat = s.posts.get(m.chatPostId);
        if (chat != null) {
            chat.deleted = true;
        }
        removeHeart(s.findHeart(m.aFb, m.bFb));
        removeHeart(s.findHeart(m.bFb, m.aFb));
        for (Store.Notice n : s.notices.values()) {
            if (m.id.equals(n.matchId) || (n.postId != null && n.postId.equals(m.chatPostId))) {
                n.status = Store.DELETED;
            }
        }
    }

    private void removeHeart(Store.Heart h) {
        if (h != null) {
            s.hearts.remove(h.id);
            s.deleteNotice(h.likeNoticeId);
            s.deleteNotice(h.hintNoticeId);
        }
    }

    private Http.Resp unheart(Http.Req req) {
        Store.Account other = person(req.param(0));
        Store.Heart h = s.findHeart(req.me.fbId, other.fbId);
        if (h == null) {
            throw Http.bad("You don't like this person.");
        }
        Store.Match m = s.findMatch(req.me.fbId, other.fbId);
        if (m != null) {
            dissolve(m);
        }
        removeHeart(h);
        return Http.Resp.empty();
    }

    private Http.Resp matches(Http.Req req) {
        List<Store.Match> mine = new ArrayList<>();
        for (Store.Match m : s.matches.values()) {
            if (m.has(req.me.fbId) && !m.ended) {
                mine.add(m);
            }
        }
        mine.sort((x, y) -> Long.compare(lastActivity(y), lastActivity(x)));
        JsonArray arr = new JsonArray();
        for (Store.Match m : mine) {
            arr.add(render.match(m, req.me));
        }
        JsonObject o = new JsonObject();
        o.add("mutual_hearts", arr);
        o.addProperty("hearted_me_count", s.heartsReceived(req.me.fbId));
        return Http.Resp.ok(o);
    }

    private long lastActivity(Store.Match m) {
        long t = m.created;
        for (Store.Reply r : s.replies.values()) {
            if (r.postId.equals(m.chatPostId) && !r.deleted) {
                t = Math.max(t, r.created);
            }
        }
        return t;
    }

    private Http.Resp removeHearted(Http.Req req) {
        String id = req.param(0);
        Store.Match m = s.matches.get(id);
        if (m != null && m.has(req.me.fbId)) {
            if (!m.ended) {
                dissolve(m);
            }
            return Http.Resp.empty();
        }
        Store.Heart h = s.hearts.get(id);
        if (h != null && (h.fromFb.equals(req.me.fbId) || h.toFb.equals(req.me.fbId))) {
            Store.Match pair = s.findMatch(h.fromFb, h.toFb);
            if (pair != null) {
                dissolve(pair);
            }
            removeHeart(h);
            return Http.Resp.empty();
        }
        throw Http.notFound();
    }

    private Http.Resp requestHint(Http.Req req) {
        Store.Heart h = s.hearts.get(req.param(0));
        if (h == null || !h.toFb.equals(req.me.fbId)) {
            throw Http.notFound();
        }
        if (h.hints.size() >= s.hintPathLength) {
            throw Http.bad("You already know who it is.");
        }
        if (h.hintRequested) {
            throw Http.bad("You already asked for a hint. Wait for it to arrive.");
        }
        h.hintRequested = true;
        Store.Notice n = h.hintNoticeId == null ? null : s.notices.get(h.hintNoticeId);
        if (n == null || n.status == Store.DELETED) {
            n = s.notify(h.fromFb, Store.HINT, req.me.firstName + " wants a hint!",
                    "Someone you like asked who you are. Give them a hint.");
            n.heartId = h.id;
            h.hintNoticeId = n.id;
        } else {
            s.bump(n);
        }
        Store.Notice like = s.notices.get(h.likeNoticeId);
        if (like != null && like.status == Store.UNSEEN) {
            like.status = Store.SEEN;
        }
        return Http.Resp.empty();
    }

    private Http.Resp provideHint(Http.Req req) {
        Store.Heart h = s.hearts.get(req.param(0));
        if (h == null || !h.fromFb.equals(req.me.fbId)) {
            throw Http.notFound();
        }
        String hint = req.field("hint");
        if (hint == null || hint.trim().isEmpty()) {
            throw Http.bad("Enter a hint!");
        }
        if (!h.hintRequested) {
            throw Http.bad("No hint was asked for.");
        }
        h.hints.add(hint.trim());
        h.hintRequested = false;
        Store.Notice like = s.notices.get(h.likeNoticeId);
        if (like != null) {
            like.preview = h.hints.size() >= s.hintPathLength ? "All hints are in. See who it is!" : "New hint: " + hint.trim();
            s.bump(like);
        }
        Store.Notice mine = s.notices.get(h.hintNoticeId);
        if (mine != null && mine.status == Store.UNSEEN) {
            mine.status = Store.SEEN;
        }
        return Http.Resp.empty();
    }

    /** Blocks a person: any match and hearts between the two end, and their content is hidden from the blocker. */
    Store.Block block(Store.Account me, String otherFb) {
        Store.Block b = s.findBlock(me.fbId, otherFb);
        if (b != null) {
            return b;
        }
        Store.Match m = s.findMatch(me.fbId, otherFb);
        if (m != null) {
            dissolve(m);
        }
        removeHeart(s.findHeart(me.fbId, otherFb));
        removeHeart(s.findHeart(otherFb, me.fbId));
        b = new Store.Block();
        b.id = s.newId();
        b.blockerFb = me.fbId;
        b.blockedFb = otherFb;
        b.created = s.now();
        s.blocks.put(b.id, b);
        return b;
    }

    private Http.Resp blocks(Http.Req req) {
        List<Store.Block> mine = new ArrayList<>();
        for (Store.Block b : s.blocks.values()) {
            if (b.blockerFb.equals(req.me.fbId) && s.account(b.blockedFb) != null) {
                mine.add(b);
            }
        }
        Collections.reverse(mine);
        JsonArray arr = new JsonArray();
        for (Store.Block b : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.add("user", render.author(s.account(b.blockedFb)));
            arr.add(o);
        }
        return Http.Resp.ok(arr);
    }

    private Http.Resp unblock(Http.Req req) {
        Store.Block b = s.blocks.get(req.param(0));
        if (b == null || !b.blockerFb.equals(req.me.fbId)) {
            throw Http.notFound();
        }
        s.blocks.remove(b.id);
        return Http.Resp.empty();
    }

    // ---- notifications and settings ----

    private Http.Resp notifications(Http.Req req) {
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : s.notices.values()) {
            if (n.ownerFb.equals(req.me.fbId) && n.status != Store.DELETED) {
                mine.add(n);
            }
        }
        mine.sort((x, y) -> Long.compare(y.created, x.created));
        JsonArray arr = new JsonArray();
        for (Store.Notice n : mine) {
            arr.add(render.notice(n, req.me));
        }
        return Http.Resp.ok(arr);
    }

    private Store.Notice ownNotice(Http.Req req) {
        Store.Notice n = s.notices.get(req.param(0));
        if (n == null || !n.ownerFb.equals(req.me.fbId)) {
            throw Http.notFound();
        }
        return n;
    }

    private Http.Resp setStatus(Store.Notice n, int status) {
        if (n.status != Store.DELETED && status > n.status) {
            n.status = status;
        }
        return Http.Resp.empty();
    }

    private Http.Resp batchStatus(Http.Req req, int status) {
        JsonObject body = req.jsonObject();
        if (body == null || !body.has("notification_ids") || !body.get("notification_ids").isJsonArray()) {
            throw Http.bad("notification_ids is required.");
        }
        int changed = 0;
        for (JsonElement e : body.getAsJsonArray("notification_ids")) {
            Store.Notice n = s.notices.get(e.getAsString());
            if (n != null && n.ownerFb.equals(req.me.fbId) && n.status != Store.DELETED && status > n.status) {
                n.status = status;
                changed++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("changed", changed);
        return Http.Resp.ok(o);
    }

    private Http.Resp settings(Http.Req req) {
        JsonObject o = new JsonObject();
        for (String key : Store.SETTING_KEYS) {
            o.addProperty(key, req.me.settings.get(key));
        }
        return Http.Resp.ok(o);
    }

    private Http.Resp putSettings(Http.Req req) {
        JsonObject body = req.jsonObject();
        if (body == null) {
            throw Http.bad("Send the notification settings.");
        }
        for (String key : Store.SETTING_KEYS) {
            if (body.has(key) && body.get(key).isJsonPrimitive()) {
                req.me.settings.put(key, body.get(key).getAsBoolean());
            }
        }
        return settings(req);
    }
}
