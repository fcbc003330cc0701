/*
 * Pairs a name with an image name, both set once in the constructor and read through getters.
 */
package app.ui.model;

public class SquadInfo {
    private String name;
    private String imageName;

    public SquadInfo(String name, String imageName) {
        this.name = name;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public String getImageName() {
        return imageName;
    }
}
