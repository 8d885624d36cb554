package net.sqlcipher;

/**
 * STAND-IN for SQLCipher's cursor type (SQLCipher's Android native library cannot load on this
 * host): the platform's cursor under SQLCipher's name.
 */
public interface Cursor extends android.database.Cursor {
}
