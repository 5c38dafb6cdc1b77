package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
   private final int step;
   private final int last;
   private boolean hasNext;
   private int next;

   /**
    * A progression is empty when it runs against the sign of its step; a zero step is treated like
    * a negative one.
    */
   public IntProgressionIterator(int start, int last, int step) {
      this.step = step;
      this.last = last;
      if (step > 0) {
         if (start > last) {
            hasNext = false;
         } else {
            hasNext = true;
         }

      } else if (start < last) {
         hasNext = false;
      } else {
         hasNext = true;
      }

      // For an empty progression next is set to last, so nextInt reaches the exhausted branch and
      // throws.
      next = hasNext ? start : last;


   }


   @Override
   public int nextInt() {
      int value = next;
      // Stops exactly at last, so last must be reachable from start in whole steps, or the
      // iterator runs past it.
      if (value == last) {
         if (!hasNext) {
            throw new NoSuchElementException();
         }
         hasNext = false;
      } else {
         next += step;
      }
      return value;
   }

   @Override
   public boolean hasNext() {
      return hasNext;
   }

}
