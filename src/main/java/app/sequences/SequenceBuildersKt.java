package app.sequences;

import java.util.Iterator;

import a5.h_2;
import a5.i_2;
import z4.a_2;
import z4.l_2;

abstract class SequenceBuildersKt extends SequenceBase {
    /**
     * An iterator can be walked only once, so the result is wrapped to allow a single iteration.
     */
    public static Sequence asSequence(final Iterator $this$asSequence) {
        h_2.f($this$asSequence, "<this>");

        return constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return $this$asSequence;
            }
        });
    }

    public static final Sequence constrainOnce(Sequence $this$constrainOnce) {
        h_2.f($this$constrainOnce, "<this>");

        // An already constrained sequence is returned as is, avoiding a second wrapper.
        return !($this$constrainOnce instanceof ConstrainedSequence) ? new ConstrainedSequence($this$constrainOnce)
                : $this$constrainOnce;
    }

    public static Sequence generateSequence(final Object seed, l_2 nextFunction) {
        h_2.f(nextFunction, "nextFunction");

        // Supplies the seed as the first element of the generated sequence.
        final class SeedFunction extends i_2 implements a_2 {
            SeedFunction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return seed;
            }
        }

        // A null seed yields the shared empty sequence.
        return seed == null ? EmptySequence.instance : new GeneratedSequence(new SeedFunction(), nextFunction);
    }
}
