/*
 * Pairs a title with a list of MatchInfo; the list passed in is the one getMatches returns, so
 * changes to it show through.
 */
package app.ui.model;

import java.util.ArrayList;

public class FixtureGroup {
    private String title;
    private ArrayList<MatchInfo> matches;

    public FixtureGroup(String title, ArrayList<MatchInfo> matches) {
        this.title = title;
        this.matches = matches;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<MatchInfo> getMatches() {
        return matches;
    }
}
