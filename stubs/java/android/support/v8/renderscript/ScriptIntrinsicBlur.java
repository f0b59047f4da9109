// Stand-in for the RenderScript support library: the blur script; without the native engine it passes the pixels through unblurred. Obfuscated a = setInput, b = forEach.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private float radius;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** setInput */
    public void a(Allocation input) {
        this.input = input;
    }

    /** forEach */
    public void b(Allocation output) {
        System.arraycopy(input.pixels, 0, output.pixels, 0, Math.min(input.pixels.length, output.pixels.length));
    }
}
