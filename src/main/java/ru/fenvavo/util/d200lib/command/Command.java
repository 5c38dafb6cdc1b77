/*
 * Single action run by Invoker on a background thread.
 */
package ru.fenvavo.util.d200lib.command;

public interface Command {

    void execute();
}
