package nl.valsalin.strandapp.denhaag.model.wrapper;

/**
 * The open state of one landmark from the API.
 */
public class LandmarkStatusWrapper {

    private int id;

    /**
     * Null when the API knows no status, which LandmarkStatus.fromBoolean reads as UNKNOWN.
     */
    private Boolean open;

    public int getId() {
        return id;
    }

    public Boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "LandmarkStatus: id=" + id + ", open=" + open;
    }

}
