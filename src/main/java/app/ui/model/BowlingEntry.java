/*
 * Holds one bowling row of an innings as text: player id, overs, maidens, runs, wickets, wides and
 * no-balls, set only by the constructor with no setters to change them.
 */
package app.ui.model;

public class BowlingEntry {
    private String playerId;
    private String overs;
    private String maidens;
    private String runs;
    private String wickets;
    private String wides;
    private String noBalls;

    /**
     * Stores the seven strings in order; since all share one type, a call that swaps two of them
     * still compiles.
     */
    public BowlingEntry(String playerId, String overs, String maidens, String runs, String wickets, String wides, String noBalls) {
        this.playerId = playerId;
        this.overs = overs;
        this.maidens = maidens;
        this.runs = runs;
        this.wickets = wickets;
        this.wides = wides;
        this.noBalls = noBalls;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getOvers() {
        return overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getRuns() {
        return runs;
    }

    public String getWickets() {
        return wickets;
    }

    public String getWides() {
        return wides;
    }

    public String getNoBalls() {
        return noBalls;
    }
}
