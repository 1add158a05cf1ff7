/*
 * Either hands the reader to h.o(), or rewrites the pending code in reader.i from 13, 12 or 14 to
 * 9, 8 or 10. Any other code throws IllegalStateException. The error text is built from the z
 * table, which the static block decodes once when the class loads.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u
{
  @Override
  public final void a(a reader)
  {
    if (reader instanceof h) {
      ((h) reader).o();
      return;
    }
    int peeked = reader.i;
    // A zero in reader.i makes doPeek compute the code before the checks.
    if (peeked == 0)
      peeked = reader.doPeek();
    if (peeked == 13) {
      reader.i = 9;
      return;
    }
    if (peeked == 12) {
      reader.i = 8;
      return;
    }
    if (peeked == 14) {
      reader.i = 10;
      return;
    }
    // The message mixes the z entries with f(), the line number, u() and q() from the reader.
    throw new IllegalStateException(new StringBuilder(z[1]).append(reader.f()).append(z[0]).append(reader.getLineNumber()).append(z[2]).append(reader.u()).append(z[3]).append(reader.q()).toString());
  }

  private static final String[] z;

  // XOR-decodes the string table with a five-value repeating key.
  static {
    String[] table = { "", "", "", "" };
    for (int index = 0; index < table.length; index++) {
      char[] chars = table[index].toCharArray();
      int length = chars.length;
      int position = 0;
      while (position < length) {
        int key;
        switch (position % 5) {
        case 0:
          key = 84;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 27;
          break;
        case 3:
          key = 11;
          break;
        default:
          key = 63;
          break;
        }
        // The key depends only on the position; for example, position 7 gives 7 % 5 = 2 and so key
        // 27.
        chars[position] = (char) (key ^ chars[position]);
        position++;
      }
      // Each decoded entry is interned before the table is published as z.
      table[index] = new String(chars).intern();
    }
    z = table;
  }
}
