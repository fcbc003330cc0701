/*
 * Pairs a team name with its score as one text string, fixed at construction.
 */
package app.ui.model;

public class TeamScore {
    private String teamName;
    private String scoreText;

    public TeamScore(String teamName, String scoreText) {
        this.teamName = teamName;
        this.scoreText = scoreText;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getScoreText() {
        return scoreText;
    }
}
