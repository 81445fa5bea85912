/**
 * Maps each supported length unit to the integer code that set_global_units writes as the units
 * flag.
 */
public enum ModelUnits {
	mu_Inches(1), mu_Millimeters(2), mu_Feet(4), mu_Miles(5), mu_Meters(6), mu_Kilometers(
			7), mu_Mils(8), mu_Microns(9), mu_Centimeters(10), mu_Microinches(
			11);

	private int value;

	private ModelUnits(int s) {
		this.value = s;
	}

	public int getvalue() {
		return value;
	}
}
