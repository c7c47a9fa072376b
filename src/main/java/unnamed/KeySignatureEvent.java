/*
 * Serializes a MIDI key-signature meta-event: writeBody emits 0xFF 0x59 and a data length of 2,
 * then the two field values as one byte each.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class KeySignatureEvent extends MidiEvent {

    public int sharpsOrFlats;
    public int isMinor;
    
    public KeySignatureEvent(int deltaTime) {
        super(deltaTime);
    }
    
    public void writeBody(DataOutputStream out) throws IOException {
        out.write(0xff);
        out.write(0x59);
        out.write(0x02);
        // write keeps only the low eight bits, so a negative value goes out as its
        // two's-complement byte.
        out.write(sharpsOrFlats);
        out.write(isMinor);
    }

    public String toString() {
        return "META-EVENT [Key Signature] [" + sharpsOrFlats + " " + isMinor + "]";
    }

}
