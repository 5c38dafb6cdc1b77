// Stand-in for the cashbox SDK of the Mercurius Smart POS register (not served by any registry):
// the error its fiscal core raises when a command fails; the message is the core's own text.
package ru.telrotor.cashbox.sdk.exception;

public class CommandExecutionException extends Exception {

    public CommandExecutionException(String message) {
        super(message);
    }
}
