/*
 * A schedule entry holding a title, a series domain and a series URL, fixed by the constructor and
 * read through getters.
 */
package app.ui.model;

public class ScheduleItem {
    private String title;
    private String seriesDomain;
    private String seriesUrl;

    public ScheduleItem(String title, String seriesDomain, String seriesUrl) {
        this.title = title;
        this.seriesDomain = seriesDomain;
        this.seriesUrl = seriesUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSeriesDomain() {
        return seriesDomain;
    }

    public String getSeriesUrl() {
        return seriesUrl;
    }
}
