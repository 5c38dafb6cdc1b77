/*
 * Binds a VtbCardPayment to a VtbPaymentService played by a dynamic proxy and checks the status
 * check of a paid transaction. The service answers result code 051 with an error description, and
 * the payment must report one false result after asking about the transaction once.
 */
package com.melrinia.cashdesk.mobile.card_payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;

import com.melrinia.cashdesk.client.bean.CardPayAction;
import com.melrinia.cashdesk.client.bean.Slip;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vtb.VtbPaymentService;

/** The VTB acquiring app bound as the payment screen binds it. */
@RunWith(RobolectricTestRunner.class)
public class VtbCardPaymentTest {

    @Test
    public void emergencyCancellationReportsWhatTheServiceAnswersForTheTransaction() throws Exception {
        // Synchronized because the proxy's calls and the test's reads need not come from the same
        // thread.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        Binder binder = new Binder();
        // attachInterface registers the proxy under the interface's name, so a client converting
        // the binder in the same process gets the proxy itself. The proxy answers asBinder with
        // this binder, and any other call besides queryInfo with null.
        binder.attachInterface((VtbPaymentService) Proxy.newProxyInstance(VtbPaymentService.class.getClassLoader(),
                new Class<?>[]{VtbPaymentService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("queryInfo")) {
                        // The two arguments are joined with a slash, so the expected entry
                        // 123456/789 shows the payment splitting its transaction id at the slash
                        // into two arguments.
                        asked.add(args[0] + "/" + args[1]);
                        Map<String, String> answer = new HashMap<>();
                        answer.put("result_code", "051");
                        answer.put("error_description", "Операция не найдена");
                        return answer;
                    }
                    return method.getName().equals("asBinder") ? binder : null;
                }), VtbPaymentService.class.getName());
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(new ComponentName("com.dataphone.paylibservice.vtb", "PaymentService"), binder);
        // as on a device, unbinding calls no onServiceDisconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        VtbCardPayment payment = new VtbCardPayment();
        payment.attachCallbacks(activity, null, null, results::add, null);
        shadowOf(Looper.getMainLooper()).idle();

        CardPayAction paid = new CardPayAction();
        paid.setTransactionId("123456/789");
        paid.setSlip(new Slip());
        payment.checkStatus(paid);
        // Up to 200 rounds of 25 ms, running the main looper each round so the result posted to it
        // arrives.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        payment.release();
        shadowOf(Looper.getMainLooper()).idle();
        // the service knows no such transaction: the cancellation fails, it is not shown as done
        assertEquals(Collections.singletonList(false), results);
        assertEquals(Collections.singletonList("123456/789"), asked);
    }
}
