package jsetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jutils.Logger2;

/** Window settings' helpers. */
public class WindowsSettings {
    /** A copy through Java serialization, or null when the object can't be copied. */
    public static Object deepCopy(Object o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(o);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            Logger2.logError("deep copy: " + e);
            return null;
        }
    }
}
