package ru.elsatra.PMCore.Network.Rest.Models;

/**
 * Kind of card operation sent to the server.
 */
public enum TransactionType {
    /**
     * Gson writes an enum by its name, so renaming a constant changes what the server receives.
     */
    Purchase,
    Reversal
}
