package app.util;

/**
 * Bit masks of codes (tax systems, contractor groups, register modes): bit n stands for code n.
 */
public final class BitMaskUtils {

    private BitMaskUtils() {
    }

    /** The mask with bit n set as well. */
    public static int setBit(int mask, int bit) {
        // bit must be 0 to 31: Java shifts an int by bit mod 32, so bit 32 would act as bit 0.
        return mask | (1 << bit);
    }

    public static boolean isBitSet(int mask, int bit) {
        return (mask & (1 << bit)) != 0;
    }

    /** No mask has no bit set. */
    public static boolean isBitSet(Integer mask, int bit) {
        // An unboxed null would throw, hence the check first.
        return mask != null && isBitSet(mask.intValue(), bit);
    }
}
