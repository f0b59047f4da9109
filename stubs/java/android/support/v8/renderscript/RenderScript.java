// Stand-in for the RenderScript support library: the context the other classes take (no native engine).
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
