/*
 * Builds messages of type u from three fields, a long and two c values, and tracks which fields
 * are set with the bits mask. Values come in through the setters, through a(u) merging from
 * another message, or through mergeFrom reading tagged input. b() copies all three values and the
 * set bits into a new u, and a() does the same but throws m when the built message fails its i()
 * check. copy() builds the current state and merges it into a new builder; clone(), c() and d()
 * all return that.
 */
package cn.jpush.a.a;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class v extends i {
  private long field1;
  private c field2;
  private c field3;
  /**
   * Presence mask with bit 1 for field1, 2 for field2 and 4 for field3; the setters and mergeFrom
   * only set bits and never clear them.
   */
  private int bits;

  private v copy() {
    return new v().a(b());
  }

  static v create() {
    return new v();
  }

  public final u a() {
    u message = b();
    if (!message.i()) {
      throw new m();
    }
    return message;
  }

  public final v a(long val) {
    this.bits |= 1;
    this.field1 = val;

    return this;
  }

  public final v a(u other) {
    // Merging the instance returned by u.a() would change nothing, so it returns at once.
    if (other == u.a()) {
      return this;
    }
    if (other.b()) {
      a(other.d());
    }
    if (other.e()) {
      a(other.f());
    }
    if (other.g()) {
      b(other.h());
    }

    return this;
  }

  public final v a(c value) {
    // A null value is rejected with NullPointerException before the mask or field changes, and
    // b(c) does the same.
    if (value == null) {
      throw new NullPointerException();
    }
    this.bits |= 2;
    this.field2 = value;

    return this;
  }

  @Override
  public final b a(d input, g registry) {
    return mergeFrom(input, registry);
  }

  public final u b() {
    u message = new u(this);
    int builderBits = this.bits;
    int messageBits = 0;
    // Values are copied even when unset, so the message gets the defaults (0, or c.a from the
    // constructor), and only the mask tells set from unset; for example, bits 5 gives messageBits
    // 5 while field2 is still copied as c.a.
    if ((builderBits & 0x1) == 1) {
      messageBits |= 1;
    }
    message.field1 = this.field1;
    if ((builderBits & 0x2) == 2) {
      messageBits |= 2;
    }

    message.field2 = this.field2;
    if ((builderBits & 0x4) == 4) {
      messageBits |= 4;
    }

    message.field3 = this.field3;
    message.bits = messageBits;

    return message;
  }

  public final v b(c value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.bits |= 4;
    this.field3 = value;

    return this;
  }

  @Override
  public final l b(d input, g registry) {
    return mergeFrom(input, registry);
  }

  @Override
  public final i c() {
    return copy();
  }

  @Override
  public final Object clone() {
    return copy();
  }

  @Override
  public final b d() {
    return copy();
  }

  v()
  {
    this.field2 = c.a;

    this.field3 = c.a;
  }

  // Reads tagged fields until the end of input or a field that cannot be skipped.
  private v mergeFrom(d input, g registry)
  {
    while (true) {
      int tag = input.a();
      // Tags follow the protobuf layout of field number << 3 | wire type: 8 is field 1 as wire
      // type 0, and 18 and 26 are fields 2 and 3 as wire type 2; tag 0 returns, and any other tag
      // goes to input.b(tag), where a false result stops parsing.
      switch (tag) {
      case 0:
        return this;
      default:
        if (input.b(tag))
          break;
        return this;
      case 8:
        this.bits |= 1;
        this.field1 = input.b();
        break;
      case 18:
        this.bits |= 2;
        this.field2 = input.d();
        break;
      case 26:
        this.bits |= 4;
        this.field3 = input.d();
      }
    }
  }
}
