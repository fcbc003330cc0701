/*
 * A drawer row whose only field, its title, is set through setTitle after construction.
 */
package app.ui.model;

public class NavDrawerItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
