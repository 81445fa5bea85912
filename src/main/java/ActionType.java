/**
 * Kinds of file action the rest of the program can ask for.
 */
public enum ActionType {
    
    OPEN,       // Open file event.
    SAVE,       // Save file event.
    IGES        // Save IGES file event.

}
