/*
 * Pairs a team id with its display name, both fixed at construction.
 */
package app.ui.model;

public class Team {
    private String id;
    private String name;

    public Team(String id, String name) {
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
