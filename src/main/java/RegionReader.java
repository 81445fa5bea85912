/*
 * Starts the program in two modes: with no arguments it registers for macOS application events and
 * opens a default file in a window; with arguments it loads the last one and prints statistics
 * without a window. open serves both the app events and RegionFrame's Open item through
 * RegionReaderListener.
 */
import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

public class RegionReader extends ApplicationAdapter implements RegionReaderListener {
    public static void main(String[] args) {
        int args_count = args.length;
        if (args_count == 0) {
            RegionReader r = new RegionReader();
            Application.getApplication().addApplicationListener(r);
            // Relative to the working directory; if it fails to load, no window appears and
            // nothing is printed.
            r.open("ani.xml");
            return;
        }
        for (int i = 0; i < args_count - 1; i++) {

        }
        // Only the last argument is loaded.
        String filename = args[args_count-1];
        System.out.print(String.format("Loading \"%s\"... ", filename));
        System.out.flush();
        RegionLoader regions = RegionLoader.load(filename);
        if (regions == null) {
            System.out.print("failed! (exiting)\n");
            return;
        }
        System.out.print("done.\n");
        System.out.flush();

        regions.stats();
    }

    public void handleOpenFile(ApplicationEvent ae) {
        open(ae.getFilename());
    }
    public void handleQuit(ApplicationEvent ae) {
        // Marking the quit as handled lets the eawt Application go ahead and quit.
        ae.setHandled(true);
    }

    public void open(String filename) {
        RegionLoader rl = RegionLoader.load(filename);
        if (rl != null) {
            // Each successful load opens its own window; a failed one is ignored silently.
            new RegionFrame(this, filename, rl);
        }
    }

}
