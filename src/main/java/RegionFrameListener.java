/**
 * Menu commands a frame answers: pick and open a file, save, or export IGES.
 */
public interface RegionFrameListener {

    public void open();

    public void save();

    public void export_IGES();

}
