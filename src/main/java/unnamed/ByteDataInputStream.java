/*
 * Wraps either a byte array or an existing stream in a DataInputStream, so typed values can be
 * read from it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public final class ByteDataInputStream extends DataInputStream
{

    public ByteDataInputStream(byte[] buf)
    {
        super(new ByteArrayInputStream(buf));
    }

    public ByteDataInputStream(InputStream in)
    {
        super(in);
    }

}
