package cn.jpush.a.a;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class v extends i {
  private long b;
  private c c_2;
  private c d;
  private int a;

  private v f() {
    return new v().a(b());
  }

  static v access$2700() {
    return new v();
  }

  public final u_2 a() {
    u_2 message = b();
    if (!message.i()) {
      throw new m();
    }
    return message;
  }

  public final v a(long val) {
    this.a |= 1;
    this.b = val;

    return this;
  }

  public final v a(u_2 other) {
    if (other == u_2.a()) {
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
    if (value == null) {
      throw new NullPointerException();
    }
    this.a |= 2;
    this.c_2 = value;

    return this;
  }

  @Override
  public final b a(d input, g registry) {
    return c(input, registry);
  }

  public final u_2 b() {
    u_2 message = new u_2(this, (byte)0);
    int i = this.a;
    int j = 0;
    if ((i & 0x1) == 1) {
      j = 0x0 | 0x1;
    }
    message.c_2 = this.b;
    if ((i & 0x2) == 2) {
      j |= 2;
    }

    message.d = this.c_2;
    if ((i & 0x4) == 4) {
      j |= 4;
    }

    message.e_2 = this.d;
    message.b = j;

    return message;
  }

  public final v b(c value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.a |= 4;
    this.d = value;

    return this;
  }

  @Override
  public final l b(d input, g registry) {
    return c(input, registry);
  }

  @Override
  public final i c() {
    return f();
  }

  @Override
  public final Object clone() {
    return f();
  }

  @Override
  public final b d() {
    return f();
  }

  v()
  {
    this.c_2 = c.a;

    this.d = c.a;
  }

  // Reads tagged fields until the end of input or a field that cannot be skipped.
  private v c(d input, g registry)
  {
    while (true) {
      int tag = input.a();
      switch (tag) {
      case 0:
        return this;
      default:
        if (input.b(tag))
          break;
        return this;
      case 8:
        this.a |= 1;
        this.b = input.b();
        break;
      case 18:
        this.a |= 2;
        this.c_2 = input.d();
        break;
      case 26:
        this.a |= 4;
        this.d = input.d();
      }
    }
  }
}
