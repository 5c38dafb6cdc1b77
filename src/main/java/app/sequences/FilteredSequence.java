/*
 * Lazily filters another sequence. Each iterator pulls source elements only when asked and yields
 * those whose predicate result equals sendWhen, so sendWhen false keeps the elements the predicate
 * rejects. Each call to iterator starts a fresh pass over the source. The static getters give the
 * anonymous iterator access to the private fields.
 */
package app.sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.sequences.Sequence;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class FilteredSequence implements Sequence {
    private final Function1 predicate;
    private final boolean sendWhen;
    private final Sequence sequence;

    public FilteredSequence(Sequence sequence, boolean sendWhen, Function1 predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        this.sequence = sequence;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    public static final Function1 getPredicate(FilteredSequence filteredSequence) {
        return filteredSequence.predicate;
    }

    public static final boolean getSendWhen(FilteredSequence filteredSequence) {
        return filteredSequence.sendWhen;
    }

    public static final Sequence getSequence(FilteredSequence filteredSequence) {
        return filteredSequence.sequence;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            private final Iterator iterator = getSequence(FilteredSequence.this).iterator();
            private Object nextItem;
            // -1: not computed yet, 0: no more items, 1: nextItem holds the next match
            private int state = -1;

            private final void calcNext() {
                Iterator source = iterator;

                while (source.hasNext()) {
                    Object element = source.next();
                    // The predicate must return a Boolean. Comparing it with sendWhen lets one
                    // class serve both a filter and its negation; for example, predicate x > 2
                    // over 1, 3 with sendWhen false yields only 1.
                    if (((Boolean) getPredicate(FilteredSequence.this).invoke(element)).booleanValue() == FilteredSequence.getSendWhen(FilteredSequence.this)) {
                        nextItem = element;
                        state = 1;
                        return;
                    }
                }

                // The source is exhausted, so later hasNext calls return false without touching
                // the source again.
                state = 0;
            }

            @Override
            public boolean hasNext() {
                // The lookahead runs once per element, so repeated hasNext calls do not advance
                // the source.
                if (state == -1) {
                    calcNext();
                }
                return state == 1;
            }

            @Override
            public Object next() {
                if (state == -1) {
                    calcNext();
                }

                if (state == 0) {
                    // Only reached after the search has already found no more matching elements.
                    throw new NoSuchElementException();
                }

                Object tmp = nextItem;
                // Dropping the reference and resetting to -1 makes the next hasNext or next call
                // search again.
                nextItem = null;
                state = -1;
                return tmp;
            }

            @Override
            public void remove() {
                // The sequence is read-only, so removal is always refused.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
