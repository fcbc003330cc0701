/*
 * Records one fall of wicket as text: the player id, the wicket number, the score and the over,
 * all set by the constructor.
 */
package app.ui.model;

public class FallOfWicket {
    private String playerId;
    private String wicketNumber;
    private String score;
    private String over;

    /**
     * No field is parsed or checked.
     */
    public FallOfWicket(String playerId, String wicketNumber, String score, String over) {
        this.playerId = playerId;
        this.wicketNumber = wicketNumber;
        this.score = score;
        this.over = over;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getWicketNumber() {
        return wicketNumber;
    }

    public String getScore() {
        return score;
    }

    public String getOver() {
        return over;
    }
}
