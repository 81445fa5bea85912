/*
 * Public enum representing the in-built global parameter types in the IGES format.
 */

public enum GlobalParameter {

    /**
     * Each constant carries its zero-based position among the IGES global parameters, from 0 to 23
     * in declaration order, so getvalue equals ordinal().
     */
    gp_name_sender(0),
    gp_name_file(1),
    gp_application_name(2),
    gp_application_version(3),
    gp_integer_bits(4),
    gp_float_power(5),
    gp_float_digits(6),
    gp_double_power(7),
    gp_double_digits(8),
    gp_name_receiver(9),
    gp_space_scale(10),
    gp_units_flag(11),
    gp_units_name(12),
    gp_maximum_line_weight_gradations(13),
    gp_maximum_line_weight(14),
    gp_generation_date(15),
    gp_resolution(16),
    gp_maximum_coordinate(17),
    gp_author_name(18),
    gp_author_organization(19),
    gp_specification_version(20),
    gp_specification_draft(21),
    gp_modification_date(22),
    gp_application_protocol(23);

    private int value;

    private GlobalParameter (int value) {
        this.value = value;
    }
    
    /**
     * Returns the position fixed in the constructor, for example 11 for gp_units_flag.
     */
    public int getvalue() {
        return value;
    }

}
