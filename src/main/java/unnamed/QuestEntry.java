/*
 * Abstract quest record holding a key, an integer value and a type id. Subclasses decide
 * completion and description and serialise extra state, while writeBase and readBase handle the
 * shared key and value.
 */
package unnamed;

import java.io.IOException;

/**
 * 任务条目 - 任务的抽象基类
 */
public abstract class QuestEntry {
    public String key;
    public int typeId;
    public int value = 0;
    public String prefix;
    public String suffix = "";

    /**
     * 判断任务是否达成
     */
    public abstract boolean isMet(SaveGame player);

    public abstract String describe(SaveGame player);

    public abstract void writeState(ByteWriter state) throws IOException;

    public final void writeBase(ByteWriter out) throws IOException {
        out.writeUTF(key);
        out.writeInt(value);
    }

    public abstract void readState(ByteDataInputStream in) throws IOException;

    /**
     * Reads the key and then the value, the order writeBase writes them.
     */
    public final void readBase(ByteDataInputStream in) throws IOException {
        key = in.readUTF();
        value = in.readInt();
    }

    public QuestEntry(int type) {
        typeId = type;
    }
}
