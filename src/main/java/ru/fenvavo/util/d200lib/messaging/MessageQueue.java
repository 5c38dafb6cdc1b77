/*
 * Contract for an ordered message store that is read through a movable position, with observers
 * told when messages are added.
 */
package ru.fenvavo.util.d200lib.messaging;

public interface MessageQueue<T> {

    void addMessage(T message);

    @SuppressWarnings({"unchecked"})
    void addMessages(T... messages);

    void clearQueue();

    T getLastMessage();

    T getNextMessage();

    void goToHead();

    void removeObserver(QueueStateObserver observer);

    void subscribeObserver(QueueStateObserver observer);
}
