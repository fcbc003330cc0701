/*
 * Holds one batting row of an innings as text: player id, runs, balls, fours, sixes and status,
 * each set only by the constructor and read back through getters.
 */
package app.ui.model;

public class BattingEntry {
    private String playerId;
    private String runs;
    private String balls;
    private String fours;
    private String sixes;
    private String status;

    /**
     * Keeps each argument as passed, with no parsing or null check.
     */
    public BattingEntry(String playerId, String runs, String balls, String fours, String sixes, String status) {
        this.playerId = playerId;
        this.runs = runs;
        this.balls = balls;
        this.fours = fours;
        this.sixes = sixes;
        this.status = status;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getRuns() {
        return runs;
    }

    public String getBalls() {
        return balls;
    }

    public String getFours() {
        return fours;
    }

    public String getSixes() {
        return sixes;
    }

    public String getStatus() {
        return status;
    }
}
