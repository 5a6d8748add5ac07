/*
 * Groups a name with a start and an end time. All three are plain strings, stored as given with no
 * parsing or checks, and the empty constructor leaves all of them null until the setters fill
 * them.
 */
package app.selvevia.data.model;

public class SalatTime {
    private String salatName, waqtoStart, waqtoEnd;

    /**
     * The two time arguments come after the name, and nothing checks that the start is before the
     * end.
     */
    public SalatTime(String salatName, String waqtoStart, String waqtoEnd) {
        this.salatName = salatName;
        this.waqtoStart = waqtoStart;
        this.waqtoEnd = waqtoEnd;
    }

    public SalatTime() {
    }

    public String getSalatName() {
        return salatName;
    }

    public String getWaqtoEnd() {
        return waqtoEnd;
    }

    public String getWaqtoStart() {
        return waqtoStart;
    }

    public void setSalatName(String salatName) {
        this.salatName = salatName;
    }

    public void setWaqtoEnd(String waqtoEnd) {
        this.waqtoEnd = waqtoEnd;
    }

    public void setWaqtoStart(String waqtoStart) {
        this.waqtoStart = waqtoStart;
    }
}
