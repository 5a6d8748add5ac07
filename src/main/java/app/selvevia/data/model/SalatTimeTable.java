/*
 * Holds one day's schedule as twenty independent strings: start and end pairs for several periods,
 * a single start for isha, sunrise and sunset, and next-day fajar and sunrise values. No field is
 * computed from another, and none is parsed or checked. SharedPrefUtils stores the whole object
 * with Gson, so the field names double as the keys of the saved JSON.
 */
package app.selvevia.data.model;

public class SalatTimeTable {
    /**
     * Gson writes these field names into the saved JSON and reads them back by the same names.
     * Renaming a field means an already stored value for it is no longer loaded, and it stays null
     * after the next load. Every field starts as null.
     */
    private String fajarStart, fajarEnd,
            ishrakStart, ishrakEnd,
            chashtStart, chashtEnd,
            joharStart, joharEnd,
            asarStart, asarEnd,
            magreebStart, magreebEnd,
            ishaStart,
            tahajjudStart,tahajjudEnd,
            sunrise,sunset,
            tomorrowFajarStart,tomorrowFajarEnd,
            tomorrowSunrise;

    /**
     * Takes twenty positional String arguments of the same type, so passing two of them in the
     * wrong order still compiles and silently stores values under the wrong fields. The order is
     * today's periods from fajar to isha, then tahajjud, sunrise and sunset, then the three
     * next-day values.
     */
    public SalatTimeTable(String fajarStart, String fajarEnd, String ishrakStart, String ishrakEnd, String chashtStart, String chashtEnd, String joharStart, String joharEnd, String asarStart, String asarEnd, String magreebStart, String magreebEnd, String ishaStart, String tahajjudStart, String tahajjudEnd, String sunrise, String sunset, String tomorrowFajarStart, String tomorrowFajarEnd, String tomorrowSunrise) {
        this.fajarStart = fajarStart;
        this.fajarEnd = fajarEnd;
        this.ishrakStart = ishrakStart;
        this.ishrakEnd = ishrakEnd;
        this.chashtStart = chashtStart;
        this.chashtEnd = chashtEnd;
        this.joharStart = joharStart;
        this.joharEnd = joharEnd;
        this.asarStart = asarStart;
        this.asarEnd = asarEnd;
        this.magreebStart = magreebStart;
        this.magreebEnd = magreebEnd;
        this.ishaStart = ishaStart;
        this.tahajjudStart = tahajjudStart;
        this.tahajjudEnd = tahajjudEnd;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.tomorrowFajarStart = tomorrowFajarStart;
        this.tomorrowFajarEnd = tomorrowFajarEnd;
        this.tomorrowSunrise = tomorrowSunrise;
    }

    /**
     * Leaves every field null. SharedPrefUtils returns an object built this way whenever nothing
     * is stored or the stored JSON fails to parse, so readers of any getter must expect null.
     */
    public SalatTimeTable() {
    }

    /**
     * Getters return the stored string unchanged. They may return null if the field was never set
     * or was missing from the loaded JSON.
     */
    public String getAsarEnd() {
        return asarEnd;
    }

    public String getAsarStart() {
        return asarStart;
    }

    public String getChashtEnd() {
        return chashtEnd;
    }

    public String getChashtStart() {
        return chashtStart;
    }

    public String getFajarEnd() {
        return fajarEnd;
    }

    public String getFajarStart() {
        return fajarStart;
    }

    public String getIshaStart() {
        return ishaStart;
    }

    public String getIshrakEnd() {
        return ishrakEnd;
    }

    public String getIshrakStart() {
        return ishrakStart;
    }

    public String getJoharEnd() {
        return joharEnd;
    }

    public String getJoharStart() {
        return joharStart;
    }

    public String getMagreebEnd() {
        return magreebEnd;
    }

    public String getMagreebStart() {
        return magreebStart;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTahajjudEnd() {
        return tahajjudEnd;
    }

    public String getTahajjudStart() {
        return tahajjudStart;
    }

    public String getTomorrowFajarEnd() {
        return tomorrowFajarEnd;
    }

    public String getTomorrowFajarStart() {
        return tomorrowFajarStart;
    }

    public String getTomorrowSunrise() {
        return tomorrowSunrise;
    }

    /**
     * Setters replace a single field. They do not validate the text or keep it consistent with the
     * matching start or end field, so a start can be left later than its end.
     */
    public void setAsarEnd(String asarEnd) {
        this.asarEnd = asarEnd;
    }

    public void setAsarStart(String asarStart) {
        this.asarStart = asarStart;
    }

    public void setChashtEnd(String chashtEnd) {
        this.chashtEnd = chashtEnd;
    }

    public void setChashtStart(String chashtStart) {
        this.chashtStart = chashtStart;
    }

    public void setFajarEnd(String fajarEnd) {
        this.fajarEnd = fajarEnd;
    }

    public void setFajarStart(String fajarStart) {
        this.fajarStart = fajarStart;
    }

    public void setIshaStart(String ishaStart) {
        this.ishaStart = ishaStart;
    }

    public void setIshrakEnd(String ishrakEnd) {
        this.ishrakEnd = ishrakEnd;
    }

    public void setIshrakStart(String ishrakStart) {
        this.ishrakStart = ishrakStart;
    }

    public void setJoharEnd(String joharEnd) {
        this.joharEnd = joharEnd;
    }

    public void setJoharStart(String joharStart) {
        this.joharStart = joharStart;
    }

    public void setMagreebEnd(String magreebEnd) {
        this.magreebEnd = magreebEnd;
    }

    public void setMagreebStart(String magreebStart) {
        this.magreebStart = magreebStart;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTahajjudEnd(String tahajjudEnd) {
        this.tahajjudEnd = tahajjudEnd;
    }

    public void setTahajjudStart(String tahajjudStart) {
        this.tahajjudStart = tahajjudStart;
    }

    public void setTomorrowFajarEnd(String tomorrowFajarEnd) {
        this.tomorrowFajarEnd = tomorrowFajarEnd;
    }

    public void setTomorrowFajarStart(String tomorrowFajarStart) {
        this.tomorrowFajarStart = tomorrowFajarStart;
    }

    public void setTomorrowSunrise(String tomorrowSunrise) {
        this.tomorrowSunrise = tomorrowSunrise;
    }

    /**
     * Lists all twenty fields in the same order as the constructor. A field that was never set is
     * printed as the text null, so the output shows which values a loaded table is missing.
     */
    @Override
    public String toString() {
        return "SalatTimeTable{" +
                "fajarStart=" + fajarStart +
                ", fajarEnd=" + fajarEnd +
                ", ishrakStart=" + ishrakStart +
                ", ishrakEnd=" + ishrakEnd +
                ", chashtStart=" + chashtStart +
                ", chashtEnd=" + chashtEnd +
                ", joharStart=" + joharStart +
                ", joharEnd=" + joharEnd +
                ", asarStart=" + asarStart +
                ", asarEnd=" + asarEnd +
                ", magreebStart=" + magreebStart +
                ", magreebEnd=" + magreebEnd +
                ", ishaStart=" + ishaStart +
                ", tahajjudStart=" + tahajjudStart +
                ", tahajjudEnd=" + tahajjudEnd +
                ", sunrise=" + sunrise +
                ", sunset=" + sunset +
                ", tomorrowFajarStart=" + tomorrowFajarStart +
                ", tomorrowFajarEnd=" + tomorrowFajarEnd +
                ", tomorrowSunrise=" + tomorrowSunrise +
                '}';
    }
}
