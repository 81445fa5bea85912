/*
 * Turns region XML into calls on a RegionLoader as SAX reports each element. Count attributes,
 * point and Vertex coordinates, and Region headers go straight through, while the text of a Facet
 * is gathered between its start and end tags and then parsed into vertex ids. Facets go to the
 * loader's most recent region, so each Facet must follow its Region in the file.
 */
import java.util.Scanner;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RegionHandler extends DefaultHandler {
    private RegionLoader m_loader;
    /**
     * True only between a Facet's start and end tags, so text anywhere else is dropped.
     */
    boolean recorddata;
    /**
     * Only the initial Vector capacity; the number of ids kept comes from the text itself.
     */
    int vert;
    String data;

    public RegionHandler(RegionLoader loader) {
        m_loader = loader;
        recorddata = false;
        data = new String();
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
            throws SAXException
    {
        if (qName == "Points") {
            //
            // point list
            String value = atts.getValue("count");
            // A missing or non-numeric count throws NumberFormatException, which ends the parse;
            // RegionLoader.load then returns null.
            int total = Integer.valueOf(value);
            m_loader.points(total);
        }
        else if (qName == "point") {
            String pid = atts.getValue("id");
            double x = Double.parseDouble(atts.getValue("x"));
            double y = Double.parseDouble(atts.getValue("y"));
            double z = Double.parseDouble(atts.getValue("z"));
            m_loader.add_point(pid, x, y, z);
        }
        else if (qName == "Vertices") {
            String value = atts.getValue("count");
            int total = Integer.valueOf(value);
            m_loader.vertices(total);
        }
        else if (qName == "Vertex") {
            String vtxid = atts.getValue("id");
            int vid = Integer.parseInt(vtxid);
            double x = Double.parseDouble(atts.getValue("x"));
            double y = Double.parseDouble(atts.getValue("y"));
            double z = Double.parseDouble(atts.getValue("z"));
            String intern_flag = atts.getValue("bInternal");
            // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing
            // flag means false.
            boolean bInternal = Boolean.parseBoolean(intern_flag);
            m_loader.add_vertex(vid, x, y, z, bInternal);
        }
        else if (qName == "Regions") {
            String cnt = atts.getValue("count");
            int count = Integer.parseInt(cnt);
            m_loader.regions(count);
        }
        else if (qName == "Region") {
            String pid = atts.getValue("point");
            String ver = atts.getValue("vertices");
            int vertex_count = Integer.parseInt(ver);
            String fct = atts.getValue("facets");
            int facet_count = Integer.parseInt(fct);
            String xpl = atts.getValue("internal");
            boolean bInternal = Boolean.parseBoolean(xpl);
            m_loader.add_region(pid, vertex_count, facet_count, bInternal);
        }
        else if (qName == "Facet") {
            //
            // start reading facet data
            recorddata = true;
            // Cleared at each Facet so ids from the previous facet are not carried over.
            data = "";
            vert = Integer.parseInt(atts.getValue("vertices"));
        }
    }

    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException
    {
        if (qName == "Facet") {
            recorddata = false;
            //
            // process facet data
            Vector<Integer> vertex_id = new Vector<Integer>(vert);
            // Ids are split on any run of white space, so both the example below and the
            // single-tab text that RegionLoader.save writes are read.
            Scanner s = new Scanner(data).useDelimiter("\\s+");
            //
            // read vertex sequence
            while (s.hasNextLong()) {
                // Traced on the example at the end: the text 1 11 3 5 10 between tabs and newlines
                // gives ids 1, 11, 3, 5, 10; reading stops at the first token that is not a
                // number.
                vertex_id.addElement(s.nextInt());
            }
            s.close();
            m_loader.add_facet(vertex_id);
        }
    }

    public void characters(char ch[], int start, int length)
            throws SAXException
    {
        if (recorddata) {
            // SAX may split one text node across several calls, so chunks are appended, not
            // replaced.
            data += new String(ch, start, length);
        }
    }
}

/*
Note: facet data example:
<Facet vertices="5">
    1		11		3		5		10
</Facet>
 */
