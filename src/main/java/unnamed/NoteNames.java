package unnamed;

public final class NoteNames {
	
	/**
	 * Rows are indexed by pitch % 12 starting at C. Columns are indexed by Settings.notationStyle, in
	 * the order of the three notation choices.
	 */
	public static final String noteNames[][] = {
		{"C","C","Do"}, {"C#","Cis","Do#"},
		{"D","D","Re"}, {"D#","Dis","Re#"},	
		{"E","E","Mi"},
		{"F","F","Fa"}, {"F#","Fis","Fa#"},
		{"G","G","Sol"}, {"G#","Gis","Sol#"},
		{"A","A","La"}, {"A#","Ais","La#"},
		{"B","H","Si"}
	};
}
