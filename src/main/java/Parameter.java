/**
 * Holds one parameter as the text it will be written as, plus a numeric flag that IGES.Write uses
 * to decide whether an over-long value may be split across lines. Numbers use Java's toString
 * forms; strings become Hollerith text, so "MM" becomes "2HMM".
 */
public class Parameter {

	private String m_Parameter;
	private boolean m_bNumeric;

	public static String str_lG(double d) {
		return Double.toString(d);
	}

	public static String str_ld(long l) {
		return Long.toString(l);
	}

	public static String str_HS(String s) {

		return (Integer.toString(s.length()) + "H" + s);
	}

	public Parameter() {
		m_Parameter = new String();
		m_bNumeric = false;
	}

	public Parameter(String s, boolean N) {
		m_Parameter = s;
		m_bNumeric = N;
	}

	public String parameter() {
		return m_Parameter;
	}

	public boolean bNumeric() {

		return m_bNumeric;
	}

	public void set(String s, boolean N) {
		m_Parameter = s;
		m_bNumeric = N;
	}

	public void set_lG(double d) {
		set(str_lG(d), true);
	}

	public void set_ld(long l) {
		set(str_ld(l), true);
	}

	public void set_HS(String s) {
		set(str_HS(s), false);
	}

}
