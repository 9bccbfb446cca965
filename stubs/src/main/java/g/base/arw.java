// Stand-in for the SDK core's hook that hands a changed user on to its other modules; none of
// those modules is hosted here, so there is no one to tell.
package g.base;

public class arw {
    public static void b() {
    }
}
