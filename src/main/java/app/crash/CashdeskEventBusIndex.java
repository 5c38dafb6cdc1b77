/*
 * Maps subscriber classes to prebuilt EventBus handler descriptions, so EventBus can find each
 * screen's handler methods without scanning them by reflection. A static block builds one
 * SimpleSubscriberInfo per class and stores it through putIndex in a shared static map keyed by
 * that class. Each entry lists handler method names with their event types, MAIN-thread delivery
 * and, for most, sticky delivery. Once this index is added to an EventBus builder, EventBus calls
 * getSubscriberInfo for each class in a subscriber's hierarchy and uses the listed methods. A null
 * answer leaves that class to EventBus's own reflective search.
 */
package app.crash;

import app.task.ReceiptPrintTask3;
import app.payment4.IngenicoReceiptEvent;
import app.cashdesk.permissions.BaseActivity;
import app.dialog.ProgressFragment;
import app.task.CheckConnectionTask;
import app.task.ClearRequestTask;
import app.task.ClientDetailsTask;
import app.task.CommunalLoginTask;
import app.task.DatabaseSyncTask;
import app.task.DecryptCredentialsTask;
import app.task.DriverLogClearTask;
import app.task.EncryptPasswordTask;
import app.task.FileIdTask;
import app.task.KktTask;
import app.task.LoadMapTask;
import app.task.LoadSettingsTask;
import app.task.LoginTask;
import app.task.NomenclatureSaveTask;
import app.task.NomenclatureSaveTask2;
import app.task.OnlineOrderByIdTask;
import app.task.OnlineOrderTask;
import app.task.OnlineOrderTask2;
import app.task.OrganizationInfoEvent;
import app.task.OrganizationSelectTask;
import app.task.ReceiptCopyTask;
import app.task.ReceiptListTask;
import app.task.ReceiptListTask2;
import app.task.ReceiptRefundTask;
import app.task.ReceiptSearchTask;
import app.task.ReceiptSyncTask;
import app.task.ReferenceLookupTask;
import app.task.RegistrationTask;
import app.task.RegistrationTask2;
import app.task.ResetTask;
import app.task.SaveCredentialsTask;
import app.task.SessionResetTask;
import app.task.UpdateNomenclaturesTask;
import app.task.UserInfoSaveTask;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.mobile.StartActivity;
import com.melrinia.cashdesk.mobile.barcode.BarcodeEvent;
import com.melrinia.cashdesk.mobile.models.RefsSyncResult;
import com.melrinia.cashdesk.mobile.views.AbstractActivityWithDrawer;
import com.melrinia.cashdesk.mobile.views.AdditionalRequisitesActivity;
import com.melrinia.cashdesk.mobile.views.CashActivity;
import com.melrinia.cashdesk.mobile.views.CommunalClientActivity;
import com.melrinia.cashdesk.mobile.views.CommunalClientIndicationsActivity;
import com.melrinia.cashdesk.mobile.views.CommunalClientsActivity;
import com.melrinia.cashdesk.mobile.views.CommunalLoginActivity;
import com.melrinia.cashdesk.mobile.views.CommunalOrganizationsActivity;
import com.melrinia.cashdesk.mobile.views.CountersReportActivity;
import com.melrinia.cashdesk.mobile.views.CurrentUserProfileActivity;
import com.melrinia.cashdesk.mobile.views.EnterActivity;
import com.melrinia.cashdesk.mobile.views.EntryPayReportActivity;
import com.melrinia.cashdesk.mobile.views.FnInfoActivity;
import com.melrinia.cashdesk.mobile.views.GoodsReportActivity;
import com.melrinia.cashdesk.mobile.views.HelpActivity;
import com.melrinia.cashdesk.mobile.views.KkmOfdSettingsActivity;
import com.melrinia.cashdesk.mobile.views.KkmSettingsActivity;
import com.melrinia.cashdesk.mobile.views.KktInfoActivity;
import com.melrinia.cashdesk.mobile.views.KktListActivity;
import com.melrinia.cashdesk.mobile.views.KktOperationsReportActivity;
import com.melrinia.cashdesk.mobile.views.LoginActivity;
import com.melrinia.cashdesk.mobile.views.MsposCorrectionActivity;
import com.melrinia.cashdesk.mobile.views.MsposParametersActivity;
import com.melrinia.cashdesk.mobile.views.MsposReceiptActivity;
import com.melrinia.cashdesk.mobile.views.MsposRegistrationActivity;
import com.melrinia.cashdesk.mobile.views.NomenclaturePictureActivity;
import com.melrinia.cashdesk.mobile.views.NomenclaturesActivity;
import com.melrinia.cashdesk.mobile.views.NotificationViewActivity;
import com.melrinia.cashdesk.mobile.views.NotificationsListActivity;
import com.melrinia.cashdesk.mobile.views.PinEnterActivity;
import com.melrinia.cashdesk.mobile.views.PinSetActivity;
import com.melrinia.cashdesk.mobile.views.PrinterSettingsActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsActivity;
import com.melrinia.cashdesk.mobile.views.ReceiptsHistoryActivity;
import com.melrinia.cashdesk.mobile.views.ReportsActivity;
import com.melrinia.cashdesk.mobile.views.RestorePasswordActivity;
import com.melrinia.cashdesk.mobile.views.ScalesSettingsActivity;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.DataphoneSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.ExitTaskDialog;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.IngenicoSettingsFragment;
import com.melrinia.cashdesk.mobile.views.dialog_fragments.WeightDialogFragment;
import com.melrinia.cashdesk.mobile.views.fragments.AbstractCardPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ContractorSearchFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptConfirmFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptDetailFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptListFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReceiptPaymentFragment;
import com.melrinia.cashdesk.mobile.views.fragments.ReportResultDialogFragment;
import com.melrinia.cashdesk.mobile.views.online_orders.OnlineOrdersActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.OrdersGoogleMapActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.OnlineOrderActivity;
import com.melrinia.cashdesk.mobile.views.online_orders.online_order.SearchOrderActivity;
import com.melrinia.cashdesk.mobile.views.tasks.DefaultKkmConnectTask;
import java.util.List;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.greenrobot.eventbus.util.ThrowableFailureEvent;

/** EventBus subscriber methods, looked up by subscriber class. */
public class CashdeskEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class. A subclass is not found under its parent's key, so its
     * handlers come from its own entry, or from reflection if it has none.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Only putIndex inside this static block writes the map. Nothing shown writes it after
        // class initialization, so getSubscriberInfo only reads.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // EventBus resolves each method name together with its event type as the declared
        // parameter. Renaming a handler or changing its parameter type without updating its entry
        // here breaks lookup for that class. The trailing 0, true set priority 0 and sticky
        // delivery: when this fragment registers, it receives the last IngenicoReceiptEvent posted
        // with postSticky, if any.
        putIndex(new SimpleSubscriberInfo(IngenicoSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptIngenicoResult", IngenicoReceiptEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // handleFailureEvent uses the three-argument form, which leaves priority at 0 and sticky
        // off. Only failures posted while the activity is registered reach it; an older one is not
        // replayed. The other three handlers are sticky and get stored events at registration.
        putIndex(new SimpleSubscriberInfo(OnlineOrdersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrdersResponse", ReceiptListTask2.ReceiptListsResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGetIssuedAndFinishedOrdersResponse", ReceiptListTask.ListResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onConnectionStart", DefaultKkmConnectTask.KkmConnectStartEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // KktTask.Result2 is the event type of many entries below. EventBus routes by event class,
        // not by which screen started the task, so every registered Result2 handler receives each
        // post. Because these handlers are sticky, a screen registering later also gets the last
        // sticky Result2 at once.
        putIndex(new SimpleSubscriberInfo(KktOperationsReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // KkmInfoDto is also handled by KkmSettingsActivity.onKktInfoResult. Both are sticky, so
        // whichever registers receives the stored instance.
        putIndex(new SimpleSubscriberInfo(KktListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmInfoLoaded", KkmInfoDto.class, ThreadMode.MAIN, 0, true),
        }));

        // With String as the event type, every String posted on the bus reaches this handler and
        // ReceiptDetailFragment.onUpdateCustomerName while each is registered. It is non-sticky,
        // so a String posted before registration is missed.
        putIndex(new SimpleSubscriberInfo(WeightDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWeightInput", String.class, ThreadMode.MAIN),
        }));

        // The two handlers take unrelated result classes, so a map load and a settings load each
        // reach only their own method.
        putIndex(new SimpleSubscriberInfo(DataphoneSettingsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSettingsUpdated", LoadMapTask.MapResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onBmsSettingsUpdated", LoadSettingsTask.LoadSettingsResult.class, ThreadMode.MAIN, 0, true),
        }));

        // ReceiptSyncTask.ReceiptSyncResult also goes to OnlineOrderActivity.onReceiptsSync and
        // CommunalOrganizationsActivity.onSyncResponse. A sync result posted from anywhere reaches
        // whichever of these is registered.
        putIndex(new SimpleSubscriberInfo(ReceiptsHistoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptRevertResult", ReceiptRefundTask.ReceiptRefundResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiptRecreateResult", ReceiptCopyTask.ReceiptCopyResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSyncResponse", ReceiptSyncTask.ReceiptSyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onConnectionStart", DefaultKkmConnectTask.KkmConnectStartEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This handler is non-sticky, so a CheckResult posted while the activity is not registered
        // is never delivered to it later.
        putIndex(new SimpleSubscriberInfo(ScalesSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onScalesTestTaskResult", CheckConnectionTask.CheckResult.class, ThreadMode.MAIN),
        }));

        // This is another Result2 handler, so it also receives results of KKT operations started
        // from other screens.
        putIndex(new SimpleSubscriberInfo(KkmOfdSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onOfdSettings", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));


        // The order inside an array does not decide which handlers run. Every handler whose event
        // type matches a post is called, and priority is 0 throughout.
        putIndex(new SimpleSubscriberInfo(StartActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInitialized", DatabaseSyncTask.SyncResult.class, ThreadMode.MAIN, 0, true),
        }));

        // NomenclatureSaveTask2.NomenclatureResult also reaches
        // NomenclaturesActivity.onNomenclatureEditResponse when both are registered.
        putIndex(new SimpleSubscriberInfo(NomenclaturePictureActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNomenclatureUpdateResponse", NomenclatureSaveTask2.NomenclatureResult.class, ThreadMode.MAIN, 0, true),
        }));

        // With Boolean as the event type, any Boolean posted for any purpose reaches this handler.
        // Being sticky, it also replays the last sticky Boolean at registration.
        putIndex(new SimpleSubscriberInfo(PrinterSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckConnectionResponse", Boolean.class, ThreadMode.MAIN, 0, true),
        }));

        // The name is matched as written against the method declared on MsposParametersActivity
        // with a Result2 parameter.
        putIndex(new SimpleSubscriberInfo(MsposParametersActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onParametersReaded", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // CashActivity declares a handler with the same name and event type. Each entry resolves
        // the method on its own class.
        putIndex(new SimpleSubscriberInfo(MsposCorrectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmCash", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // EnterActivity and PinEnterActivity both take DecryptCredentialsTask.DecryptResult. A
        // sticky result left on the bus is replayed to whichever of them registers next.
        putIndex(new SimpleSubscriberInfo(EnterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDecryptCredentialsSuccess", DecryptCredentialsTask.DecryptResult.class, ThreadMode.MAIN, 0, true),
        }));

        // List is matched by class. With EventBus's default event inheritance, any posted object
        // implementing List, such as an ArrayList of anything, reaches this handler and the other
        // List handlers in this index. The element type is erased, so a handler gets lists
        // whatever they hold.
        putIndex(new SimpleSubscriberInfo(SearchOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrdersResponse", List.class, ThreadMode.MAIN, 0, true),
        }));

        // A posted ClientDetails reaches both onGetClientDetails here and
        // CommunalClientsActivity.onClientDetailsForRtcSearch when both are registered.
        putIndex(new SimpleSubscriberInfo(CommunalClientActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetClientDetails", ClientDetails.class, ThreadMode.MAIN, 0, true),
        }));

        // onReportResult is declared on several classes. Lookup is per subscriber class, so this
        // entry binds to the fragment's own method.
        putIndex(new SimpleSubscriberInfo(ReportResultDialogFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This handler is sticky, so opening this screen replays the last sticky Result2, even one
        // produced by a different operation.
        putIndex(new SimpleSubscriberInfo(CashActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKkmCash", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));


        // This shares the List event type with SearchOrderActivity, so one posted order list
        // reaches both if both are registered.
        putIndex(new SimpleSubscriberInfo(OrdersGoogleMapActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrdersResponse", List.class, ThreadMode.MAIN, 0, true),
        }));

        // ClientDetailsTask.ClientDetailsResult is handled only here, so no other screen reacts to
        // it.
        putIndex(new SimpleSubscriberInfo(CommunalClientIndicationsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIndicationAdded", ClientDetailsTask.ClientDetailsResult.class, ThreadMode.MAIN, 0, true),
        }));

        // onReceiptPrinted with Result2 also appears for OnlineOrderActivity,
        // AbstractCardPaymentFragment and ReceiptPaymentFragment. MsposReceiptActivity's method of
        // that name takes ReceiptPrintTask3.ReceiptPrintResult instead and does not get Result2.
        putIndex(new SimpleSubscriberInfo(ReceiptConfirmFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This is the same Result2 report handler shape as ReportsActivity, bound to this class's
        // own method.
        putIndex(new SimpleSubscriberInfo(GoodsReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This is again a sticky Result2 handler, so any report or print result on the bus can
        // arrive here.
        putIndex(new SimpleSubscriberInfo(EntryPayReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // CountersReportActivity declares a handler with this same name and event type.
        putIndex(new SimpleSubscriberInfo(MsposRegistrationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCounterReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // A List post feeds onGetClients, a ClientDetails post feeds onClientDetailsForRtcSearch,
        // and failures arrive non-sticky.
        putIndex(new SimpleSubscriberInfo(CommunalClientsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetClients", List.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onClientDetailsForRtcSearch", ClientDetails.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // This Result2 handler is sticky like the others, so it receives the stored Result2 at
        // registration.
        putIndex(new SimpleSubscriberInfo(AdditionalRequisitesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRequisitesReaded", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // Decrypt results are sticky but failures are not, so a failure posted before this
        // activity registers does not reach it.
        putIndex(new SimpleSubscriberInfo(PinEnterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDecryptCredentialsSuccess", DecryptCredentialsTask.DecryptResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
        }));

        // ReceiptSearchTask.ReceiptListResult is distinct from ReceiptListTask.ListResult and
        // ReceiptListTask2.ReceiptListsResult. Search results do not reach OnlineOrdersActivity.
        putIndex(new SimpleSubscriberInfo(ReceiptListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSearchReceiptsFromServer", ReceiptSearchTask.ReceiptListResult.class, ThreadMode.MAIN, 0, true),
        }));

        // This is a Result2 handler; it is not separated from other KKT results by event type.
        putIndex(new SimpleSubscriberInfo(FnInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoadedKkmInfo", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This is a Result2 handler bound to the method named onResult on KktInfoActivity.
        putIndex(new SimpleSubscriberInfo(KktInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This is one of several onReportResult entries, each resolved against its own class.
        putIndex(new SimpleSubscriberInfo(ReportsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // Two handlers take okhttp3 ResponseBody, so each ResponseBody posted goes to both
        // onCancelOrRejectOrderResponse and onChangeStatus; the event type cannot tell them apart.
        // The three OnlineOrderResult classes are nested in different task classes and are
        // unrelated types to EventBus.
        putIndex(new SimpleSubscriberInfo(OnlineOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCancelOrRejectOrderResponse", ResponseBody.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChangeStatus", ResponseBody.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDistributeOrderResponse", OnlineOrderTask2.OnlineOrderResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onGetOrderContainerResponse", OnlineOrderByIdTask.OnlineOrderResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiptPrinted", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiptsSync", ReceiptSyncTask.ReceiptSyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onUpdateOrderItemsResponse", OnlineOrderTask.OnlineOrderResult.class, ThreadMode.MAIN, 0, true),
        }));


        // LoginActivity and CommunalLoginActivity both name a handler onLoginSuccess but with
        // different result classes, so one kind of login result does not reach the other screen.
        putIndex(new SimpleSubscriberInfo(LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccess", LoginTask.LoginResult.class, ThreadMode.MAIN, 0, true),
        }));

        // NotificationsListActivity has the same List handler. Both receive any posted List, not
        // only notification lists.
        putIndex(new SimpleSubscriberInfo(NotificationViewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotificationsLoaded", List.class, ThreadMode.MAIN, 0, true),
        }));

        // This handler is non-sticky and takes String, so it also receives Strings meant for
        // WeightDialogFragment.
        putIndex(new SimpleSubscriberInfo(ReceiptDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateCustomerName", String.class, ThreadMode.MAIN),
        }));

        // onPictureUploadResponse with FileIdTask.LongResult also exists on NomenclaturesActivity,
        // so one upload result reaches both if both are registered.
        putIndex(new SimpleSubscriberInfo(CurrentUserProfileActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEditProfileInfoResponse", UserInfoSaveTask.UserInfoResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPictureUploadResponse", FileIdTask.LongResult.class, ThreadMode.MAIN, 0, true),
        }));

        // CommunalLoginTask.CommunalLoginResult is handled only here.
        putIndex(new SimpleSubscriberInfo(CommunalLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccess", CommunalLoginTask.CommunalLoginResult.class, ThreadMode.MAIN, 0, true),
        }));

        // The string logs is the exact method name looked up on HelpActivity, with
        // DriverLogClearTask.Done as its parameter.
        putIndex(new SimpleSubscriberInfo(HelpActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("logs", DriverLogClearTask.Done.class, ThreadMode.MAIN, 0, true),
        }));

        // OrganizationInfoEvent is handled only by this fragment and is sticky.
        putIndex(new SimpleSubscriberInfo(ContractorSearchFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFoundOrganizationInfo", OrganizationInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));


        // ResetTask.TaskResult is also handled by AbstractActivityWithDrawer.onExitTaskFinished,
        // and both are sticky.
        putIndex(new SimpleSubscriberInfo(ExitTaskDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitTaskFinished", ResetTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));

        // This is listed under the abstract class itself. A concrete subclass without its own
        // entry has its own methods found by reflection, while this entry still supplies the
        // inherited handler when EventBus walks up to this class.
        putIndex(new SimpleSubscriberInfo(AbstractCardPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // Same List handler as NotificationViewActivity, with the same exposure to every posted
        // List.
        putIndex(new SimpleSubscriberInfo(NotificationsListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNotificationsLoaded", List.class, ThreadMode.MAIN, 0, true),
        }));

        // These four handlers reach activities that extend BaseActivity through the hierarchy
        // walk. OnProgressDialog and handleFailureEvent are non-sticky. showProgressDialog and
        // hideProgressDialog are sticky, so a show or hide posted sticky before an activity
        // registers is applied when it registers.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("OnProgressDialog", ProgressFragment.ProgressValue.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hideProgressDialog", ProgressFragment.Singleton.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("showProgressDialog", ProgressFragment.MessageHolder.class, ThreadMode.MAIN, 0, true),
        }));

        // ReceiptPrintTask3.ReceiptPrintResult is handled only here, so the other onReceiptPrinted
        // handlers do not see it.
        putIndex(new SimpleSubscriberInfo(MsposReceiptActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", ReceiptPrintTask3.ReceiptPrintResult.class, ThreadMode.MAIN, 0, true),
        }));

        // This shares KkmInfoDto with KktListActivity.onKkmInfoLoaded.
        putIndex(new SimpleSubscriberInfo(KkmSettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onKktInfoResult", KkmInfoDto.class, ThreadMode.MAIN, 0, true),
        }));

        // This is another sticky Result2 receipt handler.
        putIndex(new SimpleSubscriberInfo(ReceiptPaymentFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiptPrinted", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // This is listed on the abstract activity so that activities extending it inherit
        // onExitTaskFinished through the superclass walk.
        putIndex(new SimpleSubscriberInfo(AbstractActivityWithDrawer.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExitTaskFinished", ResetTask.TaskResult.class, ThreadMode.MAIN, 0, true),
        }));


        // The nine handlers each take a distinct event type, so each task result reaches only its
        // matching method here. onReportResult still receives every Result2 posted, like the
        // report screens.
        putIndex(new SimpleSubscriberInfo(NomenclaturesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefsUpdate", RefsSyncResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onDeleteNomenclaturesTask", UpdateNomenclaturesTask.NomenclatureResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onChangeGroupNomenclaturesTask", NomenclatureSaveTask.DoneResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onPictureUploadResponse", FileIdTask.LongResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclatureHideResponse", ClearRequestTask.ClearResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclatureAddResponse", ReferenceLookupTask.LookupIdResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclatureEditResponse", NomenclatureSaveTask2.NomenclatureResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onNomenclaturesHideAllResponse", SessionResetTask.ResetResult.class, ThreadMode.MAIN, 0, true),
        }));

        // SaveCredentialsTask.SaveCredentialsResult is handled only here.
        putIndex(new SimpleSubscriberInfo(PinSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCredentialsSaved", SaveCredentialsTask.SaveCredentialsResult.class, ThreadMode.MAIN, 0, true),
        }));

        // handleBarcodeEvent is non-sticky, so only barcodes posted while the activity is
        // registered reach it. onConnectionStart is sticky and replays the last sticky
        // KkmConnectStartEvent.
        putIndex(new SimpleSubscriberInfo(ReceiptsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleBarcodeEvent", BarcodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onConnectionStart", DefaultKkmConnectTask.KkmConnectStartEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This is a Result2 handler named like the one on MsposRegistrationActivity but bound to
        // this class.
        putIndex(new SimpleSubscriberInfo(CountersReportActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCounterReportResult", KktTask.Result2.class, ThreadMode.MAIN, 0, true),
        }));

        // There are three handlers on three unrelated event types from three task classes, all
        // sticky. A stored result of any of them is replayed when the activity registers.
        putIndex(new SimpleSubscriberInfo(RestorePasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSendSmsResponse", EncryptPasswordTask.EncryptResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("showLogin", RegistrationTask.DoneResult.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("showPasswordInput", RegistrationTask2.RegistrationRequest.class, ThreadMode.MAIN, 0, true),
        }));

        // Two methods share the name onSyncResponse and differ only in parameter type. Because
        // lookup uses name plus event type, both overloads are registered, and each receives only
        // its own event class.
        putIndex(new SimpleSubscriberInfo(CommunalOrganizationsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleFailureEvent", ThrowableFailureEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetOrgsResponse", List.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSyncResponse", OrganizationSelectTask.OrganizationSelection.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onSyncResponse", ReceiptSyncTask.ReceiptSyncResult.class, ThreadMode.MAIN, 0, true),
        }));
    }

    /**
     * Uses the class carried in the info as the key. A second call for the same class replaces the
     * earlier entry, as HashMap.put does.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class while it collects a subscriber's handlers. An unlisted
     * class, including a subclass of a listed one, yields null.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return the map's result unchanged. On a miss the answer is null, and
        // EventBus then finds that class's handlers by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
