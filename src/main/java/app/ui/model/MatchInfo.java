/*
 * Describes one match for listing: a description plus date, time and venue text, all set by the
 * constructor; FixtureGroup holds lists of these.
 */
package app.ui.model;

public class MatchInfo {
    private String description;
    private String date;
    private String time;
    private String venue;

    public MatchInfo(String description, String date, String time, String venue) {
        this.description = description;
        this.date = date;
        this.time = time;
        this.venue = venue;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }
}
