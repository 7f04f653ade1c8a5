// Local stand-in for the app's REST backend, for runs and tests on this machine:
// the in-memory data (seeded from seed.json) and the rules shared by all handlers.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    // Notification type codes and status codes as the app reads them.
    static final int NEW_COMMENT = 1;
    static final int OTHERS_COMMENTED = 2;
    static final int VOTES = 3;
    static final int TAGGED = 4;
    static final int SOMEONE_LIKES = 6;
    static final int MUTUAL_LIKE = 7;
    static final int POST_DELETED = 8;
    static final int CHAT_REPLY = 9;
    static final int REFERRAL_ANNOUNCEMENT = 13;
    static final int HINT = 14;
    static final int SNAPSHOT_OPEN = 15;
    static final int UNSEEN = 1;
    static final int SEEN = 2;
    static final int READ = 3;
    static final int DELETED = 4;

    static final String[] SETTING_KEYS = {"new_comments_notifications", "other_comments_notifications",
        "tag_notifications", "like_notifications", "chat_notifications", "other_notifications", "snapshot_notifications"};

    static final class DomainRec {
        int id;
        String name, fullName, lockImage;
        List<String> suffixes = new ArrayList<>();
        boolean locked, highSchool;
        long unlockAt;

        boolean isUnlocked(long now) {
            return !locked || (unlockAt > 0 && now >= unlockAt);
        }
    }

    static final class School {
        int id, domainId;
        String fullName;
        boolean requiresId;
    }

    static final class Topic {
        int id;
        String name;
        Integer domainId;
    }

    static final class Game {
        JsonObject json, tag;
        String thingType, analytic;
        int gameType;
        String[] emojis = {"1", "2"};
    }

    static final class Email {
        String id, address;
        Integer domainId;
        boolean highSchool, confirmed;
    }

    static final class Account {
        String name, fbId, firstName, lastName, avatar, avatarLarge;
        String department, snapchat, relationship, referrerFb, fingerprint;
        long created;
        int colour;
        List<Email> emails = new ArrayList<>();
        Map<String, Boolean> settings = new LinkedHashMap<>();
        Set<String> blockedThings = new HashSet<>();
        List<JsonObject> smsInvites = new ArrayList<>();

        Integer domainId() {
            return emails.isEmpty() ? null : emails.get(0).domainId;
        }

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static final class Media {
        byte[] data;
        String type, ext, url;
        int width, height;
    }

    /** A post of any kind: post, textgamepost, pollpost, challenge or chat (a match's conversation). */
    static final class Post {
        String id, kind, authorFb, caption, analytic;
        String text = "";
        Integer domainId;
        int topicId;
        Media image;
        Game game;
        long created;
        Long claimedAt;
        boolean deleted, removed;
        Map<String, Integer> votes = new HashMap<>();
        Map<String, Integer> choices = new HashMap<>();
        Set<String> subscribers = new HashSet<>();
        Set<String> muted = new HashSet<>();
        Set<String> reporters = new HashSet<>();
        Set<Integer> milestones = new HashSet<>();
        List<JsonObject> tags = new ArrayList<>();
        // challenge
        String description;
        long endsAt;
        boolean current, gallery, camera;
        // chat
        String matchId;
    }

    /** A comment on a post, or a snapshot submission to a challenge. */
    static final class Reply {
        String id, kind, postId, authorFb;
        String text = "";
        Media image;
        long created;
        boolean deleted, removed;
        List<String> tagged = new ArrayList<>();
        Map<String, Integer> votes = new HashMap<>();
        Set<String> reporters = new HashSet<>();
        Set<Integer> milestones = new HashSet<>();
    }

    /** One-way like from one account to another, with its hint trail. */
    static final class Heart {
        String id, fromFb, toFb, likeNoticeId, hintNoticeId;
        long created;
        List<String> hints = new ArrayList<>();
        boolean hintRequested;
    }

    static final class Match {
        String id, aFb, bFb, chatPostId;
        long created;
        boolean ended;
        Set<String> unreadFor = new HashSet<>();

        String other(String fb) {
            return aFb.equals(fb) ? bFb : aFb;
        }

        boolean has(String fb) {
            return aFb.equals(fb) || bFb.equals(fb);
        }
    }

    static final class Block {
        String id, blockerFb, blockedFb;
        long created;
    }

    static final class Notice {
        String id, ownerFb, title, preview, postId, commentId, challengeId, actorFb, heartId, matchId;
        int type, value;
        int status = UNSEEN;
        int collapsed = 1;
        long created;
    }

    static final class Report {
        String reporterFb, targetId, reason;
        long created;
    }

    static final class Device {
        String id, ownerFb, registrationId;
    }

    // settings from the seed
    int pageSize = 20, friendsRequired = 5, hintPathLength = 4, reportHideThreshold = 3;
    List<Integer> milestones = new ArrayList<>();
    JsonArray experiments = new JsonArray();
    JsonArray promotions = new JsonArray();
    String referralTitle = "", referralBody = "", shareText = "";

    final Map<Integer, DomainRec> domains = new LinkedHashMap<>();
    final List<String> highSchoolSuffixes = new ArrayList<>();
    final Map<Integer, School> schools = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final List<Game> games = new ArrayList<>();
    final Map<String, JsonObject> tags = new HashMap<>();
    final Set<String> banned = new HashSet<>();

    final Map<String, Account> accountsByName = new LinkedHashMap<>();
    final Map<String, Account> accountsByFb = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Reply> replies = new LinkedHashMap<>();
    final Map<String, Heart> hearts = new LinkedHashMap<>();
    final Map<String, Match> matches = new LinkedHashMap<>();
    final Map<String, Block> blocks = new LinkedHashMap<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, Media> media = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Report> reports = new ArrayList<>();

    final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100;
    private long lastTime;

    Store(String baseUrl, JsonObject seed) {
        this.baseUrl = baseUrl;
        load(seed);
    }

    static JsonObject readSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/localbackend/seed.json");
        if (in == null) {
            Path file = Paths.get("stubs", "localbackend", "seed.json");
            if (!Files.exists(file)) {
                throw new IOException("seed.json found neither on the class path nor at " + file.toAbsolutePath());
            }
            in = Files.newInputStream(file);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Strictly increasing milliseconds, so "newest first" is well defined even within one millisecond. */
    long now() {
        long t = System.currentTimeMillis();
        lastTime = Math.max(t, lastTime + 1);
        return lastTime;
    }

    String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- seed ----

    private void load(JsonObject seed) {
        long start = System.currentTimeMillis();
        JsonObject s = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        pageSize = intOr(s, "page_size", pageSize);
        friendsRequired = intOr(s, "friends_required", friendsRequired);
        hintPathLength = intOr(s, "hint_path_length", hintPathLength);
        reportHideThreshold = intOr(s, "report_hide_threshold", reportHideThreshold);
        if (s.has("vote_milestones")) {
            for (JsonElement e : s.getAsJsonArray("vote_milestones")) {
                milestones.add(e.getAsInt());
            }
        }
        if (s.has("experiments")) {
            experiments = s.getAsJsonArray("experiments");
        }
        if (s.has("promotions")) {
            promotions = s.getAsJsonArray("promotions");
        }
        if (s.has("referral")) {
            referralTitle = str(s.getAsJsonObject("referral"), "title");
            referralBody = str(s.getAsJsonObject("referral"), "body");
        }
        shareText = s.has("share_text") ? s.get("share_text").getAsString() : "";

        for (JsonElement e : seed.getAsJsonArray("domains")) {
            JsonObject o = e.getAsJsonObject();
            DomainRec d = new DomainRec();
            d.id = o.get("id").getAsInt();
            d.name = str(o, "name");
            d.fullName = str(o, "full_name");
            if (o.has("email_suffixes")) {
                for (JsonElement x : o.getAsJsonArray("email_suffixes")) {
                    d.suffixes.add(x.getAsString().toLowerCase(Locale.ROOT));
                }
            }
            d.locked = o.has("locked") && o.get("locked").getAsBoolean();
            if (o.has("unlock_in_days")) {
                d.unlockAt = start + (long) (o.get("unlock_in_days").getAsDouble() * DAY);
            }
            d.highSchool = o.has("highschool") && o.get("highschool").getAsBoolean();
            d.lockImage = addMedia(Images.disc(320, 0xFFFFFF, intOr(o, "colour", 0x7933FF), 1), "png").url;
            domains.put(d.id, d);
        }
        if (seed.has("highschool_email_suffixes")) {
            for (JsonElement x : seed.getAsJsonArray("highschool_email_suffixes")) {
                highSchoolSuffixes.add(x.getAsString().toLowerCase(Locale.ROOT));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("high_schools")) {
            JsonObject o = e.getAsJsonObject();
            School h = new School();
            h.id = o.get("id").getAsInt();
            h.fullName = str(o, "full_name");
            h.requiresId = o.has("requires_id") && o.get("requires_id").getAsBoolean();
            h.domainId = o.get("domain").getAsInt();
            schools.put(h.id, h);
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = o.get("id").getAsInt();
            t.name = str(o, "name");
            t.domainId = o.has("domain") && !o.get("domain").isJsonNull() ? o.get("domain").getAsInt() : null;
            topics.put(t.id, t);
        }
        if (seed.has("tags")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tags").entrySet()) {
                tags.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("games")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Game g = new Game();
            g.thingType = str(o, "thing_type");
            g.gameType = o.get("game_type").getAsInt();
            g.analytic = str(o, "analytic_string");
            g.tag = o.has("tag") ? o.getAsJsonObject("tag") : null;
            if (o.has("choice_emojis")) {
                JsonArray em = o.getAsJsonArray("choice_emojis");
                g.emojis = new String[] {em.get(0).getAsString(), em.get(1).getAsString()};
                o.remove("choice_emojis");
            }
            int colour = intOr(o, "image_colour", 0x7933FF);
            o.remove("image_colour");
            o.addProperty("game_image", addMedia(Images.disc(160, 0xFFFFFF, colour, 1), "png").url);
            g.json = o;
            games.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("challenges")) {
            JsonObject o = e.getAsJsonObject();
            Post c = new Post();
            c.id = newId();
            c.kind = "challenge";
            c.text = str(o, "text");
            c.description = str(o, "description");
            c.created = start - intOr(o, "started_hours_ago", 0) * HOUR;
            c.endsAt = start + (long) (o.get("ends_in_hours").getAsDouble() * HOUR);
            c.current = o.has("current") && o.get("current").getAsBoolean();
            c.gallery = !o.has("gallery_submission") || o.get("gallery_submission").getAsBoolean();
            c.camera = !o.has("camera_submission") || o.get("camera_submission").getAsBoolean();
            c.analytic = "Snapshot";
            posts.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("banned_accounts")) {
            banned.add(e.getAsString().toLowerCase(Locale.ROOT));
        }
    }

    private static int intOr(JsonObject o, String key, int fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- media ----

    Media addMedia(byte[] data, String fileName) {
        Images.Info info = Images.sniff(data, fileName);
        Media m = new Media();
        m.data = data;
        m.type = info.contentType;
        m.ext = info.ext;
        m.width = info.width;
        m.height = info.height;
        String id = newId();
        m.url = baseUrl + "media/" + id + "." + info.ext;
        media.put(id + "." + info.ext, m);
        return m;
    }

    /** The picture behind a hint at a given step: grey at first, the liker's colour at the end. */
    String hintImage(Heart h, int step) {
        Account liker = accountsByFb.get(h.fromFb);
        if (step >= hintPathLength && liker != null) {
            return liker.avatarLarge;
        }
        String key = "hint-" + h.id + "-" + step + ".png";
        Media m = media.get(key);
        if (m == null) {
            m = new Media();
            m.data = Images.disc(240, 0xF2F2F2, liker == null ? 0x7933FF : liker.colour, step / (double) hintPathLength);
            m.type = "image/png";
            m.ext = "png";
            m.width = 240;
            m.height = 240;
            m.url = baseUrl + "media/" + key;
            media.put(key, m);
        }
        return m.url;
    }

    // ---- accounts ----

    Account account(String fb) {
        return fb == null ? null : accountsByFb.get(fb);
    }

    Account createAccount(String name) {
        Account a = new Account();
        a.name = name;
        long n = 1000000L + (name.hashCode() & 0x7fffffffL) % 9000000L;
        while (accountsByFb.containsKey(String.valueOf(n))) {
            n++;
        }
        a.fbId = String.valueOf(n);
        String[] words = name.trim().split("[._\\-\\s]+");
        StringBuilder last = new StringBuilder();
        for (int i = 1; i < words.length; i++) {
            last.append(i > 1 ? " " : "").append(capitalize(words[i]));
        }
        a.firstName = capitalize(words.length == 0 ? name : words[0]);
        a.lastName = last.toString();
        a.created = now();
        a.colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
        a.avatar = addMedia(Images.disc(128, 0xFFFFFF, a.colour, 1), "png").url;
        a.avatarLarge = addMedia(Images.disc(512, 0xFFFFFF, a.colour, 1), "png").url;
        for (String key : SETTING_KEYS) {
            a.settings.put(key, true);
        }
        accountsByName.put(name.toLowerCase(Locale.ROOT), a);
        accountsByFb.put(a.fbId, a);
        return a;
    }

    private static String capitalize(String w) {
        return w.isEmpty() ? w : w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1);
    }

    /** Friendship stand-in: every other account, unless one of the two blocked the other. */
    List<Account> friendsOf(Account a) {
        List<Account> out = new ArrayList<>();
        for (Account o : accountsByFb.values()) {
            if (o != a && !blockedEitherWay(a.fbId, o.fbId)) {
                out.add(o);
            }
        }
        return out;
    }

    Block findBlock(String blockerFb, String blockedFb) {
        for (Block b : blocks.values()) {
            if (b.blockerFb.equals(blockerFb) && b.blockedFb.equals(blockedFb)) {
                return b;
            }
        }
        return null;
    }

    boolean blockedEitherWay(String a, String b) {
        return findBlock(a, b) != null || findBlock(b, a) != null;
    }

    // ---- visibility ----

    boolean canSeePost(Account v, Post p, boolean showDeleted) {
        if (p == null || (p.deleted && !showDeleted)) {
            return false;
        }
        if (p.kind.equals("chat")) {
            Match m = matches.get(p.matchId);
            return m != null && m.has(v.fbId);
        }
        if (v.blockedThings.contains(p.id)) {
            return false;
        }
        if (p.removed && !v.fbId.equals(p.authorFb)) {
            return false;
        }
        return p.authorFb == null || findBlock(v.fbId, p.authorFb) == null;
    }

    boolean canSeeReply(Account v, Reply r) {
        if (r.deleted || v.blockedThings.contains(r.id)) {
            return false;
        }
        if (r.removed && !v.fbId.equals(r.authorFb)) {
            return false;
        }
        return findBlock(v.fbId, r.authorFb) == null;
    }

    List<Reply> repliesOf(Post p, Account v) {
        List<Reply> out = new ArrayList<>();
        for (Reply r : replies.values()) {
            if (r.postId.equals(p.id) && canSeeReply(v, r)) {
                out.add(r);
            }
        }
        return out;
    }

    static int score(Map<String, Integer> votes) {
        int s = 0;
        for (int x : votes.values()) {
            s += x;
        }
        return s;
    }

    /** The current snapshot challenge: marked current and not yet ended (the newest such). */
    Post currentChallenge() {
        Post best = null;
        long now = System.currentTimeMillis();
        for (Post p : posts.values()) {
            if (p.kind.equals("challenge") && p.current && !p.deleted && p.endsAt > now
                    && (best == null || p.created >= best.created)) {
                best = p;
            }
        }
        return best;
    }

    Reply submissionOf(Post challenge, String fb) {
        for (Reply r : replies.values()) {
            if (r.kind.equals("challenge_submission") && r.postId.equals(challenge.id) && r.authorFb.equals(fb) && !r.deleted) {
                return r;
            }
        }
        return null;
    }

    // ---- points ----

    /** Trophies of an account computed from the votes on everything it wrote. */
    int[] points(Account a) {
        int postPoints = 0;
        int commentPoints = 0;
        int bonus = 0;
        int highest = 0;
        int[] medals = new int[4];
        for (Post p : posts.values()) {
            if (a.fbId.equals(p.authorFb) && !p.deleted && !p.kind.equals("chat")) {
                int s = score(p.votes);
                postPoints += s;
                medal(medals, s);
            }
        }
        for (Reply r : replies.values()) {
            Post p = posts.get(r.postId);
            if (a.fbId.equals(r.authorFb) && !r.deleted && p != null && !p.kind.equals("chat")) {
                int s = score(r.votes);
                if (r.kind.equals("comment")) {
                    commentPoints += s;
                    highest = Math.max(highest, s);
                } else {
                    bonus += s;
                }
                medal(medals, s);
            }
        }
        return new int[] {postPoints + commentPoints + bonus, commentPoints, postPoints, bonus, highest,
            medals[0], medals[1], medals[2], medals[3]};
    }

    private static void medal(int[] medals, int s) {
        if (s >= 100) {
            medals[3]++;
        } else if (s >= 50) {
            medals[2]++;
        } else if (s >= 25) {
            medals[1]++;
        } else if (s >= 10) {
            medals[0]++;
        }
    }

    int heartsReceived(String fb) {
        int n = 0;
        for (Heart h : hearts.values()) {
            if (h.toFb.equals(fb)) {
                n++;
            }
        }
        return n;
    }

    Heart findHeart(String fromFb, String toFb) {
        for (Heart h : hearts.values()) {
            if (h.fromFb.equals(fromFb) && h.toFb.equals(toFb)) {
                return h;
            }
        }
        return null;
    }

    Match findMatch(String a, String b) {
        for (Match m : matches.values()) {
            if (!m.ended && m.has(a) && m.has(b)) {
                return m;
            }
        }
        return null;
    }

    // ---- notifications ----

    Notice notify(String ownerFb, int type, String title, String preview) {
        Notice n = new Notice();
        n.id = newId();
        n.ownerFb = ownerFb;
        n.type = type;
        n.created = now();
        n.title = title;
        n.preview = preview;
        notices.put(n.id, n);
        return n;
    }

    /** Folds a new comment event into an open notice of the same kind on the same post. */
    Notice notifyCollapsing(String ownerFb, int type, String postId, String title, String preview) {
        for (Notice n : notices.values()) {
            if (n.ownerFb.equals(ownerFb) && n.type == type && postId.equals(n.postId)
                    && (n.status == UNSEEN || n.status == SEEN)) {
                n.collapsed++;
                n.created = now();
                n.status = UNSEEN;
                n.title = title;
                n.preview = preview;
                return n;
            }
        }
        Notice n = notify(ownerFb, type, title, preview);
        n.postId = postId;
        return n;
    }

    void bump(Notice n) {
        if (n != null && n.status != DELETED) {
            n.status = UNSEEN;
            n.created = now();
        }
    }

    void deleteNotice(String id) {
        Notice n = id == null ? null : notices.get(id);
        if (n != null) {
            n.status = DELETED;
        }
    }

    static String snippet(String text) {
        if (text == null) {
            return "";
        }
        String t = text.trim();
        return t.length() > 80 ? t.substring(0, 77) + "..." : t;
    }

}
