/*
 * One row of a player ranking: rank, player name, country, average and points, each kept as text
 * from the constructor.
 */
package app.ui.model;

public class RankingItem {
    /**
     * rank is a string, so ordering rows by it as text would put 10 before 2.
     */
    private String rank;
    private String playerName;
    private String country;
    private String average;
    private String points;

    public RankingItem(String rank, String playerName, String country, String average, String points) {
        this.rank = rank;
        this.playerName = playerName;
        this.country = country;
        this.average = average;
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getCountry() {
        return country;
    }

    public String getAverage() {
        return average;
    }

    public String getPoints() {
        return points;
    }
}
