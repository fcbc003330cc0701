/*
 * Holds an innings' extras as text: a total plus byes, wides, no-balls and leg-byes, fixed at
 * construction.
 */
package app.ui.model;

public class Extras {
    private String total;
    private String byes;
    private String wides;
    private String noBalls;
    private String legByes;

    /**
     * The total is taken as given and not computed from the four parts, so it can disagree with
     * them.
     */
    public Extras(String total, String byes, String wides, String noBalls, String legByes) {
        this.total = total;
        this.byes = byes;
        this.wides = wides;
        this.noBalls = noBalls;
        this.legByes = legByes;
    }

    public String getTotal() {
        return total;
    }

    public String getByes() {
        return byes;
    }

    public String getWides() {
        return wides;
    }

    public String getNoBalls() {
        return noBalls;
    }

    public String getLegByes() {
        return legByes;
    }
}
