/*
 * Runs a sale through a StreamChannel connected over a local TCP socket to a PortRegisterServer,
 * with a trace listener that ignores everything. The order is fixed: a SHIFT_OPEN check opened and
 * closed, then a SALES check with two lines, a close refused while unpaid, a payment of the full
 * total, and the close whose response is checked.
 */
package ofd.sync;

import app.exception2.AppException;
import app.hardware.command.CloseFiscalCheckCommand;
import app.hardware.command.OpenFiscalCheckCommand;
import app.hardware.command.SaleRegistrationCommand;
import app.hardware.command.TotalCommand;
import com.melrinia.cashdesk.hardware.port.common.CheckType;
import fiscal.response.CloseFiscalCheckResponse;
import standin.PortRegisterServer;

import org.junit.Test;

import java.math.BigDecimal;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * A sale on a port-protocol register over TCP, the way SocketDevice links it: the channel frames
 * each command and reads the register's answer (the stand-in register on this machine).
 */
public class PortRegisterChannelTest {

    /**
     * Builds a sale line whose sum is price times quantity, both parsed from the strings, with
     * zero discount and cash: "45.50" × "2" gives 91.00 and "80" × "1.5" gives 120.0, together the
     * 211 paid below.
     */
    private static SaleRegistrationCommand line(String name, String price, String quantity) {
        SaleRegistrationCommand line = new SaleRegistrationCommand();
        line.setName(name);
        line.setPrice(new BigDecimal(price));
        line.setQuantity(new BigDecimal(quantity));
        line.setDiscount(BigDecimal.ZERO);
        line.setSum(new BigDecimal(price).multiply(new BigDecimal(quantity)));
        line.setCash(BigDecimal.ZERO);
        return line;
    }

    @Test
    public void saleWithTwoLines() throws Exception {
        // Port 0 lets the server take a free port, read back through register.port(); the finally
        // block stops it even when an assertion fails.
        PortRegisterServer register = new PortRegisterServer(0).start();
        try (Socket socket = new Socket("127.0.0.1", register.port());
             StreamChannel channel = new StreamChannel(socket.getInputStream(), socket.getOutputStream(), new TraceListener() {
                 public void traceInput(byte[] bytes) { }
                 public void traceOutput(byte[] bytes) { }
                 public void trace(String string) { }
             })) {
            channel.execute(new OpenFiscalCheckCommand("Иванов", CheckType.SHIFT_OPEN));
            channel.execute(new CloseFiscalCheckCommand());

            channel.execute(new OpenFiscalCheckCommand("Иванов", CheckType.SALES));
            channel.execute(line("Хлеб", "45.50", "2"));
            channel.execute(line("Молоко", "80", "1.5"));
            // fail throws an AssertionError, which the AppException catch does not swallow, so the
            // test fails if the close is accepted.
            try {
                channel.execute(new CloseFiscalCheckCommand());
                fail("an unpaid check must not close");
            } catch (AppException e) {
                assertEquals("Недопустимая команда", e.getMessage());
            }
            // Pays 211, exactly 91.00 + 120.0, under payment index 0, so the following close can
            // succeed.
            channel.execute(new TotalCommand(0, new BigDecimal("211")));
            CloseFiscalCheckResponse closed = (CloseFiscalCheckResponse) channel.execute(new CloseFiscalCheckCommand());

            // Expects shift 1, after the single shift opening above, and 2 records.
            assertEquals(1, closed.getShiftNumber());
            assertEquals(2, closed.getRecordCount());
        } finally {
            register.stop();
        }
    }
}
