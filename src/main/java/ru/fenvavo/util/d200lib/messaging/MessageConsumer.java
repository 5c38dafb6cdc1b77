/*
 * Contract for writing queued messages to a WorkingThread: either the next unsent message or the
 * last one again.
 */
package ru.fenvavo.util.d200lib.messaging;

import ru.fenvavo.util.d200lib.WorkingThread;

public interface MessageConsumer<T> {

    void repeatLastMessageSending();

    void sendNextPart();

    void setMessageQueue(MessageQueue<T> messageQueue);

    void setWorkingThread(WorkingThread workingThread);
}
