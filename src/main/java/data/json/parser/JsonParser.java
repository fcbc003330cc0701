/*
 * Turns JSON text from the app's feeds into model lists and maps with org.json. Each public method
 * reads one feed shape: some take a top-level array, others an object. Required fields use getX
 * and throw JSONException when absent, failing the whole parse. Optional ones use optString, which
 * gives an empty string, or text, which gives null. Helpers keep shared per-item rules in one
 * place, and parseTeams builds on parseTeamList.
 */
package data.json.parser;

import app.ui.model.BattingEntry;
import app.ui.model.BowlingEntry;
import app.ui.model.Extras;
import app.ui.model.FallOfWicket;
import app.ui.model.Fixture;
import app.ui.model.FixtureGroup;
import app.ui.model.Innings;
import app.ui.model.MatchInfo;
import app.ui.model.MatchItem;
import app.ui.model.MatchLink;
import app.ui.model.MatchScorecard;
import app.ui.model.NewsItem;
import app.ui.model.Player;
import app.ui.model.PointTableItem;
import app.ui.model.RankingItem;
import app.ui.model.SquadInfo;
import app.ui.model.Team;
import app.ui.model.TeamInfo;
import app.ui.model.TeamScore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the app's feeds. Field names follow the model getters; a malformed body throws, and the
 * calling task turns that into a null result.
 */
public class JsonParser {

    /** The value of a field, or null when it is missing or JSON null. */
    private static String text(JSONObject object, String name) {
        // isNull is true for both a missing key and JSON null, so both become null. Any other
        // value comes back in string form, for example the number 5 gives "5".
        return object.isNull(name) ? null : object.optString(name);
    }

    public static ArrayList<MatchItem> parseMatches(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<MatchItem> matches = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // scores may be absent or hold fewer than two entries. optJSONObject returns null for
            // a missing index, and parseTeamScore maps null to a null TeamScore, so a match with
            // one score gets a null second score.
            JSONArray scores = o.optJSONArray("scores");
            // matchId, dataPath and both team names are required; one missing field throws and
            // fails the whole list, not just this match.
            matches.add(new MatchItem(o.getString("matchId"), o.getString("dataPath"), o.optString("tourName"),
                    o.optString("venue"), o.optString("time"), o.optString("status"), o.getString("team1Name"),
                    o.getString("team2Name"), text(o, "team1Detail"), text(o, "team1Extra"), text(o, "team2Detail"),
                    parseTeamScore(scores == null ? null : scores.optJSONObject(0)),
                    parseTeamScore(scores == null ? null : scores.optJSONObject(1))));
        }
        return matches;
    }

    private static TeamScore parseTeamScore(JSONObject o) {
        // Fields missing inside a present score object become empty strings.
        return o == null ? null : new TeamScore(o.optString("teamName"), o.optString("scoreText"));
    }

    /** The schedule calendar: groups of matches under a title. */
    public static ArrayList<FixtureGroup> parseFixtures(String json) throws JSONException {
        JSONArray groups = new JSONArray(json);
        ArrayList<FixtureGroup> result = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            // Each group needs a matches array and a title; an empty matches array gives a group
            // with no matches.
            JSONArray array = group.getJSONArray("matches");
            ArrayList<MatchInfo> matches = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject o = array.getJSONObject(j);
                matches.add(new MatchInfo(o.optString("description"), o.optString("date"), o.optString("time"),
                        o.optString("venue")));
            }
            result.add(new FixtureGroup(group.getString("title"), matches));
        }
        return result;
    }

    /** The calendar's matches of one series, with team names taken from the series' teams. */
    public static ArrayList<Fixture> parseFixtures(String json, String seriesId, HashMap<String, Team> teams)
            throws JSONException {
        JSONArray groups = new JSONArray(json);
        ArrayList<Fixture> result = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray array = groups.getJSONObject(i).getJSONArray("matches");
            for (int j = 0; j < array.length(); j++) {
                JSONObject o = array.getJSONObject(j);
                // optString gives "" when seriesId is missing, so such matches are skipped unless
                // the wanted id is itself "". A null seriesId skips every match.
                if (!o.optString("seriesId").equals(seriesId)) {
                    continue;
                }
                // A team id that is absent from the match or missing from the map gives a null
                // team and therefore a null name, while the id string is still passed on.
                Team team1 = teams.get(o.optString("team1Id"));
                Team team2 = teams.get(o.optString("team2Id"));
                // The first field joins date and time, for example "12 Mar" and "14:00" give "12
                // Mar, 14:00"; with both missing it is ", ".
                result.add(new Fixture(o.optString("date") + ", " + o.optString("time"), o.optString("date"),
                        o.optString("venue"), o.optString("startTime"), o.optString("time"),
                        o.optString("team1Id"), team1 == null ? null : team1.getName(),
                        o.optString("team2Id"), team2 == null ? null : team2.getName()));
            }
        }
        return result;
    }

    /** The backend's fixture list. */
    public static ArrayList<Fixture> parseFixtureList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<Fixture> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            result.add(new Fixture(o.optString("dateTime"), o.optString("date"), o.optString("timeInfo"),
                    o.optString("startTime"), o.optString("scheduledTime"), o.optString("team1Id"),
                    o.getString("team1Name"), o.optString("team2Id"), o.getString("team2Name")));
        }
        return result;
    }

    public static ArrayList<NewsItem> parseNews(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<NewsItem> news = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Only title is required; the other three default to "".
            news.add(new NewsItem(o.getString("title"), o.optString("subtitle"), o.optString("summary"),
                    o.optString("imageUrl")));
        }
        return news;
    }

    public static MatchScorecard parseScorecard(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        ArrayList<Player> players = new ArrayList<>();
        JSONArray array = root.getJSONArray("players");
        for (int i = 0; i < array.length(); i++) {
            // Each player needs both id and name, and the list keeps feed order.
            players.add(new Player(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")));
        }
        List<Innings> innings = new ArrayList<>();
        array = root.getJSONArray("innings");
        for (int i = 0; i < array.length(); i++) {
            innings.add(parseInnings(array.getJSONObject(i)));
        }
        // team1, team2, players and innings must all be present; result defaults to "".
        return new MatchScorecard(parseTeamInfo(root.getJSONObject("team1")), parseTeamInfo(root.getJSONObject("team2")),
                players, innings, root.optString("result"));
    }

    private static TeamInfo parseTeamInfo(JSONObject o) throws JSONException {
        List<String> ids = new ArrayList<>();
        JSONArray array = o.getJSONArray("playerIds");
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getString(i));
        }
        return new TeamInfo(o.getString("name"), ids);
    }

    private static Innings parseInnings(JSONObject o) throws JSONException {
        // extras is optional: a missing or non-object value gives null Extras rather than an
        // object of empty strings.
        JSONObject e = o.optJSONObject("extras");
        Extras extras = e == null ? null : new Extras(e.optString("total"), e.optString("byes"), e.optString("wides"),
                e.optString("noBalls"), e.optString("legByes"));
        List<BattingEntry> batting = new ArrayList<>();
        // batting and bowling are required arrays, and every entry must carry a playerId.
        JSONArray array = o.getJSONArray("batting");
        for (int i = 0; i < array.length(); i++) {
            JSONObject b = array.getJSONObject(i);
            batting.add(new BattingEntry(b.getString("playerId"), b.optString("runs"), b.optString("balls"),
                    b.optString("fours"), b.optString("sixes"), b.optString("status")));
        }
        List<BowlingEntry> bowling = new ArrayList<>();
        array = o.getJSONArray("bowling");
        for (int i = 0; i < array.length(); i++) {
            JSONObject b = array.getJSONObject(i);
            bowling.add(new BowlingEntry(b.getString("playerId"), b.optString("overs"), b.optString("maidens"),
                    b.optString("runs"), b.optString("wickets"), b.optString("wides"), b.optString("noBalls")));
        }
        List<FallOfWicket> wickets = new ArrayList<>();
        // fallOfWickets is optional; the null check in the loop condition turns a missing array
        // into an empty list.
        array = o.optJSONArray("fallOfWickets");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject f = array.getJSONObject(i);
            wickets.add(new FallOfWicket(f.getString("playerId"), f.optString("wicketNumber"), f.optString("score"),
                    f.optString("over")));
        }
        return new Innings(o.optString("teamName"), o.optString("runs"), o.optString("wickets"), o.optString("overs"),
                extras, text(o, "yetToBat"), batting, bowling, wickets);
    }

    /** A series feed's teams by id. */
    public static HashMap<String, Team> parseTeams(String json) throws JSONException {
        HashMap<String, Team> teams = new HashMap<>();
        // A repeated id keeps the last team, since put overwrites.
        for (Team team : parseTeamList(json)) {
            teams.put(team.getId(), team);
        }
        return teams;
    }

    public static ArrayList<Team> parseTeamList(String json) throws JSONException {
        // The top level is an object whose teams array is required; parseSquad reads the same
        // shape.
        JSONArray array = new JSONObject(json).getJSONArray("teams");
        ArrayList<Team> teams = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            teams.add(new Team(array.getJSONObject(i).getString("id"), array.getJSONObject(i).getString("name")));
        }
        return teams;
    }

    /** The squad of one team in a series feed; empty when the team is not there. */
    public static ArrayList<SquadInfo> parseSquad(String json, String teamId) throws JSONException {
        JSONArray array = new JSONObject(json).getJSONArray("teams");
        ArrayList<SquadInfo> squad = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Every team with a matching id contributes, so duplicate ids concatenate their
            // squads. No match gives an empty list, and a null teamId matches nothing.
            if (!array.getJSONObject(i).getString("id").equals(teamId)) {
                continue;
            }
            JSONArray players = array.getJSONObject(i).getJSONArray("squad");
            for (int j = 0; j < players.length(); j++) {
                JSONObject o = players.getJSONObject(j);
                // imageName is optional and defaults to "".
                squad.add(new SquadInfo(o.getString("name"), o.optString("imageName")));
            }
        }
        return squad;
    }

    public static ArrayList<PointTableItem> parsePointTable(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<PointTableItem> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // teamName is required; all figures are kept as strings, so a net run rate of 1.25
            // becomes "1.25".
            rows.add(new PointTableItem(o.getString("teamName"), o.optString("played"), o.optString("won"),
                    o.optString("lost"), o.optString("tied"), o.optString("noResult"), o.optString("points"),
                    o.optString("netRunRate")));
        }
        return rows;
    }

    /** The backend's running series. */
    public static ArrayList<MatchLink> parseLiveScores(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<MatchLink> links = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // title and seriesId are required; imageUrl is optional.
            links.add(new MatchLink(o.getString("title"), o.optString("imageUrl"), o.getString("seriesId")));
        }
        return links;
    }

    /**
     * Team and player ranks share one shape and one parser.
     */
    public static HashMap<String, HashMap<String, ArrayList<RankingItem>>> parseTeamRanks(String json)
            throws JSONException {
        return parseRanks(json);
    }

    public static HashMap<String, HashMap<String, ArrayList<RankingItem>>> parsePlayerRanks(String json)
            throws JSONException {
        return parseRanks(json);
    }

    /** Match type (TEST, ODI, T20) to category key to rows. */
    private static HashMap<String, HashMap<String, ArrayList<RankingItem>>> parseRanks(String json)
            throws JSONException {
        JSONObject root = new JSONObject(json);
        HashMap<String, HashMap<String, ArrayList<RankingItem>>> ranks = new HashMap<>();
        // The result maps are HashMaps and keep no feed order, so callers must look up by type and
        // category rather than iterate.
        for (Iterator<String> types = root.keys(); types.hasNext(); ) {
            String type = types.next();
            // Every value under a type must be an object, and every value under a category must be
            // an array; anything else throws.
            JSONObject categories = root.getJSONObject(type);
            HashMap<String, ArrayList<RankingItem>> byCategory = new HashMap<>();
            for (Iterator<String> keys = categories.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray array = categories.getJSONArray(key);
                ArrayList<RankingItem> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // playerName is required for every row, team rankings included.
                    items.add(new RankingItem(o.optString("rank"), o.getString("playerName"), o.optString("country"),
                            o.optString("average"), o.optString("points")));
                }
                byCategory.put(key, items);
            }
            ranks.put(type, byCategory);
        }
        return ranks;
    }

    public static int parseCount(String json) throws JSONException {
        // Throws when count is missing or cannot be read as an int.
        return new JSONObject(json).getInt("count");
    }
}
