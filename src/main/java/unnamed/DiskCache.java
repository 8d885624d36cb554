/*
 * Declares a key-value cache. edit hands out an Editor, whose newSink gives a sink for a value
 * index and whose commit or abort ends the edit. get hands out a Snapshot carrying the entry's
 * key, sequence number and a list of sources.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.JvmField;
import kotlin.jvm.JvmOverloads;
import kotlin.text.Regex;

import okio.Sink;
import okio.Source;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Key-value cache whose entries are written through an {@link Editor} and read through a
 * {@link Snapshot}. Keys must match {@link #LEGAL_KEY_PATTERN}.
 */
public final class DiskCache implements Closeable, Flushable {
    /**
     * Allows 1 to 120 characters drawn only from lowercase letters, digits, underscore and hyphen:
     * "user_42" matches, while "User" and any 121-character key do not.
     */
    @JvmField
    @NotNull
    public static final Regex LEGAL_KEY_PATTERN = new Regex("[a-z0-9_-]{1,120}");
    /**
     * These four are assigned in the static block rather than in their declarations. They are
     * therefore not compile-time constants, and other classes read them at run time instead of
     * inlining them.
     */
    @JvmField
    @NotNull
    public static final String CLEAN;
    @JvmField
    @NotNull
    public static final String DIRTY;
    @JvmField
    @NotNull
    public static final String REMOVE;
    @JvmField
    @NotNull
    public static final String READ;

    static {
        CLEAN = "CLEAN";
        DIRTY = "DIRTY";
        REMOVE = "REMOVE";
        READ = "READ";
    }

    @JvmOverloads
    @Nullable
    public final Editor edit(@NotNull String key, long expectedSequenceNumber) throws IOException {
        throw null;
    }

    @Nullable
    public final Snapshot get(@NotNull String key) throws IOException {
        throw null;
    }

    @Override
    public final void close() throws IOException {
        throw null;
    }

    @Override
    public final void flush() throws IOException {
        throw null;
    }

    /**
     * A snapshot of the values for an entry.
     */
    public final class Snapshot implements Closeable {
        @NotNull
        public String key;
        public long sequenceNumber;
        @NotNull
        public List<Source> sources;
        public DiskCache cache;

        @Override
        public final void close() {
            throw null;
        }
    }

    /**
     * Edits the values for an entry.
     */
    public final class Editor {
        public final void commit() throws IOException {
            throw null;
        }

        public final void abort() throws IOException {
            throw null;
        }

        @NotNull
        public final Sink newSink(int index) {
            throw null;
        }
    }
}
