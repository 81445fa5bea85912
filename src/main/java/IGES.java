/*
 * Builds a geometry exchange file in the IGES layout from a region model. The add_ methods turn
 * vertices, edges, facets and regions into directory entries with parameter data. Write then
 * streams the Start, Global, Directory Entry, Parameter Data and Terminate sections as 80-column
 * lines. Each add_ method returns the new entry's directory line number, which later entries store
 * as pointers, so points and lines must be added before the vertex list, edge list, faces and
 * solids that refer to them. Writing shares m_IS, m_line_number and m_line_buffer: new_section
 * resets numbering, and print_line emits the buffer and records each section's line count in
 * m_counts.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

class IGES {

	/**
	 * One slot per global parameter, indexed by GlobalParameter.getvalue(). The constructors fill
	 * every slot with an empty non-numeric Parameter, so a slot build_global leaves alone is
	 * written as an empty value between delimiters.
	 */
	private Parameter[] m_global = new Parameter[24];
	/**
	 * Entries in creation order; this order fixes their directory line numbers and the order of
	 * both the D and P sections.
	 */
	private Vector<DirectoryEntry> m_directory_entry;

	/**
	 * Number the next printed line will carry within the current section.
	 */
	private int m_line_number;

	/**
	 * Last line number written in each section, which equals that section's line count; read when
	 * building the Terminate line.
	 */
	private Map<IGES_Section, Integer> m_counts = new EnumMap<IGES_Section, Integer>(
			IGES_Section.class);

	private String m_start;

	private boolean fcloseflag;

	private IGES_Section m_IS;

	/**
	 * Stores 0 as the section's count and leaves the line number at 1, so an empty section reports
	 * 0 and the first line printed in it is numbered 1.
	 */
	public void new_section(IGES_Section is) {
		m_IS = is;
		m_line_number = 0;
		m_counts.put(m_IS, m_line_number++);
	}

	public DirectoryEntry append_directory_entry(int base_id) {
		return append_directory_entry(base_id, 0);
	}

	/**
	 * Each entry takes two D-section lines, so its sequence number is the line number of its first
	 * line: the first entry gets 1, the fifth gets 1 + 2*4 = 9.
	 */
	public DirectoryEntry append_directory_entry(int base_id, int form_id) {
		int P = 1 + (2 * m_directory_entry.size());
		DirectoryEntry sde = new DirectoryEntry(base_id, form_id, P);
		m_directory_entry.addElement(sde);
		return sde;
	}

	/**
	 * Returns the live Parameter, so changes made through it show up in the next Write.
	 */
	public Parameter global_parameter(GlobalParameter arg) {
		return m_global[arg.getvalue()];
	}

	/**
	 * Text of the line being built, without the section letter and number that print_line adds.
	 */
	String m_line_buffer;

	/**
	 * Pads the buffer to 72 columns, then adds the section letter and a 7-digit right-aligned line
	 * number, giving 80 characters plus CRLF. A buffer already longer than 72 is not cut. A write
	 * error closes the file and is passed on to the caller.
	 */
	public void print_line(FileOutputStream fs) throws IOException {

		while (m_line_buffer.length() < 72)
			m_line_buffer = m_line_buffer.concat(" ");

		m_line_buffer = m_line_buffer.concat(String.format("%c%7d\r\n",
				m_IS.getvalue(), m_line_number));
		byte[] data = m_line_buffer.getBytes();
		try {
			fs.write(data);
		} catch (IOException e) {
			fs.close();
			throw e;
		}

		// Records the number just written, then advances; after three lines the count is 3 and the
		// next number is 4.
		m_counts.put(m_IS, m_line_number++);
	}

	void clear_line() {
		m_line_buffer = "";
	}

	/**
	 * Emits the five sections in order through the shared line state, laying out every entry's
	 * parameter lines before any directory record is printed.
	 */
	void Write(String pathfile) throws IOException {
		File fs = new File(pathfile);
		FileOutputStream fos = new FileOutputStream(fs);

		new_section(IGES_Section.is_Start);
		clear_line();

		// A start text over 72 characters is cut to its first 72 characters.
		if (m_start.length() > 72)
			m_line_buffer = m_start.substring(0, 72);
		else
			m_line_buffer = m_start;
		print_line(fos);

		int n = 0;
		new_section(IGES_Section.is_Global);

		m_line_buffer = ",,"; // predefined parameter and record delimiters
		// n tracks the columns used on the current line; the two delimiters already take 2.
		n = 2;

		int np = m_global.length;
		for (int i = 0; i < np; ++i) {
			// The last of the 24 parameters ends the section with ';', the rest with ','.
			String d = (i + 1 == np ? ";" : ",");
			Parameter p = m_global[i];
			String v = p.parameter();

			int ln = v.length();

			// Strictly less than 72 leaves room for the delimiter, so in this branch value plus
			// delimiter stays within column 72; n = 60 with "2HMM" gives n = 65.
			if (n + ln < 72) {
				m_line_buffer = m_line_buffer.concat(v);
				n += ln;
				m_line_buffer = m_line_buffer.concat(d);
				n += 1;
			} else if (p.bNumeric()) {
				print_line(fos);
				clear_line();
				n = 0;
				m_line_buffer = m_line_buffer.concat(v);
				n += ln;
				m_line_buffer = m_line_buffer.concat(d);
				n += 1;
			} else {
				// string parameters may be split across several lines
				int end = 0;

				while (end < ln) {

					// Takes the rest of the string if it fits in the columns left, else just
					// enough to reach column 72. With n = 60 and a 20-character value, 12
					// characters fill the line, it is printed, the other 8 start the next line,
					// and the delimiter brings n to 9.
					if (ln - end <= 72 - n) {
						m_line_buffer = m_line_buffer.concat(v.substring(end,
								ln));

						n += ln - end;
						end += ln - end;
					} else {
						m_line_buffer = m_line_buffer
								.concat(v.substring(end, end + 72 - n));

						end += 72 - n;
						n += 72 - n;
					}

					// A full line is printed at once, so a string ending exactly at column 72 has
					// its delimiter open the next line.
					if (n == 72) {
						print_line(fos);
						clear_line();
						n = 0;
					}
				}

				m_line_buffer = m_line_buffer.concat(d);
				n += 1;
			}
		}

		// Prints the partly filled last global line.
		if (n > 0)
			print_line(fos);

		// Assigns each entry's parameter lines before the D section is written.
		build_sequence();
		new_section(IGES_Section.is_DirectoryEntry);
		int cnt = m_directory_entry.size();
		// Two records per entry, matching the numbering in append_directory_entry.
		for (int i = 0; i < cnt; ++i) {
			DirectoryEntry p = m_directory_entry.elementAt(i);
			m_line_buffer = p.record_line_1();
			print_line(fos);
			m_line_buffer = p.record_line_2();
			print_line(fos);
		}

		new_section(IGES_Section.is_ParameterData);
		// Parameter lines follow the same entry order as the D section, each padded and numbered
		// by print_line.
		for (int i = 0; i < cnt; ++i) {
			ParameterData p = m_directory_entry.elementAt(i).data();
			Vector v = p.sequence();
			int sz = v.size();
			for (int j = 0; j < sz; ++j) {
				m_line_buffer = (String) v.elementAt(j);
				print_line(fos);
			}
		}
		// Switching section makes the Terminate line number 1 and leaves the other counts final.
		new_section(IGES_Section.is_Terminate);

		int S = m_counts.get(IGES_Section.is_Start);
		int G = m_counts.get(IGES_Section.is_Global);
		int D = m_counts.get(IGES_Section.is_DirectoryEntry);
		int P = m_counts.get(IGES_Section.is_ParameterData);

		// Each count follows its section letter in a 7-wide field, e.g. "S      1G      3D     20P
		// 40", 32 characters that print_line pads to 72.
		m_line_buffer = String.format("%c%7d%c%7d%c%7d%c%7d", IGES_Section.is_Start
				.getvalue(), S, IGES_Section.is_Global.getvalue(), G,
				IGES_Section.is_DirectoryEntry.getvalue(), D,
				IGES_Section.is_ParameterData.getvalue(), P);

		print_line(fos);

		// Any exception from close is caught and dropped, so Write returns normally once the last
		// line is written.
		try {
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Starts with empty start text; every global slot gets a Parameter before build_global sets
	 * the defaults.
	 */
	public IGES() {
		m_directory_entry = new Vector<DirectoryEntry>();
		m_line_buffer = new String();
		m_line_number = 1;
		m_IS = IGES_Section.is_Start;
		m_start = new String("");
		fcloseflag = false;
		for (int i = 0; i < m_global.length; ++i)
			m_global[i] = new Parameter();
		build_global();
	}

	/**
	 * Same setup as the no-argument constructor but keeps the given start text, which Write cuts
	 * to 72 characters.
	 */
	public IGES(String start_section) {
		m_directory_entry = new Vector<DirectoryEntry>();
		m_line_buffer = new String();
		m_line_number = 1;
		m_IS = IGES_Section.is_Start;
		m_start = new String(start_section);
		fcloseflag = false;
		for (int i = 0; i < m_global.length; ++i)
			m_global[i] = new Parameter();
		build_global();
	}

	/**
	 * Sender and receiver get the same name as Hollerith text, e.g. "Part1" becomes "5HPart1".
	 */
	public void set_global_name(String V) {
		m_global[GlobalParameter.gp_name_sender.getvalue()].set_HS(V);
		m_global[GlobalParameter.gp_name_receiver.getvalue()].set_HS(V);
	}

	public void set_global_filename(String V) {
		m_global[GlobalParameter.gp_name_file.getvalue()].set_HS(V);
	}

	public void set_global_app_version(String N, String V) {
		m_global[GlobalParameter.gp_application_name.getvalue()].set_HS(N);
		m_global[GlobalParameter.gp_application_version.getvalue()].set_HS(V);
	}

	public void set_global_units(ModelUnits MU) {
		set_global_units(MU, 1.0d);
	}

	/**
	 * Sets the unit code and short name, e.g. millimeters give flag 2 and "2HMM". The scale is set
	 * to d in every case, including the default branch, which leaves flag and name as they were.
	 */
	void set_global_units(ModelUnits p, double d) {

		switch (p) {
		case mu_Inches:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Inches.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("IN");
			break;
		case mu_Millimeters:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Millimeters.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("MM");
			break;
		case mu_Feet:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Feet.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("FT");
			break;
		case mu_Miles:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Miles.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("MI");
			break;
		case mu_Meters:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Meters.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("M");
			break;
		case mu_Kilometers:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Kilometers.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("KM");
			break;
		case mu_Mils:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Mils.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("MIL");
			break;
		case mu_Microns:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Microns.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("UM");
			break;
		case mu_Centimeters:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Centimeters.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("CM");
			break;
		case mu_Microinches:
			m_global[GlobalParameter.gp_units_flag.getvalue()].set_ld(ModelUnits.mu_Microinches.getvalue());
			m_global[GlobalParameter.gp_units_name.getvalue()].set_HS("UIN");
			break;
		default:
			break;

		}

		m_global[GlobalParameter.gp_space_scale.getvalue()].set_lG(d);
	}

	/**
	 * The gradation count is stored as an integer, the weight as a real, e.g. 0.08 written as
	 * "0.08".
	 */
	public void set_global_line_weight(int gd, double d) {
		m_global[GlobalParameter.gp_maximum_line_weight_gradations.getvalue()]
				.set_ld(gd);
		m_global[GlobalParameter.gp_maximum_line_weight.getvalue()].set_lG(d);
	}

	public void set_global_canvas(double res, double mxc) {
		m_global[GlobalParameter.gp_resolution.getvalue()].set_lG(res);
		m_global[GlobalParameter.gp_maximum_coordinate.getvalue()].set_lG(mxc);
	}

	void set_global_author(String an, String ao) {
		m_global[GlobalParameter.gp_author_name.getvalue()].set_HS(an);
		m_global[GlobalParameter.gp_author_organization.getvalue()].set_HS(ao);
	}

	/**
	 * Defaults applied by both constructors, which the set_global_ methods can override before
	 * Write: millimeters at scale 1.0, one line-weight gradation of 0.08, resolution 0.01 and
	 * maximum coordinate 10000.0.
	 */
	void build_global() {

		set_global_name("Part1");
		set_global_filename("No Iges File Name specified");
		set_global_app_version("AutoDesk Inventor R10",
				"AutoDesk Inventor Iges Exporter R10");
		int index;
		index = GlobalParameter.gp_integer_bits.getvalue();
		m_global[index].set_ld(32L);

		index = GlobalParameter.gp_float_power.getvalue();
		m_global[index].set_ld(38L);

		index = GlobalParameter.gp_float_digits.getvalue();
		m_global[index].set_ld(6L);

		index = GlobalParameter.gp_double_power.getvalue();
		m_global[index].set_ld(99L);

		index = GlobalParameter.gp_double_digits.getvalue();
		m_global[index].set_ld(15L);

		set_global_units(ModelUnits.mu_Millimeters);
		set_global_line_weight(1, 0.08);
		set_global_canvas(0.01, 10000.0);

		set_global_author("No Author specified", "No Organization specified");

		index = GlobalParameter.gp_specification_version.getvalue();
		m_global[index].set_ld(11L);

		index = GlobalParameter.gp_specification_draft.getvalue();
		m_global[index].set_ld(0L);

		index = GlobalParameter.gp_application_protocol.getvalue();
		m_global[index].set_HS("No Application Protocol specified");
	}

	/**
	 * P is the next free parameter line. Each entry's data takes lines from P on and returns the
	 * following number, so P lines run on without gaps across entries. Each data layout is built
	 * before its entry's own build_sequence call.
	 */
	void build_sequence() {
		int P = 1;
		int cnt = m_directory_entry.size();
		for (int i = 0; i < cnt; ++i) {
			DirectoryEntry d = m_directory_entry.elementAt(i);
			P = d.data().build_sequence(d.sequence_number(), P);
			d.build_sequence();
		}
	}

	/**
	 * Point entry: x, y, z and a trailing 0; returns the entry's D line number.
	 */
	int add_point(double x, double y, double z) {
		DirectoryEntry sde = append_directory_entry(116);
		ParameterData data = sde.data();

		data.append_lG(x);
		data.append_lG(y);
		data.append_lG(z);
		data.append_ld(0);
		return sde.sequence_number();
	}

	/**
	 * Stores each vertex's point number on the vertex so later entries can point to it.
	 */
	void add_points(RegionLoader rl) {
		int cnt = rl.vertex_vector().size();
		for (int i = 0; i < cnt; i++) {
			Vertex v = rl.vertex_vector().elementAt(i);
			int DE = add_point(v.xd(), v.yd(), v.zd());
			v.set_iges_point_de_seqno(DE);
		}
	}

	/**
	 * Line entry holding the two end points in order.
	 */
	int add_line(double x1, double y1, double z1, double x2, double y2,
			double z2) {

		DirectoryEntry sde = append_directory_entry(110);
		ParameterData data = sde.data();

		data.append_lG(x1);
		data.append_lG(y1);
		data.append_lG(z1);
		data.append_lG(x2);
		data.append_lG(y2);
		data.append_lG(z2);
		return sde.sequence_number();
	}

	/**
	 * Stores each edge's line number on the edge; add_edge_list reads it, so this must run first.
	 */
	void add_lines(RegionLoader rl) {
		for (Edge ed : rl.edge_map().values()) {
			Vertex v1 = ed.v1();
			Vertex v2 = ed.v2();
			int DE = add_line(v1.xd(), v1.yd(), v1.zd(), v2.xd(), v2.yd(),
					v2.zd());
			ed.set_iges_line_de_seqno(DE);
		}
	}

	/**
	 * Vertex list: count, then x, y, z per vertex. Each vertex gets a 1-based index so the edge
	 * list can name vertices by position; the third vertex gets index 3.
	 */
	int add_vertex_list(RegionLoader rl) {
		DirectoryEntry sde = append_directory_entry(502, 1);
		ParameterData data = sde.data();
		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);

		int cnt = rl.vertex_vector().size();
		data.append_ld(cnt);

		for (int i = 0; i < cnt; i++) {
			Vertex v = rl.vertex_vector().elementAt(i);
			data.append_lG(v.xd());
			data.append_lG(v.yd());
			data.append_lG(v.zd());
			v.set_iges_index(i + 1);
		}
		return sde.sequence_number();
	}

	/**
	 * Edge list: edge count, then five values per edge: line number, vertex list number, start
	 * index, vertex list number, end index. Edge indexes from 1 follow the map's iteration order.
	 * add_lines and add_vertex_list must have run, and the loader's vertex-list number must be
	 * set.
	 */
	int add_edge_list(RegionLoader rl) {
		DirectoryEntry sde = append_directory_entry(504, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);
		sde.set_hierarchy(StatusHierarchy.sh_GlobalDefer);

		Collection<Edge> c = rl.edge_map().values();
		Iterator<Edge> itr = c.iterator();

		data.append_ld(c.size());

		int cnt = 1;
		while (itr.hasNext()) {
			Edge ed = itr.next();
			ed.set_iges_edge_index(cnt++);

			data.append_ld(ed.get_iges_line_de_seqno());
			data.append_ld(rl.get_iges_vertex_list_de_seqno());
			Vertex v;
			v = ed.v1();
			data.append_ld(v.get_iges_index());
			data.append_ld(rl.get_iges_vertex_list_de_seqno());
			v = ed.v2();
			data.append_ld(v.get_iges_index());
		}
		return sde.sequence_number();
	}

	/**
	 * Loop: edge count, then five values per directed edge: 0, edge list number, edge index, 1 if
	 * aligned else 0, and 0. The loader's edge-list number must be set first.
	 */
	int add_loop(Facet f, RegionLoader rl) {
		DirectoryEntry sde = append_directory_entry(508, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);

		data.append_ld(f.edges().size());

		for (int i = 0; i < f.edges().size(); i++) {
			data.append_ld(0);

			DirectedEdge de = f.edges().elementAt(i);
			data.append_ld(rl.get_iges_edge_list_de_seqno());
			data.append_ld(de.get_iges_edge_index());

			if (de.aligned())
				data.append_ld(1);
			else
				data.append_ld(0);

			data.append_ld(0);
		}

		return sde.sequence_number();
	}

	/**
	 * Direction entry of x, y, z, flagged as a definition for other entries to point to.
	 */
	public int add_direction(double x, double y, double z) {
		DirectoryEntry sde = append_directory_entry(123, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);
		sde.set_hierarchy(StatusHierarchy.sh_GlobalDefer);
		sde.set_entity(StatusEntity.se_Definition);

		data.append_lG(x);
		data.append_lG(y);
		data.append_lG(z);
		return sde.sequence_number();
	}

	/**
	 * Surface pointing by D number to a point, a normal direction and a reference direction.
	 */
	public int add_surface(int point, int dir, int xdir) {

		DirectoryEntry sde = append_directory_entry(190, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);

		data.append_ld(point);
		data.append_ld(dir);
		data.append_ld(xdir);

		return sde.sequence_number();
	}

	/**
	 * Face pointing to a surface and one loop, with two 1 values between them.
	 */
	public int add_face(int surface, int loop) {

		DirectoryEntry sde = append_directory_entry(510, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);
		sde.set_hierarchy(StatusHierarchy.sh_GlobalDefer);

		data.append_ld(surface);
		data.append_ld(1);
		data.append_ld(1);
		data.append_ld(loop);

		return sde.sequence_number();
	}

	/**
	 * Per facet, appends five entries in a fixed order (normal, reference direction, surface,
	 * loop, face) and stores each number on the facet. With 40 entries already present they get
	 * 81, 83, 85, 87 and 89. The facet's point number must already be set.
	 */
	public void add_faces(RegionLoader rl) {

		int R = rl.region_vector().size();
		for (int r = 0; r < R; r++) {
			Region rg = rl.region_vector().elementAt(r);
			int F = rg.region_facet_v().size();

			for (int f = 0; f < F; f++) {
				Facet fc = rg.region_facet_v().elementAt(f);

				int point, dir, xdir, surface, loop, face;
				point = fc.get_iges_point_de_seqno();
				dir = add_direction(fc.normal_xd(), fc.normal_yd(),
						fc.normal_zd());
				fc.set_iges_normal_de_seqno(dir);

				xdir = add_direction(fc.refdir_x(), fc.refdir_y(),
						fc.refdir_z());
				fc.set_iges_refdir_de_seqno(xdir);

				surface = add_surface(point, dir, xdir);
				fc.set_iges_surface_de_seqno(surface);

				loop = add_loop(fc, rl);
				fc.set_iges_loop_de_seqno(loop);

				face = add_face(surface, loop);
				fc.set_iges_face_de_seqno(face);
			}
		}
	}

	/**
	 * Shell: face count, then each face's number followed by 1; the face numbers come from
	 * add_faces, which must run first.
	 */
	public int add_shell(Region rg, RegionLoader rl) {

		DirectoryEntry sde = append_directory_entry(514, 1);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);

		int face_cnt = rg.region_facet_v().size();
		data.append_ld(face_cnt);

		for (int i = 0; i < face_cnt; i++) {
			Facet f = rg.region_facet_v().elementAt(i);
			int seqno = f.get_iges_face_de_seqno();
			data.append_ld(seqno);
			data.append_ld(1);
		}

		return sde.sequence_number();
	}

	/**
	 * Color definition with components scaled by 100 (0.5 becomes 50.0), followed by the name as
	 * Hollerith text.
	 */
	public int add_color(Region rg) {
		DirectoryEntry sde = append_directory_entry(314, 0);
		ParameterData data = sde.data();

		sde.set_entity(StatusEntity.se_Definition);

		data.append_lG(100.0 * rg.color_r());
		data.append_lG(100.0 * rg.color_g());
		data.append_lG(100.0 * rg.color_b());

		data.append_HS(rg.color_name());

		return sde.sequence_number();
	}

	public int add_manifold_solid(Region rg, RegionLoader rl) {

		int Shell = add_shell(rg, rl);
		int Color = add_color(rg);
		// The shell and color are appended first so the solid can point to both; a negative color
		// field refers to a color definition by its D number.
		DirectoryEntry sde = append_directory_entry(186, 0);
		sde.set_color(-Color);
		ParameterData data = sde.data();
		data.append_ld(Shell);
		data.append_ld(1);
		data.append_ld(0);

		return sde.sequence_number();
	}

	public int add_subfigure(int id) {

		DirectoryEntry sde = append_directory_entry(308, 0);
		ParameterData data = sde.data();

		sde.set_subordinate(StatusSubordinate.ss_PhysicallyDependent);
		sde.set_hierarchy(StatusHierarchy.sh_GlobalDefer);

		data.append_ld(0);

		// Named after the solid's D number: 95 gives "Region-95", written as "9HRegion-95".
		String name = String.format("Region-%d", id);
		data.append_HS(name);

		data.append_ld(1);
		data.append_ld(id);

		return sde.sequence_number();
	}

	/**
	 * Instance of the given subfigure followed by three zeros and a 1.
	 */
	public int add_subfigure_instance(int id) {

		DirectoryEntry sde = append_directory_entry(408, 0);
		ParameterData data = sde.data();

		sde.set_hierarchy(StatusHierarchy.sh_GlobalDefer);

		data.append_ld(id);
		data.append_ld(0);
		data.append_ld(0);
		data.append_ld(0);
		data.append_ld(1);

		return sde.sequence_number();
	}

	/**
	 * Each region appends five entries in order (shell, color, solid, subfigure, instance),
	 * chained through the numbers each call returns.
	 */
	public void add_manifold_solids(RegionLoader rl) {

		int region_count = rl.region_vector().size();
		for (int k = 0; k < region_count; k++) {
			Region rg = rl.region_vector().elementAt(k);
			int seqno = add_manifold_solid(rg, rl);
			int s_seqno = add_subfigure(seqno);
			add_subfigure_instance(s_seqno);
		}
	}

}
