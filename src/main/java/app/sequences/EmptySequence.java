/*
 * Singleton sequence with no elements. Every iterator call returns the shared empty iterator, so
 * iteration ends at once.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import kotlin.collections.EmptyIterator;

final class EmptySequence implements Sequence {

    public static final EmptySequence instance = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
