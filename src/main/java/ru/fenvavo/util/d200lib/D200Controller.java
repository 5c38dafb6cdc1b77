/*
 * Exposes the library's public operations and builds the objects behind them. init must run first:
 * it creates the connection manager, the message queue shared by the preparer that fills it and
 * the consumer that observes it, the receipt holder shared by the response router and the message
 * handler, and the internal callback receiver that wraps the external one. Commands are wrapped as
 * Command objects and run through one invoker, which accepts a command only while connected and
 * idle. The connection manager calls back into this class to hand over the reader thread and to
 * clear the busy mark.
 */
package ru.fenvavo.util.d200lib;

import android.bluetooth.BluetoothDevice;

import ru.fenvavo.util.d200lib.command.Command;
import ru.fenvavo.util.d200lib.command.GetInformationCommand;
import ru.fenvavo.util.d200lib.command.Invoker;
import ru.fenvavo.util.d200lib.command.StartTransactionCommand;
import ru.fenvavo.util.d200lib.dto.TransactionInputData;
import ru.fenvavo.util.d200lib.internal.D200MessageHandler;
import ru.fenvavo.util.d200lib.internal.InternalD200CallbackReceiver;
import ru.fenvavo.util.d200lib.internal.ReceiptHolder;
import ru.fenvavo.util.d200lib.internal.impl.CommandResponseRouter;
import ru.fenvavo.util.d200lib.internal.impl.D200MessageHandlerImpl;
import ru.fenvavo.util.d200lib.internal.impl.InternalD200CallbackReceiverImpl;
import ru.fenvavo.util.d200lib.messaging.MessageConsumer;
import ru.fenvavo.util.d200lib.messaging.MessagePreparer;
import ru.fenvavo.util.d200lib.messaging.MessageQueue;
import ru.fenvavo.util.d200lib.messaging.QueueStateObserver;
import ru.fenvavo.util.d200lib.messaging.impl.MessageConsumerImpl;
import ru.fenvavo.util.d200lib.messaging.impl.MessageQueueImpl;

/**
 * Главный класс библиотеки, реализующий паттерн Controller
 * Все внешние взаимодействия (вызовы методов) происходят посредством этого класс.
 *
 */

public class D200Controller {

    /**
     * Shared with the internal callback receiver; its executing mark blocks further commands until
     * it is cleared.
     */
    private final Invoker invoker = new Invoker();
    private ExternalD200CallbackReceiver externalD200CallbackReceiver;
    private InternalD200CallbackReceiver internalD200CallbackReceiver;
    private MessagePreparer messagePreparer;
    private MessageConsumer<String> messageConsumer;
    private ConnectionManager connectionManager;
    private D200MessageHandler messageHandler;
    private CommandResponseRouter commandResponseRouter;

    /**
     * @param externalD200CallbackReceiver Ссылка на внешний колбек, инкапсулирующий обратные вызовы от контроллера
     */
    public D200Controller(ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        super();
        // A null receiver is rejected here because the connection manager and the internal
        // receiver created in init report through it.
        if (externalD200CallbackReceiver != null) {
            this.externalD200CallbackReceiver = externalD200CallbackReceiver;
        } else {
            throw new IllegalArgumentException("External callback receiver required!");
        }
    }

    private void executeCommand(Command command) {
        // A command issued while disconnected or while another is executing is silently dropped,
        // with no callback.
        if (connectionManager.isConnected() && !invoker.isExecuting()) {
            invoker.execute(command);
        }
    }

    /**
     * Called by the connection manager on disconnect, so a command left unanswered by a dropped
     * link does not keep the invoker busy.
     */
    public void clearExecutionMark() {
        invoker.executionCompleted();
    }

    /**
     * Метод, устанавливающий соединение со сканером
     *
     * @param device Объект реализации BluetoothDevice которое будет использоваться при подключении (отображается при сканировании)
     */
    public void connect(BluetoothDevice device) {
        connectionManager.connect(device);
    }

    /**
     * Метод, выполняющий разрыв соединения со сканером
     */
    public void disconnect() {
        connectionManager.disconnect();
    }

    /**
     * Метод, вызывающий получение информации об устройстве
     */
    public void getInformation() {
        Command command = new GetInformationCommand(messagePreparer, commandResponseRouter);
        executeCommand(command);
    }

    /**
     * Метод, выполняющий инициализацию контроллера.
     * Предпочтительно вызывать сразу после создания объекта контроллера.
     */
    public void init() {
        internalD200CallbackReceiver = new InternalD200CallbackReceiverImpl(invoker, externalD200CallbackReceiver);
        connectionManager = new ConnectionManagerImpl(this, externalD200CallbackReceiver);
        messageConsumer = new MessageConsumerImpl();
        MessageQueue<String> messageQueue = new MessageQueueImpl();
        // The cast requires MessageConsumerImpl to also be a QueueStateObserver, otherwise it
        // throws ClassCastException.
        messageQueue.subscribeObserver((QueueStateObserver) messageConsumer);
        messageConsumer.setMessageQueue(messageQueue);
        messagePreparer = new MessagePreparer(messageQueue);
        ReceiptHolder receiptHolder = new ReceiptHolder();
        commandResponseRouter = new CommandResponseRouter(internalD200CallbackReceiver, receiptHolder);
        // The handler must exist before connect, because the connection manager reads it through
        // getMessageHandler when it builds the reader thread.
        messageHandler = new D200MessageHandlerImpl(messagePreparer, messageConsumer, commandResponseRouter, receiptHolder);
    }

    /**
     * Метод, вызывающий выполнение операции оплаты
     *
     * @param transactionInputData Объект, описывающий данные операции
     */
    public void makeTransaction(TransactionInputData transactionInputData) {
        Command command = new StartTransactionCommand(transactionInputData, messagePreparer, commandResponseRouter);
        executeCommand(command);
    }

    void onWorkingThreadCreated(WorkingThread workingThread) {
        // Gives the consumer the reader thread once a link is up; ConnectionManagerImpl calls this
        // right after starting it.
        this.messageConsumer.setWorkingThread(workingThread);
    }

    public void setExternalD200CallbackReceiver(ExternalD200CallbackReceiver externalD200CallbackReceiver) {
        this.externalD200CallbackReceiver = externalD200CallbackReceiver;
        // Requires init to have run; connection events still go to the receiver given to the
        // connection manager in init.
        this.internalD200CallbackReceiver.setExternalCallbackReceiver(this.externalD200CallbackReceiver);
    }

    D200MessageHandler getMessageHandler() {
        return messageHandler;
    }
}
