package ru.elsatra.PMCore.Devices.Readers;

/**
 * Card reader models; the server knows a model by the ordinal.
 */
public enum Readers {
    /**
     * The server reads the ordinal, so new models go at the end and none may be reordered.
     */
    None,
    Vi218
}
