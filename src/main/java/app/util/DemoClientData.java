/*
 * Builds an in-memory client with fixed sample values: one client record holding one service,
 * which holds one meter, which holds five meter readings. createDemoClient is the only entry
 * point. It first gets the readings from the private helper, then wires each level into its parent
 * by setter. Nothing is read from storage or the network, and every call returns new objects.
 */
package app.util;

import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.ClientService;
import com.melrinia.cashdesk.client.bean.communal.Meter;
import com.melrinia.cashdesk.client.bean.communal.MeterIndication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class DemoClientData {
    public static ClientDetails createDemoClient() {
        List<MeterIndication> indications = createDemoIndications();

        List<Meter> meters = new ArrayList<>();
        Meter m1 = new Meter();
        m1.setId(0l);
        m1.setServiceId(2l);
        m1.setNumber("817364903817322");
        m1.setType("Энергомера СЕ 101(5)");
        m1.setSeal("33");
        m1.setIndications(indications);
        meters.add(m1);

        List<ClientService> services = new ArrayList<>();

        // The service is added to the list before its meters are set. The order does no harm
        // because the list holds the same object reference.
        ClientService s1 = new ClientService();
        s1.setId(0l);
        // Each amount is set directly; nothing here derives the balance from the beginning
        // balance, recalculation, payment and accrual.
        s1.setBeginningBalance(BigDecimal.valueOf(3322.12));
        s1.setRecalculation(BigDecimal.valueOf(422));
        s1.setPayment(BigDecimal.valueOf(2500));
        s1.setAccrual(BigDecimal.valueOf(3000));
        s1.setBalance(BigDecimal.valueOf(4100));
        s1.setStatus(1L);
        s1.setName("Электроэнергия");

        services.add(s1);
        s1.setMeters(meters);

        ClientDetails details = new ClientDetails();
        details.setId(0l);
        details.setPersonalAccount("15003544821");
        details.setPhoneNumber("89990000000");
        details.setName("Петров Пётр Петрович");
        details.setNumberOfRooms(BigDecimal.valueOf(3));
        details.setLivingSpace(BigDecimal.valueOf(40));
        details.setAddress("Москва, ул. Примерная д.46");
        details.setTown("Москва");
        details.setHouse("46");
        details.setBuilding("1");
        details.setApartment("1");
        details.setSubstation("Горец");
        details.setFeeder("8");
        details.setTransformer("33");
        details.setServices(services);

        return details;
    }

    /**
     * Returns readings newest first: ids and meter ids count down from 4 to 0 while the value
     * drops, e.g. 20500 to 19750 is 750 units, with one step of 0. The raw List type reaches the
     * caller's List<MeterIndication> through an unchecked conversion.
     */
    private static List createDemoIndications() {
        List<MeterIndication> indications = new ArrayList<>();

        // One Calendar is reused for all five readings and only year, month and day are
        // overwritten, so each date keeps the time of day of this call. Calendar.MONTH counts from
        // 0, so each month value is one less than the calendar month it denotes.
        Calendar calendar = Calendar.getInstance();

        MeterIndication i1 = new MeterIndication();
        i1.setId(4l);
        i1.setMeterId(4l);
        i1.setValue(BigDecimal.valueOf(20500.0));
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.MONTH, 8);
        calendar.set(Calendar.DAY_OF_MONTH, 4);
        i1.setDate(calendar.getTimeInMillis());
        indications.add(i1);

        MeterIndication i2 = new MeterIndication();
        i2.setId(3l);
        i2.setMeterId(3l);
        i2.setValue(BigDecimal.valueOf(19750.0));
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.MONTH, 7);
        calendar.set(Calendar.DAY_OF_MONTH, 4);
        i2.setDate(calendar.getTimeInMillis());
        indications.add(i2);

        MeterIndication i3 = new MeterIndication();
        i3.setId(2l);
        i3.setMeterId(2l);
        i3.setValue(BigDecimal.valueOf(19750.0));
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.MONTH, 6);
        calendar.set(Calendar.DAY_OF_MONTH, 4);
        i3.setDate(calendar.getTimeInMillis());
        indications.add(i3);

        MeterIndication i4 = new MeterIndication();
        i4.setId(1l);
        i4.setMeterId(1l);
        i4.setValue(BigDecimal.valueOf(19000.0));
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.MONTH, 5);
        calendar.set(Calendar.DAY_OF_MONTH, 4);
        i4.setDate(calendar.getTimeInMillis());
        indications.add(i4);

        MeterIndication i5 = new MeterIndication();
        i5.setId(0l);
        i5.setMeterId(0l);
        i5.setValue(BigDecimal.valueOf(18250.0));
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.MONTH, 4);
        calendar.set(Calendar.DAY_OF_MONTH, 4);
        i5.setDate(calendar.getTimeInMillis());
        indications.add(i5);

        return indications;
    }
}
