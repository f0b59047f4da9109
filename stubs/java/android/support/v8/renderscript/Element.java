// Stand-in for the RenderScript support library: pixel format; obfuscated g() = U8_4.
package android.support.v8.renderscript;

public class Element {
    /** U8_4 */
    public static Element g(RenderScript rs) {
        return new Element();
    }
}
