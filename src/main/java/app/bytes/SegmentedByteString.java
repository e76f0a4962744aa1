/*
 * An immutable byte string whose bytes stay spread over the byte arrays of a Buffer's segments
 * instead of being copied into one array. The constructor walks the buffer's segment list twice:
 * once to count the segments covering byteCount bytes, once to record each segment's array, end
 * offset and start position. getByte and both rangeEquals use the directory plus the binary search
 * in segment(pos) to turn a logical index into an array and an index within it. Text, hex,
 * substring and other transforms instead flatten all bytes into a new ByteString on each call.
 */
package app.bytes;

import java.util.Arrays;

public final class SegmentedByteString extends ByteString {
  /**
   * One entry per covered segment; each array is shared with the source buffer, not copied.
   */
  public final transient byte[][] segments;
  /**
   * Two halves of segments.length entries each: the first holds each segment's exclusive end
   * offset in this string, the second each segment's start index in its array. For segments of 3
   * bytes at pos 5 and 4 bytes at pos 0 with byteCount 6, it is {3, 6, 5, 0}.
   */
  public final transient int[] directory;

  public SegmentedByteString(Buffer buffer, int byteCount) {
    super(null);
    // Throws if byteCount is negative or larger than the buffer holds, so the walks below cannot
    // run past the buffer's data.
    ByteUtils.checkOffsetAndCount(buffer.size, 0, byteCount);

    // Walk through the buffer to count how many segments we'll need.
    int offset = 0;
    int segmentCount = 0;
    // Stops at the first segment whose end reaches byteCount, so a final segment may cover more
    // bytes than needed.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty data segments are not allowed.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    segments = new byte[segmentCount][];
    directory = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentIndex] = s.data;
      offset += s.limit - s.pos;
      // Despite sharing more bytes, only report having up to byteCount.
      directory[segmentIndex] = Math.min(offset, byteCount);
      directory[segments.length + segmentIndex] = s.pos;
      // Flags the source segment because its byte array is now also referenced by this string.
      s.shared = true;
      segmentIndex++;
    }
  }

  @Override public String utf8() {
    // Each of these delegating methods copies every byte through toByteArray before doing its
    // work.
    return toByteString().utf8();
  }

  @Override public String base64() {
    return toByteString().base64();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  public final ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override public String hex() {
    return toByteString().hex();
  }

  @Override public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override public byte getByte(int pos) {
    // The last directory entry is the total size, so any pos outside 0..size-1 throws.
    ByteUtils.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segment(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // Tracing pos 4 in the example: segment 1, offset 3, start 0, so index 4 - 3 + 0 = 1 of the
    // second array.
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override public int size() {
    return directory[segments.length - 1];
  }

  @Override public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int segmentOffset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      // Each copy length is the difference of consecutive end offsets, which stops at the capped
      // total.
      System.arraycopy(segments[s], segmentPos, result, segmentOffset,
          nextSegmentOffset - segmentOffset);
      segmentOffset = nextSegmentOffset;
    }
    return result;
  }

  @Override public void write(Buffer buffer) {
    int segmentOffset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];

      // Each new segment views the same array over the same range; shared is true and owner false.
      Segment segment = new Segment(
          segments[s], segmentPos, segmentPos + nextSegmentOffset - segmentOffset,
          /* shared */ true, /* owner */ false);
      if (buffer.head == null) {
        buffer.head = segment.next = segment.prev = segment;
      } else {
        // Links the new segment through the current last segment, head.prev, of the buffer's
        // circular list.
        buffer.head.prev.push(segment);
      }

      segmentOffset = nextSegmentOffset;
    }
    // The size is added once, after all segments are linked.
    buffer.size += segmentOffset;
  }

  @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // Out-of-range offsets return false instead of throwing.
    if (offset < 0 || offset > size() - byteCount) {
      return false;
    }

    // Tracing offset 2 and byteCount 3 in the example: the first pass compares 1 byte at index 7
    // of segment 0, the second compares 2 bytes at index 0 of segment 1.
    for (int s = segment(offset); byteCount > 0; s++) {
      int s1Offset = (s == 0) ? 0 : directory[s - 1];
      int segmentOffset = directory[s] - s1Offset + s1Offset;
      int segmentPos = offset - s1Offset + directory[segments.length + s];
      int segmentSize = Math.min(byteCount, segmentOffset - offset);
      // Hands the other string a slice of this segment's array, so neither side is flattened.
      if (!other.rangeEquals(otherOffset, segments[s], segmentPos, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
    }

    return true;
  }

  @Override public boolean rangeEquals(
      int offset, byte[] other, int otherOffset, int byteCount) {
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    for (int s = segment(offset); byteCount > 0; s++) {
      int s1Offset = (s == 0) ? 0 : directory[s - 1];
      int segmentOffset = directory[s] - s1Offset + s1Offset;
      int segmentPos = offset - s1Offset + directory[segments.length + s];
      int segmentSize = Math.min(byteCount, segmentOffset - offset);
      if (!ByteUtils.arrayRangeEquals(segments[s], segmentPos, other, otherOffset, segmentSize)) {
        return false;
      }
      offset += segmentSize;
      otherOffset += segmentSize;
      byteCount -= segmentSize;
    }

    return true;
  }

  /**
   * Returns the segment index holding pos. It searches for pos + 1 because ends are exclusive: pos
   * 2 finds end 3 at index 0, while pos 3 misses and takes the insertion point 1.
   */
  public final int segment(int pos) {
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Sizes are checked first so that rangeEquals can compare the full length.
      return that.size() == size()
          && rangeEquals(0, that, 0, size());
    }
    return false;
  }

  @Override public int hashCode() {
    int result = hash;
    // A stored hash of 0 is taken to mean not yet computed, so content whose hash really is 0 is
    // summed again on each call.
    if (result != 0) return result;

    result = 1;
    int segmentOffset = 0;
    for (int s = 0, segmentCount = segments.length; s < segmentCount; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentCount + s];
      int nextSegmentOffset = directory[s];
      for (int i = segmentPos, limit = nextSegmentOffset - segmentOffset + segmentPos;
           i < limit; i++) {
        // The same 31-based sum over bytes in order as an array hash, so equal bytes give equal
        // hashes however they are split.
        result = 31 * result + segment[i];
      }
      segmentOffset = nextSegmentOffset;
    }
    hash = result;
    return result;
  }

  @Override public String toString() {
    return toByteString().toString();
  }
}
