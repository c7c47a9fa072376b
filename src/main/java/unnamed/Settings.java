/*
 * Holds app-wide options as mutable static fields with their defaults; instances carry no state.
 */
package unnamed;

public final class Settings {

    public static int notationStyle = 0;
    public static int guitarType = 0;
    
    public static int volume = 80;
    
    
    public Settings() { }
    
}
