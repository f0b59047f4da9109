// Stand-in for DanmakuFlameMaster (fork): gives the loader for a stream format, which reads nothing (no parser here reads its data).
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        if (!TAG_BILI.equalsIgnoreCase(tag)) return null;
        return new ILoader() {
            @Override
            public void load(InputStream in) {
            }

            @Override
            public IDataSource<?> getDataSource() {
                return null;
            }
        };
    }
}
