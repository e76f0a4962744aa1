package app.bytes;

import java.nio.charset.Charset;

public final class ByteUtils {
  /** UTF-8 encoding. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static void checkOffsetAndCount(long size, long offset, long count) {
    // ORing the two values is negative when either one is negative. Writing size - offset < count
    // avoids the overflow that offset + count could hit.
    if ((offset | count) < 0 || offset > size || size - offset < count) {
      throw new ArrayIndexOutOfBoundsException(
          String.format("size=%s offset=%s byteCount=%s", size, offset, count));
    }
  }

  /**
   * Returns true if {@code byteCount} bytes of {@code a} starting at {@code aOffset} are equal to
   * those of {@code b} starting at {@code bOffset}.
   */
  public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
    for (int i = 0; i < byteCount; i++) {
      if (a[i + aOffset] != b[i + bOffset]) return false;
    }
    return true;
  }

  /** Reverses the order of the bytes in {@code i}. */
  public static int reverseBytes(int i) {
    // Each byte is masked out and moved to the mirrored position. 0x11223344 becomes 0x44332211.
    return ((i & 0xff) << 24)
        | ((i & 0xff00) << 8)
        | ((i & 0xff0000) >>> 8)
        | ((i & 0xff000000) >>> 24);
  }

  /** Reverses the order of the bytes in {@code s}. */
  public static short reverseBytes(short s) {
    // Masking to 16 bits keeps sign extension from pushing 1 bits into the high byte before the
    // swap.
    int i = s & 0xffff;
    int reversed = ((i & 0xff) << 8) | ((i & 0xff00) >>> 8);
    return (short) reversed;
  }

  /**
   * Rethrow {@code t} as an unchecked exception. This workaround applies {@code t} directly to the
   * throws clause of a generic type.
   */
  public static void sneakyRethrow(Throwable t) {
    // Checked exceptions are enforced only by the compiler. With T inferred as RuntimeException, a
    // checked throwable gets through without a throws clause.
    ByteUtils.<RuntimeException>rethrowUnchecked(t);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
