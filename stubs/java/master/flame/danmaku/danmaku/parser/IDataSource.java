// Stand-in for DanmakuFlameMaster (fork): the data a parser reads.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();
}
