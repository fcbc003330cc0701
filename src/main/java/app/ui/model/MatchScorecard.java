/*
 * Holds a whole match scorecard: both teams' TeamInfo, the list of players, the innings and the
 * result text.
 */
package app.ui.model;

import java.util.ArrayList;
import java.util.List;

public class MatchScorecard {
    private TeamInfo team1;
    private TeamInfo team2;
    /**
     * TeamInfo and the batting, bowling and wicket rows hold player ids as strings, while names
     * are held only in this Player list.
     */
    private ArrayList<Player> players;
    private List<Innings> innings;
    private String result;

    public MatchScorecard(TeamInfo team1, TeamInfo team2, ArrayList<Player> players, List<Innings> innings, String result) {
        this.team1 = team1;
        this.team2 = team2;
        this.players = players;
        this.innings = innings;
        this.result = result;
    }

    public TeamInfo getTeam1() {
        return team1;
    }

    public TeamInfo getTeam2() {
        return team2;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    public List<Innings> getInnings() {
        return innings;
    }

    public String getResult() {
        return result;
    }
}
