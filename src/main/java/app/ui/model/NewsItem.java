/*
 * One news story for listing: title, subtitle, summary text and image URL, each set once by the
 * constructor and read through getters.
 */
package app.ui.model;

public class NewsItem {
    private String title;
    private String subtitle;
    private String summary;
    /**
     * The image URL is kept as a plain string; it is neither checked nor loaded here.
     */
    private String imageUrl;

    public NewsItem(String title, String subtitle, String summary, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
