/**
 * Names the three coordinate axes that PlaneCompare crops against.
 */
public enum Plane {
   X,
   Y,
   Z
}
