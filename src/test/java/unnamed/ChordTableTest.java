/*
 * Checks every entry of ChordTable.chordShapes against the intervals in TYPES, so a wrong fret,
 * finger or muted string in the table fails with the chord's name. Shapes are laid out by root,
 * then by type: root r and type t sit at index r * 28 + t. For each shape the test works out each
 * sounding string's pitch from FretboardCanvas.openStrings. It then checks which intervals sound,
 * how many strings sound, which note is lowest, and how fingers and frets fit one hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Every shape in the table is a playable voicing of its chord. */
public class ChordTableTest {

    /** Per type in button order: label, intervals that may sound, intervals that must. */
    private static final String[][] TYPES = {
        {"maj", "0 4 7", "0 4 7"}, {"m", "0 3 7", "0 3 7"}, {"7", "0 4 7 10", "0 4 10"},
        {"m7", "0 3 7 10", "0 3 10"}, {"maj7", "0 4 7 11", "0 4 11"}, {"6", "0 4 7 9", "0 4 9"},
        {"m6", "0 3 7 9", "0 3 9"}, {"sus2", "0 2 7", "0 2 7"}, {"sus4", "0 5 7", "0 5 7"},
        {"7sus4", "0 5 7 10", "0 5 10"}, {"dim", "0 3 6", "0 3 6"}, {"dim7", "0 3 6 9", "0 3 6 9"},
        {"aug", "0 4 8", "0 4 8"}, {"m7b5", "0 3 6 10", "0 3 6 10"}, {"7b5", "0 4 6 10", "0 4 6 10"},
        {"7#5", "0 4 8 10", "0 4 8 10"}, {"add9", "0 2 4 7", "0 2 4"}, {"9", "0 2 4 7 10", "0 2 4 10"},
        {"maj9", "0 2 4 7 11", "0 2 4 11"}, {"6/9", "0 2 4 7 9", "0 2 4 9"},
        {"7b9", "0 1 4 7 10", "0 1 4 10"}, {"7#9", "0 3 4 7 10", "0 3 4 10"},
        {"9sus4", "0 2 5 7 10", "0 2 5 10"}, {"11", "0 2 4 5 7 10", "0 5 10"},
        {"m11", "0 2 3 5 7 10", "0 3 5 10"}, {"13", "0 2 4 7 9 10", "0 4 9 10"},
        {"mMaj7", "0 3 7 11", "0 3 11"}, {"5", "0 7", "0 7"},
    };

    /**
     * Intervals stay strings, so they compare directly with String.valueOf of the computed
     * interval without any parsing.
     */
    private static Set<String> intervals(String list) {
        return new HashSet<>(Arrays.asList(list.split(" ")));
    }

    @Test
    public void everyShapeKeepsTheRules() {
        assertEquals(28, ChordTable.chordTypeNames.length);
        assertEquals(12 * 28, ChordTable.chordShapes.length);
        for (int type = 0; type < 28; type++) {
            // The labels must match row for row, so a type's index means the same chord in both
            // tables.
            assertEquals(TYPES[type][0], ChordTable.chordTypeNames[type]);
        }
        for (int root = 0; root < 12; root++) {
            for (int type = 0; type < 28; type++) {
                String name = NoteNames.noteNames[root][0] + TYPES[type][0];
                String[] shape = ChordTable.chordShapes[root * 28 + type];
                assertEquals(name, 6, shape.length);
                int[] finger = new int[6];
                int[] fret = new int[6];
                Set<String> sounding = new HashSet<>();
                int lowest = 0;
                int strings = 0;
                for (int string = 0; string < 6; string++) {
                    // A place is "x" for a muted string, "0" for an open one, or a finger digit,
                    // any one character, then a fret digit, such as "2.3" for finger 2 on fret 3.
                    // Open strings leave finger and fret at 0.
                    String place = shape[string];
                    if (place.equals("x")) {
                        continue;
                    }
                    if (!place.equals("0")) {
                        assertTrue(name + " " + place, place.matches("[1-4].[1-5]"));
                        finger[string] = place.charAt(0) - '0';
                        fret[string] = place.charAt(2) - '0';
                    }
                    int pitch = FretboardCanvas.openStrings[string] + fret[string];
                    // Adding 12 keeps the remainder non-negative when the pitch lies up to 12
                    // below the root, since Java's % keeps the sign. For pitch 40 and root 9, (40
                    // - 9 + 12) % 12 is 7.
                    String interval = String.valueOf((pitch - root + 12) % 12);
                    assertTrue(name + " sounds " + interval, intervals(TYPES[type][1]).contains(interval));
                    sounding.add(interval);
                    strings++;
                    // A lowest of 0 means no string has sounded yet; after that it tracks the
                    // lowest pitch, whose pitch class must be the root.
                    lowest = lowest == 0 ? pitch : Math.min(lowest, pitch);
                }
                assertTrue(name + " sounds on " + strings, strings >= 3);
                assertTrue(name + " lacks a tone", sounding.containsAll(intervals(TYPES[type][2])));
                assertEquals(name + " bass", root, lowest % 12);
                // Over every ordered pair of fretted strings, a lower fret needs a lower-numbered
                // finger, and one finger held on two strings, as in a barre, must press the same
                // fret on both. Two fingers on one fret are allowed.
                for (int a = 0; a < 6; a++) {
                    for (int b = 0; b < 6; b++) {
                        if (finger[a] > 0 && finger[b] > 0 && fret[a] < fret[b]) {
                            assertTrue(name + " fingers", finger[a] < finger[b]);
                        }
                        if (finger[a] > 0 && finger[a] == finger[b]) {
                            assertEquals(name + " shared finger", fret[a], fret[b]);
                        }
                    }
                }
            }
        }
    }
}
