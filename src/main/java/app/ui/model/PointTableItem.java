/*
 * One team's row of a points table: name, played, won, lost, tied, no-result, points and net run
 * rate, all as text set by the constructor.
 */
package app.ui.model;

public class PointTableItem {
    private String teamName;
    private String played;
    private String won;
    private String lost;
    private String tied;
    private String noResult;
    private String points;
    /**
     * Net run rate stays a string, so sorting by it as a number needs it parsed first.
     */
    private String netRunRate;

    /**
     * Eight String parameters in field order; the counts are not checked to add up to played.
     */
    public PointTableItem(String teamName, String played, String won, String lost, String tied, String noResult, String points, String netRunRate) {
        this.teamName = teamName;
        this.played = played;
        this.won = won;
        this.lost = lost;
        this.tied = tied;
        this.noResult = noResult;
        this.points = points;
        this.netRunRate = netRunRate;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getTied() {
        return tied;
    }

    public String getNoResult() {
        return noResult;
    }

    public String getPoints() {
        return points;
    }

    public String getNetRunRate() {
        return netRunRate;
    }
}
