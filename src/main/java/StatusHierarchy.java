/**
 * Three constants mapped to the characters '0', '1' and '2', returned by getvalue.
 */
public enum StatusHierarchy {

    sh_GlobalTopDown('0'),
    sh_GlobalDefer('1'),
    sh_UseHierarchyProperty('2');

    private char value;

    StatusHierarchy(char s) {
        value = s;
    }

    public char getvalue() {
        return value;
    }

}
