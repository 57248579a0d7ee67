// Stands in for the data behind the app's sports API (network.Common.api_interface): it holds the
// leagues, teams, matches, news, videos, channels, users and comments loaded from a JSON data file
// and computes each endpoint's answer from them, in the shape of the app's network/ResultModel*
// and model/* classes. SportsServer serves it. The API methods named in the data's "failing" list
// answer with an error status (400).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class SportsData {

    /** Match times are given on the server's clock, UTC+3: the app adds its own offset and takes 3 h off. */
    static final ZoneOffset SERVER_CLOCK = ZoneOffset.ofHours(3);
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.US);
    private static final int PAGE = 10;

    private static final class Event {
        int id, type, team, minute;
        String text;
    }

    private static final class Match {
        int id, league, team1, team2, status, channel, firstLeg, pen1, pen2, added;
        Instant kickoff;
        String commentator, stadium, round;
        final List<Event> events = new ArrayList<>();
    }

    /** The zone whose calendar days getMatches answers for (the JVM's, like the app's). */
    private final ZoneId zone;
    private final Map<Integer, JsonObject> teams = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> leagues = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, Match> matches = new LinkedHashMap<>();
    private final List<JsonObject> news, videos, users, predictions;
    private final List<JsonObject> comments = new ArrayList<>();
    private final Set<Integer> subscriptions = new LinkedHashSet<>();
    private final Set<String> failing = new LinkedHashSet<>();
    private final Map<JsonObject, Instant> times = new IdentityHashMap<>();
    private int lastEventId, lastCommentId;

    SportsData(JsonObject d, ZoneId zone, ZonedDateTime now) {
        this.zone = zone;
        now = now.truncatedTo(ChronoUnit.MINUTES);
        for (JsonObject o : objects(d, "teams")) teams.put(num(o, "id", 0), o);
        for (JsonObject o : objects(d, "leagues")) leagues.put(num(o, "id", 0), o);
        for (JsonObject o : objects(d, "channels")) channels.put(num(o, "id", 0), o);
        for (JsonObject o : objects(d, "matches")) {
            Match m = new Match();
            m.id = num(o, "id", 0);
            m.league = num(o, "league", 0);
            m.team1 = num(o, "team1", 0);
            m.team2 = num(o, "team2", 0);
            m.status = num(o, "status", 1);
            m.channel = num(o, "channel", 0);
            m.firstLeg = num(o, "first_leg", 0);
            m.added = num(o, "added_time", 0);
            JsonArray pen = o.has("penalties") ? o.getAsJsonArray("penalties") : null;
            m.pen1 = pen == null ? 0 : pen.get(0).getAsInt();
            m.pen2 = pen == null ? 0 : pen.get(1).getAsInt();
            m.commentator = str(o, "commentator", "");
            m.stadium = str(o, "stadium", "1");
            m.round = str(o, "round", "");
            LocalDate day = now.toLocalDate().plusDays(num(o, "day", 0));
            ZonedDateTime kickoff;
            if (o.has("minutes")) {
                // relative to the start, but kept inside its day so it is listed on that day
                ZonedDateTime first = day.atStartOfDay(zone);
                ZonedDateTime last = day.plusDays(1).atStartOfDay(zone).minusMinutes(1);
                kickoff = now.plusMinutes(num(o, "minutes", 0));
                if (kickoff.isBefore(first)) kickoff = first;
                if (kickoff.isAfter(last)) kickoff = last;
            } else {
                kickoff = ZonedDateTime.of(day, LocalTime.parse(str(o, "time", "20:00")), zone);
            }
            m.kickoff = kickoff.toInstant();
            for (JsonObject e : objects(o, "events")) {
                Event ev = new Event();
                ev.id = num(e, "id", 0);
                ev.type = num(e, "type", 1);
                ev.team = num(e, "team", 1);
                ev.minute = num(e, "minute", 1);
                ev.text = str(e, "text", defaultText(ev.type, ev.team == 2 ? m.team2 : m.team1));
                m.events.add(ev);
                lastEventId = Math.max(lastEventId, ev.id);
            }
            matches.put(m.id, m);
        }
        news = objects(d, "news");
        videos = objects(d, "videos");
        users = objects(d, "users");
        predictions = objects(d, "predictions");
        for (JsonObject o : news) times.put(o, now.minusHours(num(o, "hours_ago", 0)).toInstant());
        for (JsonObject o : predictions) times.put(o, now.minusHours(num(o, "hours_ago", 0)).toInstant());
        for (JsonObject o : objects(d, "goal_comments")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", num(o, "id", 0));
            c.addProperty("goal_id", String.valueOf(num(o, "goal", 0)));
            c.addProperty("username", str(o, "username", ""));
            c.addProperty("comment", str(o, "comment", ""));
            c.addProperty("date_created", stamp(now.minusMinutes(num(o, "minutes_ago", 0)).toInstant()));
            comments.add(c);
            lastCommentId = Math.max(lastCommentId, num(o, "id", 0));
        }
        for (JsonElement e : array(d, "subscriptions")) subscriptions.add(e.getAsInt());
        for (JsonElement e : array(d, "failing")) failing.add(e.getAsString());
    }

    /** The answer of the API method name (the last part of the path), or null for no such method. */
    synchronized JsonObject api(String name, Map<String, String> f) {
        if (failing.contains(name)) throw new IllegalArgumentException("failing: " + name);
        switch (name) {
            case "getMatches":
                return items(matchesJson(m -> date(m.kickoff).equals(f.getOrDefault("date", ""))));
            case "getMatchInfo": {
                Match m = matches.get(intField(f, "live_id"));
                return items(m == null ? new JsonArray() : one(matchJson(m)));
            }
            case "getTeamInfo": {
                int id = intField(f, "team_id");
                JsonArray items = new JsonArray();
                JsonObject team = teams.get(id);
                if (team != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("team_country", str(team, "country", ""));
                    o.add("recent_matches", matchesJson(m -> m.team1 == id || m.team2 == id));
                    items.add(o);
                }
                return items(items);
            }
            case "getDepInfo": {
                JsonObject league = league(f.get("dep_id"));
                JsonArray items = new JsonArray();
                if (league != null) {
                    int id = num(league, "id", 0);
                    JsonObject o = new JsonObject();
                    o.addProperty("dep_id", id);
                    o.addProperty("dep_name", str(league, "name", ""));
                    o.addProperty("dep_name_en", str(league, "name_en", ""));
                    o.addProperty("dep_logo", str(league, "logo", ""));
                    o.add("recent_matches", matchesJson(m -> m.league == id));
                    items.add(o);
                }
                return items(items);
            }
            case "getDepStandings": {
                JsonObject league = league(f.get("dep_id"));
                return items(league == null ? new JsonArray() : standings(league));
            }
            case "getDeps": {
                JsonArray items = new JsonArray();
                for (JsonObject l : leagues.values()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("dep_id", num(l, "id", 0));
                    o.addProperty("dep_name", str(l, "name", ""));
                    o.addProperty("dep_name_en", str(l, "name_en", ""));
                    o.addProperty("dep_logo", str(l, "logo", ""));
                    o.addProperty("has_standings", num(l, "has_standings", 0));
                    items.add(o);
                }
                return items(items);
            }
            case "getDepsWithStandings": {
                JsonArray items = new JsonArray();
                for (JsonObject l : leagues.values()) {
                    if (num(l, "has_standings", 0) != 1) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("dep_id", num(l, "id", 0));
                    o.addProperty("dep_name", str(l, "name", ""));
                    o.addProperty("dep_logo", str(l, "logo", ""));
                    items.add(o);
                }
                return items(items);
            }
            case "getLatestNews":
                return items(newsJson(n -> true));
            case "getItemNews":
                return items(itemNews(f.getOrDefault("item_id", ""), f.getOrDefault("type", "")));
            case "searchNews": {
                String k = keyword(f);
                return items(newsJson(n -> !k.isEmpty()
                        && (has(str(n, "title", ""), k) || has(str(n, "content", ""), k))));
            }
            case "getVideos": {
                int id = intField(f, "live_id");
                return items(videosJson(v -> num(v, "match", 0) == id));
            }
            case "searchVideos": {
                String k = keyword(f);
                return items(videosJson(v -> !k.isEmpty() && has(str(v, "title", ""), k)));
            }
            case "getChannelData": {
                JsonObject c = channels.get(intField(f, "channel_id"));
                JsonArray items = new JsonArray();
                if (c != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", str(c, "name", ""));
                    o.addProperty("description", str(c, "description", ""));
                    o.addProperty("image", str(c, "image", ""));
                    o.addProperty("channel_link", str(c, "channel_link", ""));
                    o.add("frequencies", array(c, "frequencies"));
                    items.add(o);
                }
                return items(items);
            }
            case "getGoalComments": {
                String goal = String.valueOf(intField(f, "goal_id"));
                JsonArray items = new JsonArray();
                for (JsonObject c : comments) if (goal.equals(str(c, "goal_id", ""))) items.add(c);
                return items(items);
            }
            case "addGoalComment":
                return addComment(intField(f, "goal_id"), f.getOrDefault("comment", ""), f.getOrDefault("username", ""));
            case "getAllUsers":
                return page(usersJson(), intField(f, "page_num"));
            case "getUserPredictions":
                return page(predictionsJson(intField(f, "user_id")), intField(f, "page_num"));
            case "getMySubscribtions": {
                JsonArray items = new JsonArray();
                for (int id : subscriptions) {
                    JsonObject t = teams.get(id);
                    if (t == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("team_id", id);
                    o.addProperty("team_name", str(t, "name", ""));
                    o.addProperty("team_name_en", str(t, "name_en", ""));
                    o.addProperty("team_logo", str(t, "logo", ""));
                    o.addProperty("is_faved", 1);
                    o.addProperty("is_best", num(t, "is_best", 0));
                    items.add(o);
                }
                return items(items);
            }
            case "resetMySubscribtions": {
                subscriptions.clear();
                return status(true, "");
            }
            default:
                return null;
        }
    }

    /**
     * The admin change: action goal or card (team 1 or 2, optional minute and text) adds a timeline
     * event; action status (status 0, 1 or 2) sets the status, and a match going live from upcoming
     * kicks off now. Answers the changed match.
     */
    synchronized JsonObject change(Map<String, String> f) {
        Match m = matches.get(intField(f, "live_id"));
        if (m == null) throw new IllegalArgumentException("no such match");
        String action = f.getOrDefault("action", "");
        switch (action) {
            case "goal":
            case "card": {
                Event e = new Event();
                e.id = ++lastEventId;
                e.type = action.equals("goal") ? 1 : 2;
                e.team = "2".equals(f.get("team")) ? 2 : 1;
                e.minute = f.containsKey("minute") ? intField(f, "minute") : currentMinute(m);
                e.text = f.getOrDefault("text", defaultText(e.type, e.team == 2 ? m.team2 : m.team1));
                m.events.add(e);
                break;
            }
            case "status": {
                int s = intField(f, "status");
                if (s < 0 || s > 2) throw new IllegalArgumentException("status is 0, 1 or 2");
                if (s == 2 && m.status == 1) m.kickoff = Instant.now().truncatedTo(ChronoUnit.MINUTES);
                m.status = s;
                break;
            }
            default:
                throw new IllegalArgumentException("action is goal, card or status");
        }
        return items(one(matchJson(m)));
    }

    private int currentMinute(Match m) {
        if (m.status == 0) return 90;
        if (m.status == 1) return 1;
        long min = Duration.between(m.kickoff, Instant.now()).toMinutes();
        return (int) Math.max(1, Math.min(90, min));
    }

    private String defaultText(int type, int team) {
        String name = str(teams.get(team), "name", "");
        return (type == 1 ? "هدف - " : "بطاقة صفراء - ") + name;
    }

    private JsonObject addComment(int goal, String comment, String username) {
        boolean found = false;
        for (Match m : matches.values()) for (Event e : m.events) found |= e.id == goal && e.type == 1;
        if (!found) throw new IllegalArgumentException("no such goal");
        if (comment.trim().isEmpty()) throw new IllegalArgumentException("empty comment");
        JsonObject c = new JsonObject();
        c.addProperty("id", ++lastCommentId);
        c.addProperty("goal_id", String.valueOf(goal));
        c.addProperty("username", username);
        c.addProperty("comment", comment);
        c.addProperty("date_created", stamp(Instant.now()));
        comments.add(c);
        JsonObject o = status(true, "");
        o.addProperty("id", lastCommentId);
        return o;
    }

    // ---- matches ----

    private JsonArray matchesJson(Predicate<Match> which) {
        List<Match> list = new ArrayList<>();
        for (Match m : matches.values()) if (which.test(m)) list.add(m);
        list.sort(Comparator.comparing((Match m) -> m.kickoff).thenComparingInt(m -> m.id));
        JsonArray a = new JsonArray();
        for (Match m : list) a.add(matchJson(m));
        return a;
    }

    private int goals(Match m, int team) {
        int n = 0;
        for (Event e : m.events) if (e.type == 1 && e.team == team) n++;
        return n;
    }

    private JsonObject matchJson(Match m) {
        ZonedDateTime k = m.kickoff.atZone(SERVER_CLOCK);
        JsonObject league = orEmpty(leagues.get(m.league));
        JsonObject t1 = orEmpty(teams.get(m.team1));
        JsonObject t2 = orEmpty(teams.get(m.team2));
        JsonObject o = new JsonObject();
        o.addProperty("live_id", m.id);
        o.addProperty("live_date", DATE.format(k));
        o.addProperty("live_h", String.valueOf(k.get(ChronoField.CLOCK_HOUR_OF_AMPM)));
        o.addProperty("live_m", String.format(Locale.US, "%02d", k.getMinute()));
        o.addProperty("live_pam", k.getHour() < 12 ? " AM" : " PM");
        o.addProperty("live_stu", String.valueOf(m.status));
        o.addProperty("live_dep", str(league, "name", ""));
        o.addProperty("dep_id", String.valueOf(m.league));
        o.addProperty("has_standings", num(league, "has_standings", 0));
        o.addProperty("live_team1", str(t1, "name", ""));
        o.addProperty("live_team2", str(t2, "name", ""));
        o.addProperty("team_id_a", String.valueOf(m.team1));
        o.addProperty("team_id_b", String.valueOf(m.team2));
        o.addProperty("team_logo_a", str(t1, "logo", ""));
        o.addProperty("team_logo_b", str(t2, "logo", ""));
        o.addProperty("live_re1", String.valueOf(goals(m, 1)));
        o.addProperty("live_re2", String.valueOf(goals(m, 2)));
        o.addProperty("live_pe1", String.valueOf(m.pen1));
        o.addProperty("live_pe2", String.valueOf(m.pen2));
        o.addProperty("live_m3", String.valueOf(m.added));
        o.addProperty("live_comm", m.commentator);
        o.addProperty("live_tv", str(channels.get(m.channel), "name", ""));
        o.addProperty("channel_id", m.channel);
        o.addProperty("live_stad", m.stadium.isEmpty() ? "1" : m.stadium);
        o.addProperty("live_role", m.round);
        Match first = matches.get(m.firstLeg);
        // the first leg's own score; the app swaps the two numbers for this match's sides
        o.addProperty("live_home", first == null ? "" : "(" + goals(first, 1) + "-" + goals(first, 2) + ")");
        o.addProperty("live_home_id", first == null ? 0 : first.id);
        List<Event> events = new ArrayList<>(m.events);
        events.sort(Comparator.comparingInt((Event e) -> e.minute).thenComparingInt(e -> e.id));
        JsonArray timeline = new JsonArray();
        for (Event e : events) {
            JsonObject t = new JsonObject();
            t.addProperty("id", e.id);
            t.addProperty("type", e.type);
            t.addProperty("team", e.team);
            t.addProperty("time", e.minute);
            t.addProperty("text", e.text);
            t.addProperty("date_added", stamp(m.kickoff.plus(e.minute, ChronoUnit.MINUTES)));
            timeline.add(t);
        }
        o.add("timeline", timeline);
        return o;
    }

    // ---- leagues ----

    /** A league by id, Arabic name or English name (the app sends the shown name as dep_id to getDepInfo). */
    private JsonObject league(String key) {
        if (key == null) return null;
        key = key.trim();
        for (JsonObject l : leagues.values()) {
            if (key.equals(String.valueOf(num(l, "id", 0))) || key.equals(str(l, "name", ""))
                    || key.equalsIgnoreCase(str(l, "name_en", ""))) return l;
        }
        return null;
    }

    /** The table: the data's earlier rounds plus this data's finished matches of the league. */
    private JsonArray standings(JsonObject league) {
        int id = num(league, "id", 0);
        Map<Integer, int[]> rows = new LinkedHashMap<>(); // play, win, draw, lose, for, against
        for (JsonElement e : array(league, "teams")) rows.put(e.getAsInt(), new int[6]);
        for (JsonObject b : objects(league, "standings")) {
            int[] r = rows.computeIfAbsent(num(b, "team", 0), t -> new int[6]);
            r[0] += num(b, "play", 0);
            r[1] += num(b, "win", 0);
            r[2] += num(b, "draw", 0);
            r[3] += num(b, "lose", 0);
            r[4] += num(b, "for", 0);
            r[5] += num(b, "against", 0);
        }
        for (Match m : matches.values()) {
            if (m.league != id || m.status != 0) continue;
            int a = goals(m, 1), b = goals(m, 2);
            result(rows.computeIfAbsent(m.team1, t -> new int[6]), a, b);
            result(rows.computeIfAbsent(m.team2, t -> new int[6]), b, a);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : rows.entrySet()) {
            int[] r = e.getValue();
            JsonObject t = orEmpty(teams.get(e.getKey()));
            JsonObject o = new JsonObject();
            o.addProperty("team_id", e.getKey());
            o.addProperty("team_name", str(t, "name", ""));
            o.addProperty("team_logo", str(t, "logo", ""));
            o.addProperty("play", r[0]);
            o.addProperty("win", r[1]);
            o.addProperty("draw", r[2]);
            o.addProperty("lose", r[3]);
            o.addProperty("dep_for", r[4]);
            o.addProperty("against", r[5]);
            o.addProperty("goals_diff", r[4] - r[5]);
            o.addProperty("points", 3 * r[1] + r[2]);
            list.add(o);
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> -num(o, "points", 0))
                .thenComparingInt(o -> -num(o, "goals_diff", 0))
                .thenComparingInt(o -> -num(o, "dep_for", 0))
                .thenComparingInt(o -> num(o, "team_id", 0)));
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static void result(int[] r, int scored, int conceded) {
        r[0]++;
        r[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        r[4] += scored;
        r[5] += conceded;
    }

    // ---- news and videos ----

    private JsonArray itemNews(String item, String type) {
        String key;
        switch (type) {
            case "match":
                key = "matches";
                break;
            case "team":
                key = "teams";
                break;
            case "dep": {
                key = "leagues";
                JsonObject l = league(item);
                item = l == null ? "" : String.valueOf(num(l, "id", 0));
                break;
            }
            case "news": {
                String id = item.trim();
                return newsJson(n -> id.equals(String.valueOf(num(n, "id", 0))));
            }
            default:
                return new JsonArray();
        }
        String id = item.trim();
        return newsJson(n -> {
            for (JsonElement e : array(n, key)) if (id.equals(e.getAsString())) return true;
            return false;
        });
    }

    private JsonArray newsJson(Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) if (which.test(n)) list.add(n);
        list.sort(Comparator.comparing((JsonObject n) -> times.get(n)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject n : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(n, "id", 0));
            o.addProperty("post_title", str(n, "title", ""));
            o.addProperty("post_date", stamp(times.get(n)));
            o.addProperty("post_image", str(n, "image", ""));
            o.addProperty("post_content", str(n, "content", ""));
            o.addProperty("image_thumb", str(n, "thumb", str(n, "image", "")));
            a.add(o);
        }
        return a;
    }

    private JsonArray videosJson(Predicate<JsonObject> which) {
        JsonArray a = new JsonArray();
        for (JsonObject v : videos) {
            if (!which.test(v)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", num(v, "id", 0));
            o.addProperty("video_title", str(v, "title", ""));
            o.addProperty("video_code", str(v, "url", ""));
            o.addProperty("video_image", str(v, "image", ""));
            a.add(o);
        }
        return a;
    }

    // ---- users and predictions ----

    /** success: exact score (3 points), almost: right winner or draw (1), fail (0), waiting: not finished. */
    private String predictionStatus(JsonObject p) {
        Match m = matches.get(num(p, "match", 0));
        if (m == null || m.status != 0) return "waiting";
        JsonArray s = p.getAsJsonArray("score");
        int a = s.get(0).getAsInt(), b = s.get(1).getAsInt(), x = goals(m, 1), y = goals(m, 2);
        if (a == x && b == y) return "success";
        return Integer.signum(a - b) == Integer.signum(x - y) ? "almost" : "fail";
    }

    private int points(int user) {
        int p = 0;
        for (JsonObject u : users) if (num(u, "id", 0) == user) p += num(u, "points", 0);
        for (JsonObject pr : predictions) {
            if (num(pr, "user", 0) != user) continue;
            String s = predictionStatus(pr);
            p += s.equals("success") ? 3 : s.equals("almost") ? 1 : 0;
        }
        return p;
    }

    private List<JsonObject> usersJson() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users) {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(u, "id", 0));
            o.addProperty("username", str(u, "username", ""));
            o.addProperty("points", String.valueOf(points(num(u, "id", 0))));
            list.add(o);
        }
        list.sort(Comparator.comparingInt((JsonObject o) -> -Integer.parseInt(str(o, "points", "0")))
                .thenComparingInt(o -> num(o, "id", 0)));
        return list;
    }

    private List<JsonObject> predictionsJson(int user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : predictions) if (num(p, "user", 0) == user) mine.add(p);
        mine.sort(Comparator.comparing((JsonObject p) -> times.get(p)).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : mine) {
            Match m = matches.get(num(p, "match", 0));
            if (m == null) continue;
            JsonObject t1 = orEmpty(teams.get(m.team1)), t2 = orEmpty(teams.get(m.team2));
            JsonArray s = p.getAsJsonArray("score");
            JsonObject o = new JsonObject();
            o.addProperty("team_a", s.get(0).getAsString());
            o.addProperty("team_b", s.get(1).getAsString());
            o.addProperty("date_created", stamp(times.get(p)));
            o.addProperty("live_team1", str(t1, "name", ""));
            o.addProperty("live_team2", str(t2, "name", ""));
            o.addProperty("team_logo_a", str(t1, "logo", ""));
            o.addProperty("team_logo_b", str(t2, "logo", ""));
            o.addProperty("live_re1", m.status == 1 ? "-" : String.valueOf(goals(m, 1)));
            o.addProperty("live_re2", m.status == 1 ? "-" : String.valueOf(goals(m, 2)));
            o.addProperty("prediction_status", predictionStatus(p));
            list.add(o);
        }
        return list;
    }

    /** Pages are counted from 0, PAGE items each. */
    private static JsonObject page(List<JsonObject> all, int page) {
        JsonArray items = new JsonArray();
        for (int i = page * PAGE; i >= 0 && i < Math.min(all.size(), (page + 1) * PAGE); i++) items.add(all.get(i));
        JsonObject o = items(items);
        o.addProperty("pages_count", (all.size() + PAGE - 1) / PAGE);
        return o;
    }

    // ---- helpers ----

    private String date(Instant t) {
        return DATE.format(t.atZone(zone));
    }

    private static String stamp(Instant t) {
        return STAMP.format(t.atZone(SERVER_CLOCK));
    }

    private static String keyword(Map<String, String> f) {
        return f.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
    }

    private static boolean has(String text, String lowerKeyword) {
        return text.toLowerCase(Locale.ROOT).contains(lowerKeyword);
    }

    private static int intField(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null) throw new IllegalArgumentException("missing " + name);
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name + ": " + v);
        }
    }

    static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        if (!message.isEmpty()) o.addProperty("message", message);
        return o;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private static JsonObject items(Collection<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return items(a);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }

    private static int num(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    private static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(o, k)) list.add(e.getAsJsonObject());
        return list;
    }
}
