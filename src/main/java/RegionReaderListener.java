/**
 * Loads the file at the given path and shows it; RegionReader implements it.
 */
public interface RegionReaderListener {

    public void open(String filename);

}
