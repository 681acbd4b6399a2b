/* Part of the native engine's stand-in (stubs/c/aox.c): reads what the engine was given. */
package stubs.host;

public final class Aox {
    static {
        System.loadLibrary("aox");
    }

    private Aox() {
    }

    /** The calls the engine received since the last take, one a line. */
    public static native String takeRecord();

    /** Marks the tunnel stopped and forgets the record. */
    public static native void reset();
}
