/**
 * Seven constants, each tied to a digit character from '0' to '6' that getvalue returns, so it can
 * be written as one character.
 */
public enum StatusEntity {

    se_Geometry('0'),
    se_Annotation('1'),
    se_Definition('2'),
    se_Other('3'),
    se_Logical_Positional('4'),
    se_2DParametric('5'),
    se_ConstructionGeometry('6');

    private char value;

    StatusEntity(char s) {
        value = s;
    }

    public char getvalue() {
        return value;
    }

}
