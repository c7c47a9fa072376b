package unnamed;

/**
 * Static fields shared by every user of the class; instances hold no state.
 */
public final class Settings {

    public static int chordIndex = 0;
    public static int stringIndex = 0;
    
    public static int defaultTempo = 80;
    
    
    public Settings() { }
    
}
