/*
 * Holds one scheduled match as text: several forms of its timing and each side's id and name,
 * fixed at construction and read through getters.
 */
package app.ui.model;

public class Fixture {
    /**
     * dateTime, date, timeInfo, startTime and scheduledTime are separate strings; the class
     * derives none from another, so the caller must supply each.
     */
    private String dateTime;
    private String date;
    private String timeInfo;
    private String startTime;
    private String scheduledTime;
    private String team1Id;
    private String team1Name;
    private String team2Id;
    private String team2Name;

    /**
     * Nine String parameters in field order; for each side the team id comes before its name.
     */
    public Fixture(String dateTime, String date, String timeInfo, String startTime, String scheduledTime, String team1Id, String team1Name, String team2Id, String team2Name) {
        this.dateTime = dateTime;
        this.date = date;
        this.timeInfo = timeInfo;
        this.startTime = startTime;
        this.scheduledTime = scheduledTime;
        this.team1Id = team1Id;
        this.team1Name = team1Name;
        this.team2Id = team2Id;
        this.team2Name = team2Name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return date;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public String getTeam2Name() {
        return team2Name;
    }
}
