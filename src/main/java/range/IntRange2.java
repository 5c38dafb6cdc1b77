/*
 * Holds an inclusive integer range with step 1 on top of Kotlin's IntProgression, adding
 * membership tests and value equality. Any range whose first exceeds its last is empty, and all
 * empty ranges are equal.
 */
package range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

/**
 * A range of values of type `Int`.
 */
public final class IntRange2 extends IntProgression {

   public static final Companion Companion = new Companion(null);
   /**
    * 1..0 serves as the empty range because its first exceeds its last.
    */
   private static final IntRange2 EMPTY = new IntRange2(1, 0);


   public IntRange2(int start, int endInclusive) {
      super(start, endInclusive, 1);
   }

   public boolean contains(int value) {
      // For 3..5, 5 is contained and 6 is not; an empty range contains nothing, since no value can
      // satisfy both bounds.
      return (getFirst() <= value && value <= getLast());
   }

   @Override
   public boolean equals(Object other) {
      if ((other instanceof IntRange2)) {
         return (isEmpty() && ((IntRange2) other).isEmpty()) ||
                 (getFirst() == ((IntRange2) other).getFirst() && getLast() == ((IntRange2) other).getLast());
      }
      return false;
   }

   @Override
   public int hashCode() {
      // A fixed -1 for empty ranges keeps hashCode consistent with equals: 5..3 and 1..0 are equal
      // and both hash to -1.
      return isEmpty() ? -1 : (31 * getFirst() + getLast());
   }

   @Override
   public boolean isEmpty() {
      return getFirst() > getLast();
   }

   @Override
   public String toString() {
      // Empty ranges print their raw bounds, e.g. 1..0.
      return getFirst() + ".." + getLast();
   }

   public static final class Companion {

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
