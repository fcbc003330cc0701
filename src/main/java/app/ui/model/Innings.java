/*
 * Holds one innings of a scorecard: the team name, its runs, wickets and overs as text, an Extras
 * record, the yet-to-bat text and the batting, bowling and fall-of-wicket lists.
 */
package app.ui.model;

import java.util.List;

public class Innings {
    private String teamName;
    private String runs;
    private String wickets;
    private String overs;
    private Extras extras;
    private String yetToBat;
    private List<BattingEntry> batting;
    private List<BowlingEntry> bowling;
    private List<FallOfWicket> fallOfWickets;

    /**
     * Keeps every argument as passed, with no null check; the list getters return those same
     * lists, so changes a caller makes to one show in this innings.
     */
    public Innings(String teamName, String runs, String wickets, String overs, Extras extras, String yetToBat, List<BattingEntry> batting, List<BowlingEntry> bowling, List<FallOfWicket> fallOfWickets) {
        this.teamName = teamName;
        this.runs = runs;
        this.wickets = wickets;
        this.overs = overs;
        this.extras = extras;
        // yetToBat is one text value rather than a list of players.
        this.yetToBat = yetToBat;
        this.batting = batting;
        this.bowling = bowling;
        this.fallOfWickets = fallOfWickets;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getOvers() {
        return overs;
    }

    public Extras getExtras() {
        return extras;
    }

    public String getYetToBat() {
        return yetToBat;
    }

    public List<BattingEntry> getBatting() {
        return batting;
    }

    public List<BowlingEntry> getBowling() {
        return bowling;
    }

    public List<FallOfWicket> getFallOfWickets() {
        return fallOfWickets;
    }
}
