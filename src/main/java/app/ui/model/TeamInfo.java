/*
 * A team's name and the ids of its players; the id list is kept by reference and returned as is by
 * getPlayerIds.
 */
package app.ui.model;

import java.util.List;

public class TeamInfo {
    private String name;
    private List<String> playerIds;

    public TeamInfo(String name, List<String> playerIds) {
        this.name = name;
        this.playerIds = playerIds;
    }

    public String getName() {
        return name;
    }

    public List<String> getPlayerIds() {
        return playerIds;
    }
}
