package ru.fenvavo.cardreaderlib.manager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;
import ru.fenvavo.util.d200lib.dto.TransactionResultData;

/** Operations of the D200 terminal and the answers it gives back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardReaderD200Test {

    @Test
    public void cancelWithoutHandlerCompletes() {
        CardReaderD200 reader = CardReaderD200.getNewInstance(RuntimeEnvironment.getApplication(), new CardReaderConnectionHandler() {
            public void onReaderConnected() { }
            public void onReaderDisconnected() { }
            public void onReaderDisconnectedWithOutCallbacks() { }
            public void onReaderError() { }
            public void viewDeviceOfList(List<String> list) { }
        });
        reader.revertLastOperation();

        // the terminal reports the cancel done: nobody asked for the answer, so it is dropped
        reader.onTransactionCompleted(new TransactionResultData.Builder().resultCode(0).rrn("401234567890").build());
    }
}
