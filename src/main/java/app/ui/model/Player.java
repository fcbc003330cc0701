/*
 * Maps a player id to a display name, both fixed at construction.
 */
package app.ui.model;

public class Player {
    private String id;
    private String name;

    public Player(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
