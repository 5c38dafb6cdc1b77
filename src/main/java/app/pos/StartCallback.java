package app.pos;

/**
 * Handed to MultiPosDriver.start; with one, start always runs protocol selection.
 */
interface StartCallback
{
}
