/*
 * Public entry points that pass each call unchanged to SequenceBuildersKt or SequenceOpsKt.
 * Callers use this one class to build sequences, filter them, take the first element and collect
 * them into a list.
 */
package app.sequences;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class SequencesKt extends SequenceOpsKt {

    public static Sequence asSequence(Iterator $this$asSequence) {
        return SequenceBuildersKt.asSequence($this$asSequence);
    }


    public static Object first(Sequence $this$first) {
        return SequenceOpsKt.first($this$first);
    }

    /**
     * A null seed yields an empty sequence, as decided in SequenceBuildersKt.
     */
    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        return SequenceBuildersKt.generateSequence(seed, nextFunction);
    }

    public static Sequence filter(Sequence $this$filter, Function1 predicate) {
        return SequenceOpsKt.filter($this$filter, predicate);
    }

    public static List toList(Sequence $this$toList) {
        return SequenceOpsKt.toList($this$toList);
    }
}
