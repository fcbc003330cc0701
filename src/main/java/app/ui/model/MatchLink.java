/*
 * Refers to a series: a display title, an image URL and the series id, all fixed by the
 * constructor and read through getters.
 */
package app.ui.model;

public class MatchLink {
    private String title;
    private String imageUrl;
    private String seriesId;

    public MatchLink(String title, String imageUrl, String seriesId) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.seriesId = seriesId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSeriesId() {
        return seriesId;
    }
}
