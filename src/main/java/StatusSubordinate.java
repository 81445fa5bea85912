/**
 * Four constants carrying the characters '0' to '3', returned by getvalue.
 */
public enum StatusSubordinate {

    ss_Independent('0'),
    ss_PhysicallyDependent('1'),
    ss_LogicallyDependent('2'),
    ss_Both('3');

    private char value;

    StatusSubordinate(char s) {
        value = s;
    }

    public char getvalue() {
        return value;
    }
}
