/*
 * Serializable value object for one note row. isFake mirrors the is_fake column as 0 or 1, and the
 * database readers fill each field from the cursor.
 */
package app.notes;

import java.io.Serializable;

public class Note implements Serializable {

    public int noteID;
    public String noteName;
    public String noteAddedDate;
    public String noteModifiedDate;
    public String noteMsg;
    public int isFake = 0;//Boolean.FALSE

    public Note() {
    }


    @Override
    public String toString() {
        // The isSelected entry always prints 0 and the id is labelled notID; neither comes from a
        // field of this class.
        return "Note{" +
                "notID=" + noteID +
                ", noteName='" + noteName + '\'' +
                ", noteAddedDate=" + noteAddedDate +
                ", noteModifiedDate=" + noteModifiedDate +
                ", noteMsg='" + noteMsg + '\'' +
                ", isSelected=" + 0 +
                '}';
    }


}
