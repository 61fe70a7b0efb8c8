/*
 * Collects DataOutputStream writes in memory; toByteArray returns a copy of all bytes written so
 * far, taken from the ByteArrayOutputStream held in out.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class ByteWriter
  extends DataOutputStream
{
  public ByteWriter()
  {
    super(new ByteArrayOutputStream());
  }
  
  public final byte[] toByteArray() {
    return ((ByteArrayOutputStream)out).toByteArray();
  }
}
