/*
 * Keeps every added message in an ArrayList and returns them in order through an index pointer.
 * Messages stay in the list after they are read, so they can be resent. Each add call notifies
 * every subscribed observer once, even for a batch. clearQueue empties the list and resets the
 * pointer; goToHead alone replays from the first message.
 */
package ru.fenvavo.util.d200lib.messaging.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.util.d200lib.messaging.MessageQueue;
import ru.fenvavo.util.d200lib.messaging.QueueStateObserver;

@SuppressWarnings("unchecked")
public class MessageQueueImpl implements MessageQueue<String> {

    private final List<String> messageQueue = new ArrayList<>();
    /**
     * Index of the next message to return, from 0 to size; a value equal to size means every
     * message has been read.
     */
    private AtomicInteger pointer = new AtomicInteger();
    private List<QueueStateObserver> observers = new ArrayList<>();

    @Override
    public void clearQueue() {
        messageQueue.clear();
        goToHead();
    }

    @Override
    public void goToHead() {
        pointer.set(0);
    }

    @Override
    public void removeObserver(QueueStateObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void subscribeObserver(QueueStateObserver observer) {
        observers.add(observer);
    }

    @Override
    public void addMessage(String message) {
        messageQueue.add(message);
        // Observers run synchronously inside this call, so a consumer may read and send the new
        // message before addMessage returns.
        for (QueueStateObserver observer : observers) {
            observer.onMessageAdded();
        }
    }

    @Override
    public void addMessages(String... messages) {
        messageQueue.addAll(Arrays.asList(messages));
        for (QueueStateObserver observer : observers) {
            observer.onMessageAdded();
        }
    }

    @Override
    public String getLastMessage() {
        // Reads the element just before the pointer, then restores the pointer, so the position
        // does not change. For example, after two reads the pointer is 2 and message 1 is
        // returned. If nothing has been read, the index is -1 and List.get throws
        // IndexOutOfBoundsException.
        String message = messageQueue.get(pointer.decrementAndGet());
        pointer.incrementAndGet();
        return message;
    }

    @Override
    public String getNextMessage() {
        // Returns null, instead of throwing, when the pointer is at or past the end.
        if (pointer.get() >= messageQueue.size()) {
            return null;
        }
        return messageQueue.get(pointer.getAndIncrement());
    }
}
