/*
 * Generic mutable holder for three values of independent types, left, center and right, with
 * chaining setters; equals and hashCode are not overridden, so two triplets compare by identity.
 */
package com.melrinia.cashdesk.client.bean.receipt_template;

public class Triplet<L, C, R> {

    private C center;
    private L left;
    private R right;

    public C getCenter() {
        return center;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }

    public Triplet<L, C, R> setCenter(final C value) {
        center = value;
        return this;
    }

    public Triplet<L, C, R> setLeft(final L value) {
        left = value;
        return this;
    }

    public Triplet<L, C, R> setRight(final R value) {
        right = value;
        return this;
    }
}
