/*
 * Fixed 8-byte tag identifier with two text forms: getVarchar turns each byte into one char with
 * nothing between, while toString puts a space after each. Bytes 65 to 72 therefore give ABCDEFGH
 * (8 chars) versus A B C D E F G H with a trailing space (16 chars).
 */
package caldalix;

public class TagID {
    byte[] tagID = {0, 0, 0, 0, 0, 0, 0, 0};

    public TagID(byte tagByte0, byte tagByte1, byte tagByte2, byte tagByte3, byte tagByte4, byte tagByte5, byte tagByte6, byte tagByte7) {
        tagID[0] = tagByte0;
        tagID[1] = tagByte1;
        tagID[2] = tagByte2;
        tagID[3] = tagByte3;
        tagID[4] = tagByte4;
        tagID[5] = tagByte5;
        tagID[6] = tagByte6;
        tagID[7] = tagByte7;
    }

    public byte[] getTagID() {
        // Returns the internal array itself, so changes to it change this tag.
        return tagID;
    }

    public char getChar(int index) {
        // Indexes outside 0 to 7 give char 0 instead of an exception.
        if (index <= 7 && index >= 0) {
            return (char) tagID[index];
        } else {
            return 0;
        }
    }

    public String getVarchar() {
        String returnValue = "";
        for (int i = 0; i <= 7; i++) {
            returnValue += (char) tagID[i];
        }
        return returnValue;
    }


    public String toString() {
        // wandle tagID in lesbares Format um
        String st = "";
        for (int i = 0; i < 8; i++) {
            st += (char) tagID[i];
            st += " ";
        }
        return st;
    }
}
