package wei.mark.standout.constants;

/**
 * Stand-in for the floating-window library: the window flags under the plain name, the same values as
 * {@link wei.mark.standout.a.a_2}.
 */
public class StandOutFlags extends wei.mark.standout.a.a_2 {
}
