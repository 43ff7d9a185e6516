package chrriis.dj.nativeswing;

/**
 * Stand-in for the DJ Native Swing option type: an option passed when a native component is
 * created. The stand-in components accept and ignore options.
 */
public class NSOption {
}
