package mivalia;

/** Marks a class whose names must stay as written, since other programs call them by name. */
public interface DontObfuscate extends java.io.Serializable {
}
