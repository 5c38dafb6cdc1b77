package m4bank.ru.icmplibrary.connection;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import m4bank.ru.icmplibrary.BluetoothManager;
import ru.fenvavo.cardreaderlib.manager.CardReaderIcmp;
import ru.fenvavo.cardreaderlib.manager.methods.output.CardReaderConnectionHandler;

/** Connecting to the ICMP terminal while Bluetooth is off and the request to switch it on is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ConnectionManagerImplTest.RefusingAdapter.class)
public class ConnectionManagerImplTest {

    /** An adapter that stays off: it refuses to be switched on, as Android 13 on does for every app. */
    @Implements(BluetoothAdapter.class)
    public static class RefusingAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean enable() {
            return false;
        }
    }

    /** Each case starts as a new process does, and leaves none behind: the adapter is taken anew. */
    @Before
    @After
    public void forgetAdapter() throws Exception {
        Field instance = BluetoothManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void connectWithBluetoothRefusedReturnsWithTheDeviceList() throws Exception {
        List<List<String>> offered = new ArrayList<>();
        CardReaderIcmp reader = CardReaderIcmp.getNewInstance(RuntimeEnvironment.getApplication(), new CardReaderConnectionHandler() {
            public void onReaderConnected() { }
            public void onReaderDisconnected() { }
            public void onReaderDisconnectedWithOutCallbacks() { }
            public void onReaderError() { }
            public void viewDeviceOfList(List<String> list) { offered.add(list); }
        });
        Thread connecting = new Thread(reader::connect);
        connecting.setDaemon(true);
        connecting.start();
        connecting.join(5000);
        assertEquals(1, offered.size());
    }
}
