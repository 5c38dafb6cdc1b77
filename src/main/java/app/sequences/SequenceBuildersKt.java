/*
 * Builds sequences from an iterator or from a seed plus a next function. asSequence exposes a
 * single iterator that can be walked only once, so it is wrapped by constrainOnce.
 * generateSequence returns the empty sequence for a null seed; otherwise it gives a seed supplier
 * and nextFunction to GeneratedSequence.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

abstract class SequenceBuildersKt extends SequenceBase {
    public static Sequence asSequence(final Iterator $this$asSequence) {
        Intrinsics.checkNotNullParameter($this$asSequence, "<this>");

        return constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                // Returns the same iterator on every call, so a second pass would find it already
                // used up; this is why the sequence is wrapped.
                return $this$asSequence;
            }
        });
    }

    public static final Sequence constrainOnce(Sequence $this$constrainOnce) {
        Intrinsics.checkNotNullParameter($this$constrainOnce, "<this>");

        // Input that is already constrained is returned as is, so it is never wrapped twice.
        return !($this$constrainOnce instanceof ConstrainedSequence) ? new ConstrainedSequence($this$constrainOnce)
                : $this$constrainOnce;
    }

    public static Sequence generateSequence(final Object seed, Function1 nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");

        // Supplies the seed as the first element of the generated sequence.
        final class SeedFunction extends Lambda implements Function0 {
            SeedFunction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return seed;
            }
        }

        // A null seed gives EmptySequence.instance, and nextFunction is never called.
        return seed == null ? EmptySequence.instance : new GeneratedSequence(new SeedFunction(), nextFunction);
    }
}
