/*
 * Holds one entry of a match list: an id and a data path, tour, venue, time and status text, both
 * team names with per-team detail text, and a TeamScore for each side.
 */
package app.ui.model;

public class MatchItem {
    private String matchId;
    private String dataPath;
    private String tourName;
    private String venue;
    private String time;
    private String status;
    private String team1Name;
    private String team2Name;
    /**
     * There are team1Detail, team1Extra and team2Detail but no team2Extra, so the two sides are
     * not stored alike.
     */
    private String team1Detail;
    private String team1Extra;
    private String team2Detail;
    /**
     * Scores are kept as TeamScore objects named first and second, each with its own team name,
     * separate from team1Name and team2Name.
     */
    private TeamScore firstTeamScore;
    private TeamScore secondTeamScore;

    /**
     * Thirteen parameters in field order; all but the last two are Strings, so swapped arguments
     * still compile.
     */
    public MatchItem(String matchId, String dataPath, String tourName, String venue, String time, String status, String team1Name, String team2Name, String team1Detail, String team1Extra, String team2Detail, TeamScore firstTeamScore, TeamScore secondTeamScore) {
        this.matchId = matchId;
        this.dataPath = dataPath;
        this.tourName = tourName;
        this.venue = venue;
        this.time = time;
        this.status = status;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.team1Detail = team1Detail;
        this.team1Extra = team1Extra;
        this.team2Detail = team2Detail;
        this.firstTeamScore = firstTeamScore;
        this.secondTeamScore = secondTeamScore;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getTourName() {
        return tourName;
    }

    public String getVenue() {
        return venue;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam1Detail() {
        return team1Detail;
    }

    public String getTeam1Extra() {
        return team1Extra;
    }

    public String getTeam2Detail() {
        return team2Detail;
    }

    public TeamScore getFirstTeamScore() {
        return firstTeamScore;
    }

    public TeamScore getSecondTeamScore() {
        return secondTeamScore;
    }
}
