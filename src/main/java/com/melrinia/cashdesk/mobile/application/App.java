/*
 * Holds the process-wide state of the cash-desk application: the single App instance, shared lock
 * objects, a lazily created thread pool, the open register connection, and the session (user,
 * organization, device token, expiry times, PIN, demo flag). Most session getters restore their
 * field from AppPreferences on first use, and the matching setters write both the field and the
 * preference, so a session survives a process restart until clearSession drops it. onCreate
 * installs the event bus, publishes the instance, optionally binds the fiscal service that drives
 * the customer display, and chains a crash logger. The main database and device manager exist only
 * after initialize runs, directly or through getDatabase.
 */
package com.melrinia.cashdesk.mobile.application;

import app.cashdesk.permissions.PermissionUtils;
import app.crash.CashdeskEventBusIndex;
import app.database.MainDatabaseHelper;
import app.database.VersionedDatabaseHelper;
import app.db.OrganizationMemberTable;
import app.db.OrganizationTable;
import app.db.UserTable;
import app.json.JsonUtils;
import app.kkt.api.KkmDevice;
import app.kkt2.KkmDriverPair;
import app.log2.ServerLogger;
import app.util.ImageLoader;
import app.util.ErrorLogger;
import app.util.StringUtils2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PredefinedRole;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.client.bean.communal.Organization;
import com.melrinia.cashdesk.mobile.preference.AppPreferences;
import com.melrinia.cashdesk.mobile.preference.BoolPref;
import com.melrinia.cashdesk.mobile.preference.StringPref;
import com.zenvilin.drivers.fiscalcore.ILCD;

import java.security.PrivateKey;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.util.AsyncExecutor;

import app.notification.DeviceManager2;

/**
 * Главный класс, представляющий всё приложение.
 * Содержит ссылки на все связанные объекты и некоторые константы.
 */
public class App extends MultiDexApplication implements LifecycleObserver {
   private boolean demoMode;
   private Organization communalOrganization;
   private UserInfoDto currentUser;
   private OrganizationDto organization;
   private List taxSystems;
   private PrivateKey privateKey;
   private String deviceToken;
   private Long sessionExpireTime;
   private Long communalSessionExpireTime;
   /**
    * Cached in memory and mirrored in the CURRENT_PIN preference by setPin; getPin fills it from
    * the preference when it is null.
    */
   private char[] pin;
   /**
    * At most one register connection is open at a time; openConnection refuses a second until
    * closeConnection clears this field.
    */
   private KkmDriverPair connection;
   private MainDatabaseHelper appDatabase;
   private VersionedDatabaseHelper organizationDatabase;
   private DeviceManager2 deviceManager;
   private ServiceConnection fiscalConnection;
   /**
    * Set only from the service connection callback, so it stays null until the bound service
    * connects and again after it disconnects.
    */
   private ILCD fiscalDevice;

   private static App instance;
   private static ExecutorService executor;

   /**
    * Shared monitors for other code to synchronize on; the static synchronized getters below lock
    * App.class, but the objects they return are these same final instances.
    */
   public static final Object cacheLock = new Object();
   public static final Object receiptLock = new Object();
   public static final Object sessionLock = new Object();
   public static final Object shiftLock = new Object();
   public static final Object counterLock = new Object();
   public static final Object receiptCounterLock = new Object();
   public static final Object organizationLock = new Object();
   public static final Object communalLock = new Object();

   public static String defaultPin = "1111";

   /**
    * Вызывается при создании экземпляра приложения.
    * Настраивает шину событий и обработчик ошибок,
    * а также, при необходимости, соединение с сервисом фискального ядра.
    */
   @Override
   public void onCreate() {
      super.onCreate();

      // The default bus can be installed only once, and only before any EventBus.getDefault call.
      // That is why this runs first in onCreate.
      // A host that creates the application more than once in one process (the tests) finds the
      // default bus already installed; it is kept then.
      try {
         EventBus.builder().addIndex(new CashdeskEventBusIndex()).installDefaultEventBus();
      } catch (EventBusException alreadyInstalled) {
         ServerLogger.instance.log(alreadyInstalled.getMessage());
      }

      ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

      // Must be set before bindFiscalService, which calls getInstance().bindService, and before
      // anything calls notifyUriChanged or the static getters.
      instance = this;

      ImageLoader.createInstance();

      // Соединение с пакетом Zenvilin Drivers
      if (StringUtils2.isFiscalEnabled()) {
         bindFiscalService();
      }

      // Кастомный обработчик ошибок
      final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
      // The replacement handler logs the message and then, in a finally block, hands the throwable
      // to the handler that was installed before, so the usual crash handling still runs even if
      // logging itself throws.
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
         @Override
         public void uncaughtException(Thread t, Throwable e) {
            try {
               ServerLogger.instance.log(e.getMessage());
            } finally {
               if (previousHandler != null) {
                  previousHandler.uncaughtException(t, e);
               }
            }
         }
      });
   }

   /**
    * Synchronized on the class so that concurrent first calls create only one cached thread pool;
    * every later task shares it.
    */
   synchronized private static ExecutorService getExecutor() {
      if (executor == null) {
         executor = Executors.newCachedThreadPool();
      }

      return executor;
   }

   synchronized public static Object getSessionLock() { return sessionLock; }

   synchronized public static Object getCounterLock() { return counterLock; }

   synchronized public static Object getOrganizationLock() { return organizationLock; }

   synchronized public static Object getShiftLock() {return shiftLock;}

   private String getPosition() {
      OrganizationMemberDto staffDto = getOrganizationMember();

      if (staffDto == null) {
         return null;
      }

      return staffDto.getPosition();
   }

   private String getRole() {
      OrganizationMemberDto staffDto = getOrganizationMember();

      // Falls back to the CASHIER role name when there is no member record or its stored role is
      // not one StringUtils2 recognises.
      return (staffDto != null && StringUtils2.isKnownRole(staffDto.getUserRole()))
              ? staffDto.getUserRole()
              : PredefinedRole.CASHIER.getRoleName();
   }

   public static boolean isCurrentKkm(String fnDeviceId) {
      // Returns false when no connection is open; otherwise compares the connected register's id
      // with the given id.
      return getCurrentKkm() != null && getCurrentKkm().getId().equals(fnDeviceId);
   }

   /**
    * Вызывается при необходимости нотификации всех слушателей о необходимости перезаписи
    * наблюдаемых данных.
    */
   public static void notifyUriChanged(Uri uri) {
      // Relies on instance having been set in onCreate; registered observers of the URI are told
      // to reload.
      instance.getContentResolver().notifyChange(uri, null);
   }

   /**
    * Callers must close the previous connection first; a second open without a close throws
    * instead of replacing it.
    */
   synchronized public static void openConnection(KkmDriverPair connection) {
      if (getInstance().connection != null) {
         throw new RuntimeException("Предыдущее соединение с кассой не закрыто!");
      }

      getInstance().connection = connection;
   }
   //------------ Вспомогательные методы ----------------//


   private void clearPreferences() {
      AppPreferences.setStringPref(StringPref.CURRENT_USER_ID, null);
      AppPreferences.setStringPref(StringPref.CURRENT_DEVICE_TOKEN, null);
      AppPreferences.setStringPref(StringPref.CURRENT_ORGANIZATION, null);
      AppPreferences.setStringPref(StringPref.CURRENT_KEY, null);
      AppPreferences.setStringPref(StringPref.SESSION_EXPIRE_TIME, null);
      AppPreferences.setStringPref(StringPref.CURRENT_COMMUNAL_ORGANIZATION, null);
   }

   synchronized public static void closeConnection() {
      // The connection is cleared only when it has a driver; the driver is closed before the
      // reference is dropped.
      if (getCurrentDatabase() != null) {
         getCurrentDatabase().close();
         getInstance().connection = null;
      }
   }

   /**
    * Устанавливает соединение с сервисом фискального ядра Zenvilin.
    */
   private void bindFiscalService() {
      fiscalConnection = new FiscalServiceConnection();
      // The intent names the action, package and component explicitly; BIND_AUTO_CREATE starts the
      // service if it is not running, and the binder arrives later through
      // FiscalServiceConnection.
      Intent fiscalServiceIntent = new Intent("com.zenvilin.drivers.fiscalcore.ILCD");
      fiscalServiceIntent.setPackage("com.zenvilin.drivers.fiscalcore");
      fiscalServiceIntent.setComponent(
              new ComponentName("com.zenvilin.drivers.fiscalcore", "com.zenvilin.fiscalcore"));

      getInstance().bindService(fiscalServiceIntent, fiscalConnection, BIND_AUTO_CREATE);
   }
   //------------------ Методы добавления в очередь тасков на асинхронное выполнение -------------

   /**
    * Передаёт таск на выполнение в общий пул потоков приложения.
    */
   static public Future submitTask(Runnable task) {
      // The returned Future lets the caller wait for the task or cancel it.
      return getExecutor().submit(task);
   }

   /**
    * Выполняет таск через AsyncExecutor в общем пуле потоков приложения.
    */
   static public void executeAsync(AsyncExecutor.RunnableEx task) {
      // A new AsyncExecutor is built per call but always over the shared pool; by the library's
      // default it posts a failure event on the default EventBus when the task throws.
      AsyncExecutor asyncExecutor =
              AsyncExecutor.builder().threadPool(getExecutor()).build();

      asyncExecutor.execute(task);
   }

   //------------------ Геттеры -----------------//

   synchronized public static Object getCacheLock() {
      return cacheLock;
   }

   synchronized public static Object getReceiptLock() {
      return receiptLock;
   }

   public static App getInstance() {
      return instance;
   }

   public static KkmDriverPair getConnection() {
      return getInstance().connection;
   }

   public static KkmInfoDto getCurrentKkm() {
      return (getConnection() != null) ? getConnection().getKkmInfo() : null;
   }

   public static DeviceManager2 getDeviceManager() {
      return getInstance().deviceManager;
   }

   public static KkmDevice getCurrentDatabase() {
      return (getConnection() != null) ? getConnection().getDriver() : null;
   }

   synchronized public static Object getReceiptCounterLock() {
      return receiptCounterLock;
   }

   synchronized public static long nextReceiptNumber() {
      // The stored value must parse as a long, otherwise parseLong throws; synchronization on the
      // class keeps read and increment together.
      String receiptCounterPref = AppPreferences.getStringPref(StringPref.RECEIPT_COUNTER);
      long currentReceiptCounter = Long.parseLong(receiptCounterPref);

      AppPreferences.setStringPref(StringPref.RECEIPT_COUNTER, String.valueOf(currentReceiptCounter + 1));

      // Returns the value before the increment: a stored "41" yields 41 and leaves "42" for the
      // next call.
      return currentReceiptCounter;
   }

   public char[] getPin() {
      if (pin == null) {
         // Restoring goes through setPin, which writes the same value back to the preference.
         setPin(AppPreferences.getStringPref(StringPref.CURRENT_PIN).toCharArray());
      }

      return pin;
   }

   public String getPreference(String key) {
      SharedPreferences sharedPreferences =
              PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      // A missing key yields the empty string rather than null.
      return sharedPreferences.getString(key, "");
   }

   public Long getSessionExpireTime() {
      if (sessionExpireTime == null) {
         if (AppPreferences.getStringPref(StringPref.SESSION_EXPIRE_TIME) != null) {
            // Restored only when the preference is set; otherwise the result stays null.
            setSessionExpireTime(Long.valueOf(AppPreferences.getStringPref(StringPref.SESSION_EXPIRE_TIME)));
         }
      }

      return sessionExpireTime;
   }

   public UsbManager getUsbManager() {
      return (UsbManager) getSystemService(USB_SERVICE);
   }

   public UserInfoDto getCurrentUser() {
      if (currentUser == null) {
         if (AppPreferences.getStringPref(StringPref.CURRENT_USER_ID) != null) {
            // The stored id is looked up in the user table; a null result is kept in the field, so
            // the lookup repeats on the next call.
            setCurrentUser(new UserTable().findById(AppPreferences.getStringPref(StringPref.CURRENT_USER_ID)));
         }
      }

      return currentUser;

   }

   public String getCashierName() {
      StringBuilder cashierName = new StringBuilder();
      OrganizationMemberDto staffDto = getOrganizationMember();

      String typeOfCashierName = AppPreferences.getStringPref(StringPref.TYPE_OF_CASHIER_NAME_IN_CASHDESK);

      // The preference selects the format: "1" full name, "2" position or role followed by the
      // short name, "3" position or role only, "4" short name only; any other value gives an empty
      // string. For "3" with no position and an unknown role, the result is the CASHIER role name.
      switch (typeOfCashierName) {
         case "1":
            cashierName.append(staffDto.getFio());
            break;
         case "2":
            cashierName.append((getPosition() != null) ? getPosition() : getRole())
                    .append(" ").append(staffDto.getShortFio());
            break;
         case "3":
            cashierName.append((getPosition() != null) ? getPosition() : getRole());
            break;
         case "4":
            cashierName.append(staffDto.getShortFio());
            break;
         default:
            break;
      }

      // Trimming removes the trailing space left in format "2" when the short name is empty;
      // replacing "ё" with "е" normalises the letter in the printed name.
      return cashierName.toString().trim().replaceAll("ё", "е");
   }

   public String getInn() {
      // Needs a current user and organization, since getOrganizationMember dereferences both.
      return getOrganizationMember().getInn();
   }

   public void initialize() {
      // Sets the default locale for the whole process, which affects later formatting that relies
      // on Locale.getDefault.
      Locale.setDefault(new Locale("ru", "RU"));

      if (appDatabase == null) {
         // The main database is created once and kept across later calls, including those from
         // reset; the device manager is recreated and initialised on every call.
         appDatabase = new MainDatabaseHelper(getApplicationContext());
      }

      deviceManager = new DeviceManager2();
      deviceManager.init();
   }

   public boolean isDemo() {
      // The stored flag can only switch demo mode on here; once on, it stays on in memory until
      // setDemo(false) is called.
      if (!demoMode && AppPreferences.getBoolPref(BoolPref.DEMO)) {
            setDemo(true);
      }

      return demoMode;
   }

   public boolean isOnline() {
      ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

      // Only checks that an active network exists; its connection state is not examined.
      return activeNetworkInfo != null;
   }
   /**
    * A register may be added by a user allowed to edit registers.
    */
   public boolean canAddKkm() {
      return PermissionUtils.hasCurrentUserPermission(Permission.KKM_EDIT);
   }

   /**
    * A card payment system may be added by a user allowed to edit payment terminals.
    */
   public boolean canAddCardPaySystem() {
      return PermissionUtils.hasCurrentUserPermission(Permission.CARD_TERMINALS_EDIT);
   }

   /**
    * Receipts and communal payments are synchronised with the cloud except in demo mode.
    */
   public boolean isSyncEnabled() {
      return !isDemo();
   }
   //-------------------Сеттеры -----------------//

   public void reset() {

      // The session is cleared first, then the device manager is recreated; the main database
      // survives because initialize keeps an existing one.
      clearSession();
      initialize();
   }

   public void setCommunalOrganization(Organization communalOrganization) {
      this.communalOrganization = communalOrganization;
      // Stored as JSON so that getCommunalOrganization can rebuild the object after a restart.
      AppPreferences.setStringPref(StringPref.CURRENT_COMMUNAL_ORGANIZATION, JsonUtils.toJson(communalOrganization));
   }

   public void setCommunalSessionExpireTime(Long time) {
      if (time == null) {
         AppPreferences.setStringPref(StringPref.COMMUNAL_SESSION_EXPIRE_TIME, null);
      } else {
         AppPreferences.setStringPref(StringPref.COMMUNAL_SESSION_EXPIRE_TIME, String.valueOf(time));
      }

      this.communalSessionExpireTime = time;
   }

   public void setDemo(boolean isOn) {
      this.demoMode = isOn;
      AppPreferences.setBoolPref(BoolPref.DEMO, isOn);
   }

   public void setDeviceToken(String token) {
      this.deviceToken = token;
      AppPreferences.setStringPref(StringPref.CURRENT_DEVICE_TOKEN, token);
   }

   public void setOrganization(OrganizationDto organization) {
      this.organization = organization;

      // A null organization clears only the field; the tax systems, the open organization database
      // and the stored id keep their previous values.
      if (organization != null) {
         this.taxSystems = organization.getTaxSystemList();
         if (organizationDatabase != null) {
            // The previous organization's database is closed before one keyed by the new
            // organization id replaces it.
            organizationDatabase.close();
         }
         organizationDatabase = new VersionedDatabaseHelper(getApplicationContext(), organization.getId());
         AppPreferences.setStringPref(StringPref.CURRENT_ORGANIZATION, organization.getId());
      }
   }

   public void setPin(char[] pin) {
      this.pin = pin;
      AppPreferences.setStringPref(StringPref.CURRENT_PIN, String.valueOf(pin));
   }

   public void setPreference(String key, String value) {
      SharedPreferences sharedPreferences =
              PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      sharedPreferences.edit().putString(key, value).apply();
   }

   public void setSessionExpireTime(Long time) {
      if (time == null) {
         AppPreferences.setStringPref(StringPref.SESSION_EXPIRE_TIME, null);
      } else {
         AppPreferences.setStringPref(StringPref.SESSION_EXPIRE_TIME, String.valueOf(time));
      }

      this.sessionExpireTime = time;
   }

   public void clearSession() {
      // The PIN, the register connection and the open databases are left as they are; demo mode is
      // switched off both in memory and in the preference.
      privateKey = null;
      currentUser = null;
      deviceToken = null;
      organization = null;
      communalOrganization = null;
      taxSystems = null;
      sessionExpireTime = null;
      communalSessionExpireTime = null;
      setDemo(false);

      clearPreferences();
   }

   public void setCurrentUser(UserInfoDto currentUser) {
      // A null user clears only the in-memory field; the stored user id stays.
      if (currentUser != null) {
         AppPreferences.setStringPref(StringPref.CURRENT_USER_ID, String.valueOf(currentUser.getId()));
      }

      this.currentUser = currentUser;
   }

   /**
    * Does nothing when the fiscal service is not connected.
    */
   public void clearCustomerDisplay() {
      // Если подключено фискальное устройство (показ идет на него)
      if (fiscalDevice != null) {
         try {
            fiscalDevice.ClearScreen();
         } catch (RemoteException e) {
         }
      }
   }

   public void showOnCustomerDisplay(String text) {
      // Does nothing when the fiscal service is not connected; the text is passed through
      // unchanged.
      if (fiscalDevice != null) {
         try {
            fiscalDevice.SetScreenText(text);
         } catch (RemoteException e) {
         }
      }
   }

   public Organization getCommunalOrganization() {
      if (communalOrganization == null) {
         if (AppPreferences.getStringPref(StringPref.CURRENT_COMMUNAL_ORGANIZATION) != null) {
            setCommunalOrganization(JsonUtils.fromJson(
                    AppPreferences.getStringPref(StringPref.CURRENT_COMMUNAL_ORGANIZATION), Organization.class));
         }
      }

      return communalOrganization;
   }

   public Long getCommunalSessionExpireTime() {
      if (communalSessionExpireTime == null) {
         if (AppPreferences.getStringPref(StringPref.COMMUNAL_SESSION_EXPIRE_TIME) != null) {
            setCommunalSessionExpireTime(
                    Long.valueOf(AppPreferences.getStringPref(StringPref.COMMUNAL_SESSION_EXPIRE_TIME)));
         }
      }

      return communalSessionExpireTime;
   }

   synchronized public MainDatabaseHelper getDatabase() {
      // Synchronized so that concurrent first calls run initialize only once and all get the same
      // helper.
      if (appDatabase == null) {
         initialize();
      }

      return appDatabase;
   }

   public String getDeviceToken() {
      if (deviceToken == null) {
         // When the preference is empty the field stays null, so the preference is read again on
         // every call.
         setDeviceToken(AppPreferences.getStringPref(StringPref.CURRENT_DEVICE_TOKEN));
      }

      return deviceToken;
   }

   public OrganizationMemberDto getOrganizationMember() {
      // Looks up the member record for the current user in the current organization; both must be
      // available, or the id calls fail on null.
      return new OrganizationMemberTable()
              .findByUserAndOrganization(getInstance().getCurrentUser().getId(), getInstance().getOrganization().getId());
   }


   public OrganizationDto getOrganization() {
      if (organization == null) {
         if (AppPreferences.getStringPref(StringPref.CURRENT_ORGANIZATION) != null) {
            // The stored organization id is resolved through the organization table;
            // setOrganization then also opens that organization's database.
            setOrganization((OrganizationDto) new OrganizationTable().findById(AppPreferences.getStringPref(StringPref.CURRENT_ORGANIZATION)));
         }
      }

      return organization;
   }

   synchronized public VersionedDatabaseHelper getOrganizationDatabase() {
      if (organizationDatabase == null) {
         // Returns null when no current organization can be found; otherwise opens a database
         // keyed by the organization id.
         if (getOrganization() != null) {
            organizationDatabase = new VersionedDatabaseHelper(getApplicationContext(), organization.getId());
         }
      }

      return organizationDatabase;
   }

   // Вспомогательный класс для сервиса
   private class FiscalServiceConnection implements ServiceConnection {
      @Override
      public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
         // Wraps the raw binder in the AIDL proxy used by the customer display methods.
         App.this.fiscalDevice = ILCD.Stub.asInterface(iBinder);

         ErrorLogger.log("Service connected");
      }

      @Override
      public void onServiceDisconnected(ComponentName componentName) {
         // Clearing the reference makes the display methods do nothing until the service
         // reconnects.
         App.this.fiscalDevice = null;

         ErrorLogger.log("Service disconnected");
      }
   }
}
