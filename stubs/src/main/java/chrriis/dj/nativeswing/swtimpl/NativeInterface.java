package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for the DJ Native Swing native interface. The stand-in browser is plain Swing and
 * needs no native peer, so there is nothing to start.
 */
public final class NativeInterface {

    private NativeInterface() {
    }

    public static void open() {
        // no native interface to start for the Swing stand-in
    }
}
