/*
 * Pairs a stream title with its time text, both set once by the constructor.
 */
package app.ui.model;

public class LiveStream {
    private String title;
    private String time;

    public LiveStream(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
