/**
 * Output sections, each with the letter written in column 73.
 */
public enum IGES_Section {
	is_Start('S'), is_Global('G'), is_DirectoryEntry('D'), is_ParameterData(
			'P'), is_Terminate('T');

	private char value;

	private IGES_Section(char s) {
		this.value = s;
	}

	public char getvalue() {
		return value;
	}
}
