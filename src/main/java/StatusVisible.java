/**
 * Two constants, '0' and '1', read through getvalue.
 */
public enum StatusVisible {

    sv_Visible('0'),
    sv_Blanked('1');

    private char value;

    StatusVisible(char s) {
        value = s;
    }

    public char getvalue() {
        return value;
    }

}
