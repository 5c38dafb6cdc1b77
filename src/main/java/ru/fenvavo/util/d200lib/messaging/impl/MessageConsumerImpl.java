/*
 * Writes queued frame strings to a WorkingThread as bytes. Once subscribed to a MessageQueue as an
 * observer, it sends the next unread message each time messages are added, and it can resend the
 * last message read. Both setters must be called before any send, because the methods use the
 * queue and thread without null checks.
 */
package ru.fenvavo.util.d200lib.messaging.impl;

import ru.fenvavo.util.d200lib.WorkingThread;
import ru.fenvavo.util.d200lib.messaging.MessageConsumer;
import ru.fenvavo.util.d200lib.messaging.MessageQueue;
import ru.fenvavo.util.d200lib.messaging.QueueStateObserver;

@SuppressWarnings("SpellCheckingInspection")
public class MessageConsumerImpl implements MessageConsumer<String>, QueueStateObserver {

    private MessageQueue<String> messageQueue;
    private WorkingThread workingThread;

    @Override
    public void onMessageAdded() {
        // Only one message is sent per notification, so after a batch from addMessages only the
        // first frame goes out now; the rest wait for later sendNextPart calls.
        sendNextPart();
    }

    @Override
    public void repeatLastMessageSending() {
        // Resends the message just before the queue's read position; getBytes() uses the platform
        // default charset.
        workingThread.write(messageQueue.getLastMessage().getBytes());
    }

    @Override
    public void sendNextPart() {
        String nextMessage = messageQueue.getNextMessage();
        // Null means the read position has reached the end, so nothing is written.
        if (nextMessage != null) {
            workingThread.write(nextMessage.getBytes());
        }
    }

    @Override
    public void setMessageQueue(MessageQueue<String> messageQueue) {
        this.messageQueue = messageQueue;
    }

    @Override
    public void setWorkingThread(WorkingThread workingThread) {
        this.workingThread = workingThread;
    }
}
