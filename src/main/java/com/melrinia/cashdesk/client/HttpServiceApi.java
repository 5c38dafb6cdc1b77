/*
 * Declares the HTTP contract the cash-desk client uses to reach its backend, one abstract method
 * per endpoint. Retrofit turns each method into a request built from its annotations, so nothing
 * here holds state or runs on its own. Each call hands back a Call that sends nothing until it is
 * executed or enqueued. Paths without a leading slash resolve under the base URL's path, while the
 * "/plugins-api" paths resolve from the host root. Bodies and results pass through whatever
 * converters the Retrofit instance registers, and Query, Path and Header values go through
 * Retrofit's string conversion.
 */
package com.melrinia.cashdesk.client;

import com.melrinia.cashdesk.client.bean.AddReceiptRequest;
import com.melrinia.cashdesk.client.bean.AuthorizationResponse;
import com.melrinia.cashdesk.client.bean.BookingDto;
import com.melrinia.cashdesk.client.bean.CardProviderInfoDto;
import com.melrinia.cashdesk.client.bean.ChangePassRequest;
import com.melrinia.cashdesk.client.bean.ClientDto;
import com.melrinia.cashdesk.client.bean.ContractorDto;
import com.melrinia.cashdesk.client.bean.CountNomenclatureResponse;
import com.melrinia.cashdesk.client.bean.CsvImportResponse;
import com.melrinia.cashdesk.client.bean.DocumentContainer;
import com.melrinia.cashdesk.client.bean.EgaisBottleOpening;
import com.melrinia.cashdesk.client.bean.EgaisMark;
import com.melrinia.cashdesk.client.bean.EgaisMarkStatus;
import com.melrinia.cashdesk.client.bean.EgaisOrganization;
import com.melrinia.cashdesk.client.bean.EgaisProduct;
import com.melrinia.cashdesk.client.bean.EgaisProductLink;
import com.melrinia.cashdesk.client.bean.EgaisUtm;
import com.melrinia.cashdesk.client.bean.EmployeeDto;
import com.melrinia.cashdesk.client.bean.EntityType;
import com.melrinia.cashdesk.client.bean.Feature;
import com.melrinia.cashdesk.client.bean.FeatureLink;
import com.melrinia.cashdesk.client.bean.GetExpirationOrganizationTariffInfoResponse;
import com.melrinia.cashdesk.client.bean.Goods;
import com.melrinia.cashdesk.client.bean.HallDto;
import com.melrinia.cashdesk.client.bean.IndicatorResponse;
import com.melrinia.cashdesk.client.bean.InventoryDocument;
import com.melrinia.cashdesk.client.bean.InventoryItem;
import com.melrinia.cashdesk.client.bean.KegOpening;
import com.melrinia.cashdesk.client.bean.KegOpeningStatus;
import com.melrinia.cashdesk.client.bean.KkmInfoDto;
import com.melrinia.cashdesk.client.bean.KkmInnInfo;
import com.melrinia.cashdesk.client.bean.LoyaltyDiscountInfoDto;
import com.melrinia.cashdesk.client.bean.NomenclatureDto;
import com.melrinia.cashdesk.client.bean.NotificationDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderContainerDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderDto;
import com.melrinia.cashdesk.client.bean.OnlineOrderStatusDto;
import com.melrinia.cashdesk.client.bean.OrganizationDto;
import com.melrinia.cashdesk.client.bean.OrganizationMemberDto;
import com.melrinia.cashdesk.client.bean.OrganizationPaymentTypes;
import com.melrinia.cashdesk.client.bean.OrganizationPromotionDto;
import com.melrinia.cashdesk.client.bean.OrganizationWithTradeObject;
import com.melrinia.cashdesk.client.bean.ParamInfo;
import com.melrinia.cashdesk.client.bean.Permission;
import com.melrinia.cashdesk.client.bean.PermissionRole;
import com.melrinia.cashdesk.client.bean.PlaceDto;
import com.melrinia.cashdesk.client.bean.PlaceOrderDto;
import com.melrinia.cashdesk.client.bean.PlatformDto;
import com.melrinia.cashdesk.client.bean.PromotionDto;
import com.melrinia.cashdesk.client.bean.PurchaseDocumentContainer;
import com.melrinia.cashdesk.client.bean.PurchaseOrderDocument;
import com.melrinia.cashdesk.client.bean.PurchaseOrderItem;
import com.melrinia.cashdesk.client.bean.ReceiptContainer;
import com.melrinia.cashdesk.client.bean.ReceiptDto;
import com.melrinia.cashdesk.client.bean.ReceiptFiscalInfo;
import com.melrinia.cashdesk.client.bean.ReceiptItemDto;
import com.melrinia.cashdesk.client.bean.ReceiptSession;
import com.melrinia.cashdesk.client.bean.ReferenceRequest;
import com.melrinia.cashdesk.client.bean.ReferencesDto;
import com.melrinia.cashdesk.client.bean.RegistrationInfo;
import com.melrinia.cashdesk.client.bean.ResendReceiptRequest;
import com.melrinia.cashdesk.client.bean.ResetPassConfirmationRequest;
import com.melrinia.cashdesk.client.bean.SbpBank;
import com.melrinia.cashdesk.client.bean.SbpProvider;
import com.melrinia.cashdesk.client.bean.SharedKkmReceiver;
import com.melrinia.cashdesk.client.bean.SupportInfo;
import com.melrinia.cashdesk.client.bean.TariffDto;
import com.melrinia.cashdesk.client.bean.TradeObjectDto;
import com.melrinia.cashdesk.client.bean.UserDeviceInfoDto;
import com.melrinia.cashdesk.client.bean.UserInfoDto;
import com.melrinia.cashdesk.client.bean.Visit;
import com.melrinia.cashdesk.client.bean.action.ActionContainer;
import com.melrinia.cashdesk.client.bean.action.JointGroup;
import com.melrinia.cashdesk.client.bean.communal.AddPaymentRequestBody;
import com.melrinia.cashdesk.client.bean.communal.Client;
import com.melrinia.cashdesk.client.bean.communal.ClientDetails;
import com.melrinia.cashdesk.client.bean.communal.GetClientDetailsRequestBody;
import com.melrinia.cashdesk.client.bean.communal.GetClientsRequestBody;
import com.melrinia.cashdesk.client.bean.edi.EdiDocument;
import com.melrinia.cashdesk.client.bean.edi.content.EdiUniversalTransferDocumentContent;
import com.melrinia.cashdesk.client.bean.entry.PurchaseInvoice;
import com.melrinia.cashdesk.client.bean.entry.PurchaseInvoiceItem;
import com.melrinia.cashdesk.client.bean.fiscal_processing.Receipt;
import com.melrinia.cashdesk.client.bean.loyaltyV2.AppliedLoyalty;
import com.melrinia.cashdesk.client.bean.loyaltyV2.LoyaltyCardContainer;
import com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty.LoyaltyV2;
import com.melrinia.cashdesk.client.bean.loyaltyV2.loyalty.LoyaltyV2Status;
import com.melrinia.cashdesk.client.bean.nspk.QrInfo;
import com.melrinia.cashdesk.client.bean.nspk.QrLink;
import com.melrinia.cashdesk.client.bean.nspk.QrRefundStatus;
import com.melrinia.cashdesk.client.bean.nspk.QrStatus;
import com.melrinia.cashdesk.client.bean.operation.Operation;
import com.melrinia.cashdesk.client.bean.operation.OperationType;
import com.melrinia.cashdesk.client.bean.receipt_template.ReceiptTemplate;
import com.melrinia.cashdesk.client.bean.rnkb.request.CardNumberRncbRequest;
import com.melrinia.cashdesk.client.bean.rnkb.request.CashOutRncbRequest;
import com.melrinia.cashdesk.client.bean.rnkb.request.CreateOrderRncbRequest;
import com.melrinia.cashdesk.client.bean.rnkb.response.CardNumberRncbResponse;
import com.melrinia.cashdesk.client.bean.rnkb.response.CashOutRncbResponse;
import com.melrinia.cashdesk.client.bean.rnkb.response.CheckPaymentRncbResponse;
import com.melrinia.cashdesk.client.bean.rnkb.response.CreateOrderRncbResponse;
import com.melrinia.cashdesk.client.bean.workplace.Workplace;
import com.melrinia.cashdesk.client.bean.workplace.Workplace2TradeObject;
import com.melrinia.cashdesk.client.bean.workplace.WorkplaceContainer;
import com.melrinia.cashdesk.client.bean.workplace.WorkplaceTemplateContainer;
import com.melrinia.cashdesk.client.bean.workplace.task.WorkplaceDataType;
import com.melrinia.cashdesk.client.bean.workplace.task.WorkplaceTask;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Retrofit builds the implementation at runtime through Retrofit.create, reading each method's
 * annotations once and caching the parsed request shape. Overloads are allowed because each Method
 * object is parsed on its own. Shared rules for the methods below: a null Query or Header value
 * drops that parameter, a null Path or Body value makes Retrofit throw before sending, and a list
 * or set Query repeats the key once per element. Each returned Call can run only once and must be
 * cloned to retry.
 */
public interface HttpServiceApi {

    /**
     * With no leading slash, this path is appended under the base URL's path. The String result
     * comes from whichever converter the Retrofit instance registers for String, so it may be raw
     * text or a JSON-decoded string.
     */
    @GET("version")
    Call<String> getVersion();

    /**
     * The version is percent-encoded as a single path segment, so a value such as "1.2/3" is sent
     * as "1.2%2F3" and does not add a path level. A null version makes Retrofit throw before any
     * request is sent.
     */
    @GET("version/desktop/{version}")
    Call<Integer> checkVersionValidity(@Path("version") String version);

    /**
     * This POST has no Body parameter, so Retrofit sends an empty request body, and the version
     * travels only in the query string. The raw ResponseBody must be closed by the caller, or the
     * underlying connection is not released.
     */
    @POST("protected/kkms/client_version/{id}")
    Call<okhttp3.ResponseBody> clientVersion(@Path("id") Long kkmId, @Query("client_version") String version);

    // ***** OAUTH *******

    @Multipart
    @POST("oauth/token")
    Call<AuthorizationResponse> getToken(@Part MultipartBody.Part grantType, @Part MultipartBody.Part username,
                                         @Part MultipartBody.Part password, @Part MultipartBody.Part clientId, @Part MultipartBody.Part clientSecret);

    /**
     * Posts to the same token endpoint as getToken, but sends a refresh token in place of a
     * username and password. Each part comes prebuilt as a MultipartBody.Part, so the caller sets
     * the form field names and values; Retrofit skips a null part instead of failing.
     */
    @Multipart
    @POST("oauth/token")
    Call<AuthorizationResponse> restoreSession(@Part MultipartBody.Part grantType, @Part MultipartBody.Part refreshToken,
                                               @Part MultipartBody.Part clientId, @Part MultipartBody.Part clientSecret);

    // ***** END OAUTH *******


    @GET("protected/profiles")
    Call<UserInfoDto> getProfile();

    /**
     * Both bounds are boxed Longs, so either one can be left out. For example, from=100 with
     * to=null yields "protected/{organization}/purchase_invoices/unrelated_upd?from=100". The
     * element type EdiDocument<EdiUniversalTransferDocumentContent> reaches the converter in full,
     * so the nested content is decoded into the concrete class.
     */
    @GET("protected/{organization}/purchase_invoices/unrelated_upd")
    Call<List<EdiDocument<EdiUniversalTransferDocumentContent>>> getUnrelatedUpdList(@Path("organization") String organization, @Query("from") Long from, @Query("to") Long to);

    /**
     * The primitive flag is always sent as "true" or "false". A null tradeObjectId removes only
     * that query key. The document is serialized as the JSON body, and the result is the Long the
     * server returns.
     */
    @POST("protected/{organization}/purchase_invoices/upd")
    Call<Long> createFromUpd(
            @Path("organization") String organization,
            @Query("trade_object_id") String tradeObjectId,
            @Query("accepted_with_difference") boolean acceptedWithDif,
            @Body EdiDocument<EdiUniversalTransferDocumentContent> document
    );
    /**
     * The order of annotated parameters does not change the URL: execute is always appended as a
     * query key, for example "?execute=false", and the container becomes the body. Because execute
     * is a primitive boolean it is present on every call.
     */
    @POST("protected/{organization}/inventory_documents")
    Call<Long> createInventoryDocument(@Path("organization") String organization, @Body DocumentContainer<InventoryDocument, InventoryItem> document, @Query("execute") boolean execute);

    /**
     * Retrofit passes the full parameterized return type to the converter, so both the document
     * header type and the item type inside DocumentContainer are decoded into their concrete
     * classes.
     */
    @GET("protected/{organization}/inventory_documents/{id}")
    Call<DocumentContainer<InventoryDocument, InventoryItem>> getInventoryDocument(@Path("organization") String organization, @Path("id") Long documentId);

    /**
     * Call<Void> makes Retrofit close and discard any response body, so success can only be read
     * from the response code. The execute flag works as it does in createInventoryDocument.
     */
    @PUT("protected/{organization}/inventory_documents/{id}")
    Call<Void> updateInventoryDocument(@Path("organization") String organization, @Path("id") Long documentId,
                                       @Body DocumentContainer<InventoryDocument, InventoryItem> document, @Query("execute") boolean execute);

    /**
     * Overloads the no-argument getProfile on the same path. Passing a null organizationId drops
     * the query key and produces exactly the same request as the other overload.
     */
    @GET("protected/profiles")
    Call<UserInfoDto> getProfile(@Query("organization_id") String organizationId);

    /**
     * The edited profile is sent back whole as the JSON body, and the reply comes back as a raw
     * body that the caller has to close.
     */
    @PUT("protected/profiles")
    Call<okhttp3.ResponseBody> editProfile(@Body UserInfoDto userInfo);

    /**
     * This read and read_all below are both POSTs with no body, so an empty body is sent. They
     * differ only in the final path segment.
     */
    @POST("protected/organizations/list/read")
    Call<List<OrganizationDto>> getOrganizations();

    @POST("protected/organizations/list/read_all")
    Call<List<OrganizationDto>> getOrganizationsAll();

    /**
     * Each trade object id becomes its own repeated key. For example, ["a","b"] yields
     * "?organization_id=X&trade_object_id=a&trade_object_id=b", and an empty list adds no
     * trade_object_id key at all. Null elements inside the list are skipped.
     */
    @POST("protected/online_orders/list/read")
    Call<List<OnlineOrderDto>> getOrganizationOnlineOrderList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") List<String> tradeObjectIds
    );

    /**
     * Same query shape as getOrganizationOnlineOrderList, but it targets the details path and
     * decodes each element as a container instead of a bare order.
     */
    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getOrganizationOnlineOrderContainerList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") List<String> tradeObjectIds
    );

    /**
     * Overload of the preceding method with one extra key. A null externalId drops external_id, so
     * the request matches the two-argument form exactly.
     */
    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getOrganizationOnlineOrderContainerList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") List<String> tradeObjectIds,
            @Query("external_id") String externalId
    );

    /**
     * Paging is expressed only through query keys on the shared details path. For example,
     * firstOrderDate=5000, pageNumber=2 and pageSize=50 append
     * "&first_order_date=5000&page_number=2&page_size=50". Any of the three left null is omitted
     * from the URL.
     */
    @POST("protected/online_orders/list/read/details")
    Call<List<OnlineOrderContainerDto>> getIssuedAndFinishedOrganizationOnlineOrderContainerList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") List<String> tradeObjectIds,
            @Query("first_order_date") Long firstOrderDate,
            @Query("page_number") Long pageNumber,
            @Query("page_size") Long pageSize
    );

    /**
     * A GET that returns one Long. A null organizationId leaves the query string empty.
     */
    @GET("protected/online_orders/lock_time")
    Call<Long> getLockTime(@Query("organization_id") String organizationId);

    /**
     * Fetches the bare order. getOnlineOrderContainer below uses the details path and returns the
     * container form for the same id.
     */
    @GET("protected/online_orders/{id}")
    Call<OnlineOrderDto> getOnlineOrder(@Path("id") Long orderId);

    @GET("protected/online_orders/details/{id}")
    Call<OnlineOrderContainerDto> getOnlineOrderContainer(@Path("id") Long orderId);

    @GET("protected/online_orders/available")
    Call<List<OnlineOrderContainerDto>> getAvailableOnlineOrders(@Query("organization_id") String organizationId);

    @GET("protected/online_orders/finished")
    Call<List<OnlineOrderContainerDto>> getCashierFinishedOnlineOrders(@Query("organization_id") String organizationId);

    @GET("protected/online_orders/my_orders")
    Call<List<OnlineOrderContainerDto>> getCashierOnlineOrders(@Query("organization_id") String organizationId);

    /**
     * Replaces one order container through the "full" sub-path. The id in the path and the id
     * inside the body are supplied separately, and nothing here ties the two together.
     */
    @PUT("protected/online_orders/{id}/full")
    Call<okhttp3.ResponseBody> updateOnlineOrderContainer(@Path("id") Long orderId, @Body OnlineOrderContainerDto orderContainer);

    /**
     * The batch form of updateOnlineOrderContainer. The whole list is serialized as one JSON array
     * body.
     */
    @PUT("protected/online_orders/list/full")
    Call<okhttp3.ResponseBody> updateOnlineOrderContainers(@Body List<OnlineOrderContainerDto> orderContainers);

    /**
     * Only the status object is sent, on its own sub-path, so the rest of the order is not
     * included in this request.
     */
    @PUT("protected/online_orders/{id}/status")
    Call<okhttp3.ResponseBody> updateOnlineOrderStatus(@Path("id") Long orderId, @Body OnlineOrderStatusDto orderStatus);

    /**
     * A POST with no body, so an empty body is sent. The organization is narrowed only through the
     * query key.
     */
    @POST("protected/feature_link/list/read")
    Call<List<FeatureLink>> getFeaturesLink(@Query("organization_id") String organizationId);

    @POST("protected/feature")
    Call<Long> createFeatures(@Body Feature features);

    /**
     * The whole list of links is sent as one array body. Call<Void> discards whatever the server
     * replies.
     */
    @POST("protected/feature_link")
    Call<Void> createFeaturesLink(@Body List<FeatureLink> product);

    @POST("protected/feature/list/read")
    Call<List<Feature>> getFeatures(@Query("organization_id") String organizationId);

    /**
     * The alcCode is percent-encoded as one path segment. The organization is passed separately as
     * a query key.
     */
    @GET("protected/egais/products/{alcCode}")
    Call<EgaisProduct> getProduct(@Path("alcCode") String alcCode, @Query("organization_id") String organizationId);

    /**
     * This and the two overloads below all post to the same list path. This form sends the ids as
     * a JSON array body.
     */
    @POST("protected/egais/products/list/read")
    Call<List<EgaisProduct>> getProducts(@Query("organization_id") String organizationId, @Body List<String> ids);

    /**
     * Differs from the previous overload only in having no body, so Retrofit sends an empty POST
     * body.
     */
    @POST("protected/egais/products/list/read")
    Call<List<EgaisProduct>> getProducts(@Query("organization_id") String organizationId);

    /**
     * Filters by barcode through the query string and sends no body. A null barcode makes the
     * request identical to the single-argument getProducts.
     */
    @POST("protected/egais/products/list/read")
    Call<List<EgaisProduct>> getProductsWithBarcode(@Query("organization_id") String organizationId,
                                                    @Query("barcode") String barcode);

    /**
     * The ids go in the JSON body while the organization stays in the query. This matches the
     * shape of getProducts with ids.
     */
    @POST("protected/egais/products/links/list/read")
    Call<List<EgaisProductLink>> getProductLinks(@Query("organization_id") String organizationId, @Body List<String> id);

    /**
     * The boxed Boolean and Long keys are optional: a null value removes them. For example,
     * utmId=7 with isWriteOff=null yields "?organization_id=X&utm_id=7". The opening ids go in the
     * body.
     */
    @POST("protected/egais/bottle_opening/list/read")
    Call<EgaisBottleOpening> getEgaisBottleOpenings(@Query("organization_id") String organizationId,
                                                    @Query("utm_id") Long utmId,
                                                    @Query("can_write_off") Boolean isWriteOff,
                                                    @Body List<Long> id);

    /**
     * Both values travel in the query string, so the mark text is percent-encoded by Retrofit
     * rather than placed in a body.
     */
    @GET("protected/egais/marks")
    Call<EgaisMark> getMarkInfo(@Query("utm_id") Long utmId, @Query("mark") String mark);

    /**
     * Each status in the list becomes a repeated status key, turned into text by Retrofit's string
     * conversion, which is toString() unless a registered converter supplies its own. An empty
     * list sends no status key.
     */
    @POST("protected/egais/marks/list/read")
    Call<List<EgaisMark>> getMarkList(@Query("utm_id") Long utmId, @Query("product_alc_code") String productAlcCode, @Query("status") List<EgaisMarkStatus> statusList);

    /**
     * Without the Streaming annotation, Retrofit reads the whole picture into memory before
     * returning. The returned ResponseBody still has to be closed.
     */
    @GET("protected/pictures/{id}")
    Call<okhttp3.ResponseBody> getPictureById(@Path("id") Long pictureId);

    /**
     * The request carries two multipart parts. The raw part's field name and filename are set by
     * the caller, while the RequestBody part is given the form field name "file" by its
     * annotation. The result is the Long the server returns.
     */
    @Multipart
    @POST("protected/pictures")
    Call<Long> uploadPicture(@Query("organization_id") String organizationId, @Part MultipartBody.Part picture, @Part("file") RequestBody mediaPart);

    /**
     * The ids are sent as a JSON array body, and the organization is narrowed through the query
     * string.
     */
    @POST("protected/nomenclatures/list/read")
    Call<List<NomenclatureDto>> getNomenclatureList(@Query("organization_id") String organizationId, @Body List<Long> id);

    /**
     * Each element of the set becomes a repeated platform key. HashSet iteration order is not
     * fixed, so the order of those keys can vary between calls.
     */
    @POST("protected/organization_promotions/list/read")
    Call<List<OrganizationPromotionDto>> getOrganizationPromotions(
            @Query("organization_id") String organizationId,
            @Query("platform") Set<PlatformDto> type
    );

    /**
     * The response data is carried in the query string rather than the body, so it is
     * percent-encoded and subject to URL length limits.
     */
    @PUT("protected/organization_promotions/{organization_promotion_id}")
    Call<Void> updateOrganizationPromotion(@Path("organization_promotion_id") Long organizationPromotionId,
                                           @Query("response_data") String responseData);

    /**
     * A POST with no body that filters by organization and trade object through the query string.
     */
    @POST("protected/nomenclatures/blocked/list/read")
    Call<List<NomenclatureDto>> findBlockedList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") String tradeObjectId
    );

    /**
     * The result maps each requested Long id to a BigDecimal quantity. How JSON object keys become
     * Long keys depends on the registered converter.
     */
    @POST("protected/goods/quantity")
    Call<Map<Long, BigDecimal>> getNomenclaturesQuantity(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") String tradeObjectId,
            @Body List<Long> ids
    );

    /**
     * A null minTime drops min_time, leaving the organization as the only filter.
     */
    @POST("protected/goods/list/sync")
    Call<List<Goods>> getOrganizationGoods(@Query("organization_id") String organizationId,
                                           @Query("min_time") Long minTime);

    /**
     * Both sets expand into repeated keys. For example, two trade object ids and one status
     * produce two trade_object_id keys and one status key, with each status turned into text by
     * Retrofit's string conversion.
     */
    @POST("protected/keg_opening/list/read")
    Call<List<KegOpening>> getKegOpeningList(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") Set<String> tradeObjectId,
            @Query("status") Set<KegOpeningStatus> statusSet
    );

    @POST("protected/keg_opening")
    Call<Long> createKegOpening(@Body KegOpening kegOpening);

    /**
     * The batch counterpart of createKegOpening. The result is a list of Long values.
     */
    @POST("protected/keg_opening/list/create")
    Call<List<Long>> createKegOpenings(@Body List<KegOpening> kegOpening);

    /**
     * Closes several openings in one request, with the ids sent as a JSON array body. Call<Void>
     * discards the reply.
     */
    @POST("protected/keg_opening/list/close")
    Call<Void> closeOpenedKegs(@Body Set<Long> kegOpeningIds);

    /**
     * A POST with no body, so the path id alone selects the opening and an empty body is sent.
     */
    @POST("protected/keg_opening/{id}/close")
    Call<Void> closeOpenedKeg(@Path("id") Long id);

    /**
     * The dates go in the query string and the receipt types go in the body. For example,
     * beginDate=1000 and endDate=2000 with types ["SALE"] send
     * "?organization_id=X&begin_date=1000&end_date=2000" and the body ["SALE"].
     */
    @POST("protected/receipts/list/read")
    Call<List<ReceiptDto>> getReceiptList(
            @Query("organization_id") String organizationId,
            @Query("begin_date") Long beginDate,
            @Query("end_date") Long endDate,
            @Body List<String> receiptTypes);

    /**
     * Returns the detailed ReceiptContainer, while getReceiptList above returns flat ReceiptDto
     * rows.
     */
    @GET("protected/receipts/{id}")
    Call<ReceiptContainer> getReceiptDetails(@Path("id") Long id);

    @POST("protected/receipts/resend")
    Call<okhttp3.ResponseBody> resendReceiptNotification(@Body ResendReceiptRequest resendReceiptRequest);

    /**
     * A POST with no body; the only filter is the organization query key.
     */
    @POST("protected/employees/list/read")
    Call<List<EmployeeDto>> listEmployee(@Query("organization_id") String organizationId);

    /**
     * The recaptcha token travels as a query key next to the JSON employee body. A null token
     * omits it.
     */
    @POST("protected/employees")
    Call<Long> createEmployee(@Body EmployeeDto employeeDto, @Query("recaptcha_token") String token);

    @PUT("protected/employees/{id}")
    Call<okhttp3.ResponseBody> updateEmployee(@Path("id") Long id, @Body EmployeeDto employeeDto);

    /**
     * A DELETE with no body. Each trade object id becomes a repeated trade_object_id key, and an
     * empty list sends none.
     */
    @DELETE("protected/employees/{id}")
    Call<okhttp3.ResponseBody> unlinkEmployeeFromOrganization(@Path("id") Long id, @Query("trade_object_id") List<String> tradeObjectIds);

    @GET("protected/employees")
    Call<EmployeeDto> getEmployee(@Query("organization_id") String organizationId);

    /**
     * The result maps String keys to Long values, and the organization is the only filter.
     */
    @GET("protected/nomenclatures/map/read/external_ids")
    Call<Map<String, Long>> getExternalIdsNomenclatureMap(@Query("organization_id") String organizationId);

    @GET("protected/kkms/{id}")
    Call<KkmInfoDto> getOrganizationKkm(@Path("id") String organizationId);

    /**
     * A POST with no body, so an empty body is sent and the organization is given only in the
     * query.
     */
    @POST("protected/kkms/list/read")
    Call<List<KkmInfoDto>> getOrganizationKkms(@Query("organization_id") String organizationId);

    @POST("protected/notifications/list/read")
    Call<List<NotificationDto>> getNotifications(@Query("organization_id") String organizationId);

    /**
     * The organization travels in the path and the body at the same time. A null partnerKey drops
     * the partner_key key.
     */
    @PUT("protected/organizations/{id}")
    Call<okhttp3.ResponseBody> updateOrganization(@Path("id") String organizationId,
                                                  @Body OrganizationDto organization,
                                                  @Query("partner_key") String partnerKey);

    @POST("protected/kkms")
    Call<Long> addKkm(@Body KkmInfoDto kkm);

    /**
     * The reply is a raw body that the caller must close even when it is not read.
     */
    @POST("protected/kkms/inn")
    Call<okhttp3.ResponseBody> addKkmInn(@Body KkmInnInfo kkmInnInfo);

    @POST("protected/nomenclatures")
    Call<Long> addNomenclature(@Body ReferenceRequest<NomenclatureDto> referenceRequest);

    /**
     * The id in the path and the KKM body are supplied separately. The reply is raw and has to be
     * closed.
     */
    @PUT("protected/kkms/{id}")
    Call<okhttp3.ResponseBody> updateKkm(@Path("id") Long id, @Body KkmInfoDto kkm);

    @DELETE("protected/kkms/{id}")
    Call<okhttp3.ResponseBody> deleteKkm(@Path("id") Long id);

    /**
     * A POST with no body; the factory number is sent as a query key and the server returns the
     * KKM as a decoded object.
     */
    @POST("protected/kkms/validate/{id}")
    Call<KkmInfoDto> validateKkm(@Path("id") Long id, @Query("factory_number") String factoryNumber);

    /**
     * A POST with no body, so an empty body is sent. The organization is passed only in the query
     * string.
     */
    @POST("protected/nomenclatures/list/delete")
    Call<okhttp3.ResponseBody> deleteNomenclatureList(@Query("organization_id") String organizationId);

    /**
     * This overload and the next one share the same PUT path. This one sends JSON and returns a
     * raw body.
     */
    @PUT("protected/nomenclatures/{id}")
    Call<okhttp3.ResponseBody> editNomenclature(@Path("id") Long id, @Body NomenclatureDto nomenclatureDto);

    /**
     * The multipart overload of editNomenclature. It sends a caller-built raw part plus a part
     * named "file", and decodes a Long instead of returning a raw body.
     */
    @Multipart
    @PUT("protected/nomenclatures/{id}")
    Call<Long> editNomenclature(@Path("id") Long id, @Part MultipartBody.Part picture, @Part("file") RequestBody mediaPart);

    @DELETE("protected/nomenclatures/{id}")
    Call<okhttp3.ResponseBody> deleteNomenclature(@Path("id") Long id);

    /**
     * The ChangePassRequest is serialized as the body, and Call<Void> discards the reply.
     */
    @POST("reset_password/change_pass")
    Call<Void> changePassword(@Body ChangePassRequest request);

    /**
     * The phone number is percent-encoded as one path segment, and the recaptcha token goes in the
     * query.
     */
    @GET("reset_password/send_sms/{phone}")
    Call<String> sendConfirmationSmsCode(@Path("phone") String phone, @Query("recaptcha_token") String token);

    /**
     * The String result comes from the converter registered for String.
     */
    @POST("reset_password/confirm")
    Call<String> confirmSmsCode(@Body ResetPassConfirmationRequest request);

    @POST("registration/confirm")
    Call<okhttp3.ResponseBody> confirmRegistration(@Body RegistrationInfo request);

    /**
     * Shaped like sendConfirmationSmsCode, but it targets the registration prefix instead of
     * reset_password.
     */
    @GET("registration/send_sms/{phone}")
    Call<String> sendRegistrationSmsCode(@Path("phone") String phone, @Query("recaptcha_token") String token);

    /**
     * The trailing slash in the path is kept as written, so the request URL ends in
     * "organizations/" before the query. The two query keys are optional, and a null value drops
     * its key.
     */
    @POST("protected/organizations/")
    Call<String> createOrganizationWithTradeObject(
            @Body OrganizationWithTradeObject organizationWithTradeObject,
            @Query("activation_code") String activationCode,
            @Query("recaptcha_token") String recaptchaToken);

    /**
     * As with createOrganizationWithTradeObject, the path ends in a slash and is sent that way.
     * The result is a String.
     */
    @POST("protected/trade_objects/")
    Call<String> createTradeObject(@Body TradeObjectDto tradeObject);

    @PUT("protected/trade_objects/{id}")
    Call<okhttp3.ResponseBody> updateTradeObject(@Path("id") String tradeObjectId, @Body TradeObjectDto tradeObject);

    /**
     * A DELETE with only the id in the path. The reply is raw and must be closed.
     */
    @DELETE("protected/trade_objects/{id}")
    Call<okhttp3.ResponseBody> deleteTradeObject(@Path("id") String tradeObjectId);

    /**
     * Differs from getTradeObjects only in its final path segment, read_all versus read. Both send
     * an empty POST body.
     */
    @POST("protected/trade_objects/list/read_all")
    Call<List<TradeObjectDto>> getTradeObjectsAll(@Query("organization_id") String organizationId);

    @POST("protected/trade_objects/list/read")
    Call<List<TradeObjectDto>> getTradeObjects(@Query("organization_id") String organizationId);

    @POST("protected/card_providers")
    Call<Long> addCardProvider(@Body CardProviderInfoDto cardProviderInfo);

    /**
     * The device token is sent as a request header, and Retrofit omits the header entirely when
     * the value is null. The coordinates are Strings and are placed in the query exactly as given,
     * with no number formatting.
     */
    @POST("protected/location")
    Call<okhttp3.ResponseBody> createLocation(@Header("Device-Token") String deviceToken,
                                              @Query("organization_id") String organizationId,
                                              @Query("latitude") String latitude,
                                              @Query("longitude") String longitude);

    /**
     * This and createCommunalCesSession below differ only in the last path segment. The time is
     * passed as a String, unlike the primitive long used by createSession.
     */
    @POST("protected/session/communal")
    Call<String> createCommunalSession(@Header("Device-Token") String deviceToken,
                                       @Query("time") String time,
                                       @Query("organization_id") String organizationId);

    @POST("protected/session/communal_ces")
    Call<String> createCommunalCesSession(@Header("Device-Token") String deviceToken,
                                          @Query("time") String time,
                                          @Query("organization_id") String organizationId);

    /**
     * The leading slash makes this path resolve from the host root, so any path part of the base
     * URL is dropped. For example, a base path of "/api/" does not appear in the final URL.
     */
    @POST("/plugins-api/protected/bris/execute/communal/client/list/read")
    Call<List<Client>> getCommunalClients(@Body GetClientsRequestBody getClientsRequest,
                                          @Query("organization_id") String organizationId);

    /**
     * The same request shape as getCommunalClients, sent to a different plugin prefix under
     * "/plugins-api".
     */
    @POST("/plugins-api/protected/rtc_communal/execute/communal/client/list/read")
    Call<List<Client>> getRtcCommunalClients(@Body GetClientsRequestBody getClientsRequest,
                                          @Query("organization_id") String organizationId);

    /**
     * The request body and the organization query match those of the paired client-list call under
     * the same plugin prefix.
     */
    @POST("/plugins-api/protected/bris/execute/communal/client/details")
    Call<ClientDetails> getCommunalClientDetails(@Body GetClientDetailsRequestBody requestBody,
                                                 @Query("organization_id") String organizationId);

    @POST("/plugins-api/protected/rtc_communal/execute/communal/client/details")
    Call<ClientDetails> getRtcCommunalClientDetails(@Body GetClientDetailsRequestBody requestBody,
                                             @Query("organization_id") String organizationId);

    /**
     * The BigDecimal is turned into text with toString() unless a registered converter supplies
     * its own string conversion. So 1.50 is sent as "1.50", and a value such as 1E+2 keeps the
     * exponent form "1E+2".
     */
    @POST("/plugins-api/protected/bris/execute/communal/indications")
    Call<okhttp3.ResponseBody> addCommunalIndication(@Query("meter_id") Long id,
                                                     @Query("difference") BigDecimal difference,
                                                     @Query("organization_id") String organizationId);

    /**
     * Sends an extra previous value that the counterpart under the other plugin prefix does not
     * have. Both BigDecimals follow the same toString conversion rules.
     */
    @POST("/plugins-api/protected/rtc_communal/execute/communal/indications")
    Call<okhttp3.ResponseBody> addRtcCommunalIndication(@Query("meter_id") Long id,
                                                     @Query("difference") BigDecimal difference,
                                                     @Query("previous") BigDecimal previous,
                                                     @Query("organization_id") String organizationId);

    /**
     * Sends the payment as the body. The reply is a raw body that must be closed.
     */
    @POST("/plugins-api/protected/bris/execute/communal/payment")
    Call<okhttp3.ResponseBody> addCommunalPayment(@Body AddPaymentRequestBody addPaymentRequestBody,
                                                  @Query("organization_id") String organizationId);

    /**
     * Uses the same body type as addRtcCommunalPayment, but a different path ending in "/auto".
     */
    @POST("/plugins-api/protected/rtc_communal/execute/communal/payment/auto")
    Call<okhttp3.ResponseBody> addRtcCommunalPaymentAuto(@Body AddPaymentRequestBody addPaymentRequestBody,
                                             @Query("organization_id") String organizationId);

    @POST("/plugins-api/protected/rtc_communal/execute/communal/payment")
    Call<okhttp3.ResponseBody> addRtcCommunalPayment(@Body AddPaymentRequestBody addPaymentRequestBody,
                                                     @Query("organization_id") String organizationId);

    /**
     * The external id is percent-encoded into the path. The request is a POST with no body, so an
     * empty body is sent.
     */
    @POST("/plugins-api/protected/rtc_communal/execute/communal/refund/{external_id}")
    Call<okhttp3.ResponseBody> addRtcCommunalRefund(
            @Path("external_id") String externalId,
            @Query("organization_id") String organizationId);

    /**
     * A POST with no body that returns a single Visit decoded from the reply.
     */
    @POST("protected/visits/read/visit")
    Call<Visit> getLastVisit(@Query("trade_object_id") String tradeObjectId);

    /**
     * markArrivalTime and markLeavingTime below share the same request shape and differ only in
     * the final path segment.
     */
    @POST("protected/visits/mark/arrive")
    Call<Void> markArrivalTime(@Query("trade_object_id") String tradeObjectId);

    @POST("protected/visits/mark/leave")
    Call<Void> markLeavingTime(@Query("trade_object_id") String tradeObjectId);

    /**
     * The organization value fills the first path segment, and the invoice id fills the last.
     */
    @GET("protected/{organization}/purchase_invoices/{id}")
    Call<DocumentContainer<PurchaseInvoice, PurchaseInvoiceItem>> getInvoice(@Path("organization") String organization, @Path("id") Long invoiceId);

    /**
     * The organization id is placed in the path here rather than passed as a query key.
     */
    @GET("protected/org_payment_types/{organization_id}")
    Call<OrganizationPaymentTypes> getCustomPaymentTypes(@Path("organization_id") String organizationId);

    /**
     * This and the next overload share the same path. Null dates drop their keys, which makes the
     * request match the two-argument form.
     */
    @POST("protected/{organization}/purchase_invoices/list/read")
    Call<List<PurchaseInvoice>> getListByTradeObjectIds(
            @Path("organization") String organization,
            @Query("begin_date") Long beginDate,
            @Query("end_date") Long endDate,
            @Query("trade_object_id") String tradeObjectId);

    @POST("protected/{organization}/purchase_invoices/list/read")
    Call<List<PurchaseInvoice>> getListByTradeObjectIds(@Path("organization") String organization, @Query("trade_object_id") String tradeObjectId);

    /**
     * The tradeObjectId and both dates are each optional; a null value drops its key. Each element
     * of the result is decoded as a PurchaseDocumentContainer.
     */
    @POST("protected/{organization}/purchase_order_document/list/read/details")
    Call<List<PurchaseDocumentContainer>> getListPurchaseOrderDocument(@Path("organization") String organization,
                                                                       @Query("trade_object_id") String tradeObjectId,
                                                                       @Query("begin_date") Long beginDate,
                                                                       @Query("end_date") Long endDate);

    /**
     * Filters only by dates, and either one can be null. The element type is the bare document,
     * not a container.
     */
    @POST("protected/{organization}/inventory_documents/list/read")
    Call<List<InventoryDocument>> getListInventoryDocument(@Path("organization") String organization,
                                                                          @Query("begin_date") Long beginDate,
                                                                          @Query("end_date") Long endDate);

    @GET("protected/{organization}/purchase_order_document/{id}")
    Call<DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem>> getPurchaseOrderDocument(
            @Path("organization") String organization,
            @Path("id") Long purchaseOrderDocumentId);

    /**
     * The server's reply is decoded into the same container type that was sent in the body.
     */
    @POST("protected/{organization}/purchase_order_document")
    Call<DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem>> createDocument(
            @Path("organization") String organization,
            @Body DocumentContainer<PurchaseOrderDocument, PurchaseOrderItem> purchaseOrderDocumentContainer);

    /**
     * The execute flag is a primitive and is always present. The reply is decoded as a full
     * container.
     */
    @PUT("protected/{organization}/purchase_invoices/{id}")
    Call<DocumentContainer<PurchaseInvoice, PurchaseInvoiceItem>> editPurchaseInvoice(@Path("organization") String organization,
                                                  @Path("id") Long id, @Query("execute") boolean execute, @Body DocumentContainer<PurchaseInvoice, PurchaseInvoiceItem> content);

    @GET("protected/tariffs/organization/expiration_info/read")
    Call<GetExpirationOrganizationTariffInfoResponse> checkExpiredTariffs(@Query("organization_id") String organizationId);

    @POST("protected/tariffs/organization/current/list/read")
    Call<List<TariffDto>> getOrganizationCurrentTariffs(@Query("organization_id") String organizationId);

    /**
     * Combines a header with four query keys. The kkmId is a boxed Long, so a null value drops
     * that key.
     */
    @POST("protected/shared_kkms/sender/session")
    Call<String> createSharedKkmSenderSession(
            @Header("Device-Token") String deviceToken,
            @Query("time") String time,
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") String tradeObjectId,
            @Query("kkm_id") Long kkmId);

    /**
     * Laid out like uploadPicture: a raw part plus a part named "file". The reply is a raw body
     * that must be closed.
     */
    @Multipart
    @POST("protected/exchange/upload/logs")
    Call<okhttp3.ResponseBody> uploadLogs(
            @Query("organization_id") String organizationId,
            @Part MultipartBody.Part picture,
            @Part("file") RequestBody mediaPart);

    @GET("protected/shared_kkms/receiver")
    Call<SharedKkmReceiver> getSharedKkmReceiver(@Query("organization_id") String organizationId,
                                                 @Query("kkm_id") Long kkmId);

    /**
     * The time is a primitive long, so it is always sent, and its digits are written as given, for
     * example "time=1700".
     */
    @POST("protected/horeca/session")
    Call<Long> createSession(@Query("time") long time, @Query("trade_object_id") String tradeObjectId);

    @POST("protected/horeca/bookings")
    Call<BookingDto> createBooking(@Body BookingDto bookingDto);

    @PUT("protected/horeca/bookings")
    Call<BookingDto> updateBooking(@Body BookingDto bookingDto);

    /**
     * Each of the two dates is optional; when a date is null, its key is left out of the request.
     */
    @GET("protected/horeca/bookings")
    Call<List<BookingDto>> getBookings(
            @Query("trade_object_id") String tradeObjectId,
            @Query("start_date") Long startDate,
            @Query("end_date") Long endDate );

    /**
     * The reply is discarded through Call<Void>. The contractor goes into the body, wrapped in a
     * ReferenceRequest.
     */
    @POST("protected/contractors")
    Call<Void> createContractor(@Body ReferenceRequest<ContractorDto> contractorReferenceRequest);

    @POST("protected/contractors/list")
    Call<List<ContractorDto>> getContractors(@Query("organization_id") String organizationId);

    @POST("protected/clients")
    Call<Long> createClient(@Body ClientDto clientDto);

    @PUT("protected/clients/{id}")
    Call<okhttp3.ResponseBody> updateClient(@Path("id") Long clientId, @Body ClientDto clientDto);

    /**
     * Both keys are optional. If both are null, the GET goes to the bare "protected/clients" path.
     */
    @GET("protected/clients")
    Call<ClientDto> getClient(@Query("phone") String phone, @Query("organization_id") String organizationId);

    /**
     * The value named phone is sent under the query key "keyword".
     */
    @POST("protected/clients/list/read")
    Call<List<ClientDto>> getClients(@Query("organization_id") String organizationId, @Query("keyword") String phone);

    @GET("protected/organizations/{id}/support")
    Call<SupportInfo> getSupportInfo(@Path("id") String organizationId);

    @GET("protected/organizations/{id}/partner_key")
    Call<okhttp3.ResponseBody> getOrganizationPartnerKey(
            @Path("id") String organizationId
    );

    /**
     * Takes the same keyword key as getClients, but on the v2 read path.
     */
    @POST("protected/clients/v2/list/read")
    Call<List<ClientDto>> findLoyaltyClients(@Query("organization_id") String organizationId, @Query("keyword") String keyword);

    /**
     * The artifact id fills the path segment under the host-root "/plugins-api" prefix.
     * loadConfigurationByTo below asks for the same resource filtered by trade object instead.
     */
    @GET("/plugins-api/protected/{artifact_id}/config")
    Call<List<ParamInfo>> loadConfiguration(@Path("artifact_id") String artifactId, @Query("organization_id") String organizationId);

    @GET("/plugins-api/protected/{artifact_id}/config")
    Call<List<ParamInfo>> loadConfigurationByTo(@Path("artifact_id") String artifactId, @Query("trade_object_id") String tradeObjectId);

    /**
     * Because of the Streaming annotation, Retrofit does not buffer the body, so the CSV is read
     * while it downloads. The caller must consume and close the ResponseBody.
     */
    @GET("protected/exchange/csv/download/nomenclatures")
    @Streaming
    Call<ResponseBody> downloadNomenclatureCsv(@Query("organization_id") String organizationId);

    /**
     * The charset is sent as a query key next to a raw part and a part named "file". The reply is
     * decoded as a CsvImportResponse.
     */
    @Multipart
    @POST("protected/exchange/csv/upload")
    Call<CsvImportResponse> uploadNomenclatureCsv(@Query("organization_id") String organizationId,
                                                  @Query("charset") String charset,
                                                  @Part MultipartBody.Part csvFile,
                                                  @Part("file") RequestBody mediaPart);

    @POST("protected/receipts")
    Call<Long> addReceipt(@Body AddReceiptRequest addReceiptRequest);

    /**
     * The role is sent in the body, and Call<Void> ignores whatever the server replies.
     */
    @POST("protected/permissions")
    Call<Void> createRole(@Body PermissionRole role);

    @GET("protected/permissions/details")
    Call<OrganizationMemberDto> getPermissionDetails(@Query("organization_id") String organizationId);

    /**
     * This and getRoles below send an identical request. Only the declared element type differs,
     * so the same reply is decoded either as Permission or as PermissionRole.
     */
    @POST("protected/permissions/list/read")
    Call<List<Permission>> getPermissions(@Query("organization_id") String organizationId);

    @POST("protected/permissions/list/read")
    Call<List<PermissionRole>> getRoles(@Query("organization_id") String organizationId);

    /**
     * The statuses go in the JSON body, not the query string, so an empty list still sends an
     * empty array.
     */
    @POST("protected/loyalties_v2/list/read")
    Call<List<LoyaltyV2>> getLoyaltyList(@Query("organization_id") String organizationId, @Body List<LoyaltyV2Status> statusList);

    @POST("protected/loyalties_v2/loyalty_card/generate")
    Call<String> generateCardNumber(@Query("organization_id") String organizationId);

    /**
     * The card number is placed in the query string, and the Boolean result is decoded from the
     * reply.
     */
    @GET("protected/loyalties_v2/loyalty_card/existing/card")
    Call<Boolean> checkIfCardNumberExists(@Query("organization_id") String organizationId,
                                          @Query("card_number") String cardNumber);

    /**
     * The whole list of card containers is sent as one array body.
     */
    @POST("protected/loyalties_v2/loyalty_card")
    Call<Void> createOrUpdateLoyaltyCards(@Query("organization_id") String organizationId, @Body List<LoyaltyCardContainer> list);

    @GET("protected/loyalties_v2/loyalty_card/list/read")
    Call<List<LoyaltyCardContainer>> getLoyaltyCardList(@Query("organization_id") String organizationId,
                                                        @Query("client_id") Long clientId);

    /**
     * The same AppliedLoyalty type is used for the outgoing body and the decoded reply.
     */
    @POST("protected/loyalties_v2/calculate")
    Call<AppliedLoyalty> calculateLoyalties(@Query("trade_object_id") String tradeObjectId,
                                            @Query("organization_id") String organizationId,
                                            @Body AppliedLoyalty appliedLoyalty);

    /**
     * A null changedAfter drops the key, leaving only the organization as a filter.
     */
    @POST("protected/receipt_template/list/read")
    Call<List<ReceiptTemplate>> getReceiptTemplates(@Query("organization_id") String organizationId,
                                                    @Query("changed_after") Long changedAfter);

    /**
     * The filename is percent-encoded as one path segment, so a name containing a slash cannot add
     * a path level. The reply is buffered in full.
     */
    @GET("protected/receipt_template/{id}/picture/{filename}")
    Call<okhttp3.ResponseBody> getReceiptTemplatePicture(@Path("id") Long id, @Path(("filename")) String filename);

    @GET("protected/workplace")
    Call<WorkplaceContainer> findWorkplace(@Query(value = "workplace_id") Long id);

    @POST("protected/workplace")
    Call<WorkplaceContainer> createWorkplace(@Body Workplace workplaceDto);

    /**
     * Both values travel as query keys, and the request sends no body.
     */
    @PUT("protected/workplace")
    Call<Void> updateName(@Query("workplace_id") Long workplaceId, @Query("name") String name);

    /**
     * The ids are sent as a JSON array in the POST body, and the organization fills the path.
     */
    @POST("protected/workplace/{organization_id}/list/delete")
    Call<Void> deleteWorkplace(@Path("organization_id") String organizationId, @Body List<Long> idList);

    @PUT("protected/workplace2trade_object/{organization_id}/list/update")
    Call<Void> updateWorkplaceRelations(@Path("organization_id") String organizationId, @Body List<Workplace2TradeObject> workplace2TradeObjects);

    /**
     * The template id fills the path, and the list of workplace ids is sent as the body.
     */
    @PUT("protected/workplace/{workplace_template_id}/list/update")
    Call<Void> updateTemplateId(@Path("workplace_template_id") Long workplaceTemplateId, @Body List<Long> workplaceIdList);

    @POST("protected/workplace_template")
    Call<Long> createWorkplaceTemplate(@Body WorkplaceTemplateContainer workplaceTemplateContainer);

    /**
     * Uses the same path and body type as createWorkplaceTemplate, but with PUT instead of POST,
     * and also returns a Long.
     */
    @PUT("protected/workplace_template")
    Call<Long> updateWorkplaceTemplate(@Body WorkplaceTemplateContainer workplaceTemplateContainer);

    @GET("protected/workplace_task/{workplace_id}")
    Call<List<WorkplaceTask>> getWorkplaceTaskList(@Path(value = "workplace_id") Long id);

    /**
     * A PUT with no body that returns the restored container.
     */
    @PUT("protected/workplace_task/{id}/restore")
    Call<WorkplaceContainer> restoreWorkplace(@Path(value = "id") Long id);

    @GET("protected/refs/sbp_banks")
    Call<List<SbpBank>> getSbpBanks();

    /**
     * The path ends with a slash after the organization id, and Retrofit keeps that slash as
     * written. The reply is decoded into a map of Strings.
     */
    @GET("protected/sbp_key/{organization_id}/")
    Call<Map<String, String>> getSpbKeyConfig(@Path("organization_id") String organizationId);

    /**
     * The enum fills a path segment through Retrofit's string conversion, which is toString()
     * unless a converter overrides it. The single raw part carries the log file.
     */
    @Multipart
    @POST("protected/workplace_data/{workplace_id}/{workplace_task_id}/{type}")
    Call<Long> sendWorkplaceLogs(@Path("workplace_id") Long workplaceId, @Path("workplace_task_id") Long workplaceTaskId, @Path("type") WorkplaceDataType type, @Part MultipartBody.Part logFile);

    /**
     * All five values except the body are sent as query keys under the host-root plugin prefix.
     * The request object is serialized as JSON.
     */
    @POST("/plugins-api/protected/rnkb_mpi2/execute/order")
    Call<CreateOrderRncbResponse> createOrderRncb(
            @Query("terminalId") String terminalId,
            @Query("organization_id") String organizationId,
            @Query("login") String login,
            @Query("pass") String pass,
            @Body CreateOrderRncbRequest createOrderRncbRequest
    );

    /**
     * Has no protected segment, and the INN is passed only as a query key.
     */
    @GET("indicator")
    Call<IndicatorResponse> getOrganizationByInn(@Query("inn") String inn);

    /**
     * The terminal id is sent under the query key "password", next to the login and pass keys.
     */
    @POST("/plugins-api/protected/rnkb_mpi2/execute/order/{id}/set-dst-token")
    Call<CardNumberRncbResponse> setCardNumberRncb(
            @Path("id") String orderId,
            @Query("password") String terminalId,
            @Query("organization_id") String organizationId,
            @Query("login") String login,
            @Query("pass") String pass,
            @Body CardNumberRncbRequest cardNumberRncbRequest
    );

    /**
     * Uses the same query layout as setCardNumberRncb, but on the exec-tran sub-path with a
     * cash-out body.
     */
    @POST("/plugins-api/protected/rnkb_mpi2/execute/order/{id}/exec-tran")
    Call<CashOutRncbResponse> execTranRncb(
            @Path("id") String orderId,
            @Query("password") String terminalId,
            @Query("organization_id") String organizationId,
            @Query("login") String login,
            @Query("pass") String pass,
            @Body CashOutRncbRequest cashOutRncbRequest
    );

    /**
     * A GET on the order path. The primitive int is always sent, so "orderDetailLevel=0" still
     * appears when the value is zero.
     */
    @GET("/plugins-api/protected/rnkb_mpi2/execute/order/{id}")
    Call<CheckPaymentRncbResponse> checkPaymentRncb(
            @Path("id") String orderId,
            @Query("password") String terminalId,
            @Query("organization_id") String organizationId,
            @Query("login") String login,
            @Query("pass") String pass,
            @Query("orderDetailLevel") int orderDetailLevel
    );

    @GET("protected/egais/utm")
    Call<EgaisUtm> getUtmByTradeObjectId(@Query("trade_object_id") String tradeObjectId);

    /**
     * The amount follows BigDecimal toString conversion, while the primitive int image_size is
     * always sent. The receipt is serialized as the body.
     */
    @POST("/plugins-api/protected/nspk/execute/qr")
    Call<QrInfo> generateNspkQr(
            @Query("amount") BigDecimal amount,
            @Query("receipt_external_id") String externalId,
            @Query("trade_object_id") String tradeObjectId,
            @Query("image_size") int imageSize,
            @Body Receipt receipt);

    /**
     * All four values are optional query keys; a null value drops its key.
     */
    @GET("/plugins-api/protected/nspk/execute/status")
    Call<QrStatus> getNspkQrStatus(
            @Query("qrcId") String qrcId,
            @Query("paramsId") String paramsId,
            @Query("receipt_external_id") String externalId,
            @Query("trade_object_id") String tradeObjectId);

    /**
     * A DELETE with no body that shares its path with activateNspkQr, which uses POST.
     */
    @DELETE("/plugins-api/protected/nspk/execute/link")
    Call<Void> deactivateNspkQr(
            @Query("qrcId") String qrcId,
            @Query("paramsId") String paramsId,
            @Query("trade_object_id") String tradeObjectId);

    @POST("/plugins-api/protected/nspk/execute/link")
    Call<QrInfo> activateNspkQr(
            @Query("qrcId") String qrcId,
            @Query("amount") BigDecimal amount,
            @Query("receipt_external_id") String externalId,
            @Query("trade_object_id") String tradeObjectId);

    /**
     * The refund amount follows the same toString conversion as the other NSPK amounts. The result
     * is decoded as a String.
     */
    @POST("/plugins-api/protected/nspk/execute/refund")
    Call<String> refundNspkQr(
            @Query("amount") BigDecimal amount,
            @Query("trxId") String trxId,
            @Query("receipt_external_id") String externalId,
            @Query("trade_object_id") String tradeObjectId);

    /**
     * Checks a refund by its request id, using a GET on the same path that refundNspkQr posts to.
     */
    @GET("/plugins-api/protected/nspk/execute/refund")
    Call<QrRefundStatus> refundNspkQrStatus(
            @Query("opkcRefundRequestId") String opkcRefundRequestId,
            @Query("trade_object_id") String tradeObjectId);

    /**
     * A POST with no body, so Retrofit sends an empty body.
     */
    @POST("/plugins-api/protected/nspk/execute/test")
    Call<Void> startNspkQr(
            @Query("qrcId") String qrcId,
            @Query("test") String test,
            @Query("trade_object_id") String tradeObjectId);

    @GET("/plugins-api/protected/nspk/execute/links")
    Call<List<QrLink>> getNspkLinks(@Query("trade_object_id") String tradeObjectId);

    /**
     * A POST with no body. Its primitive int image_size is always present in the query.
     */
    @POST("/plugins-api/protected/nspk/execute/links")
    Call<QrLink> createLink(
            @Query("name") String name, @Query("image_size") int imageSize, @Query("trade_object_id") String tradeObjectId);

    /**
     * This path resolves from the host root and takes no parameters.
     */
    @GET("/plugins-api/marketplace/provider/list/read")
    Call<List<SbpProvider>> getSbpProviders();

    /**
     * The data matrix text is percent-encoded into the query, so special characters in it cannot
     * break the URL.
     */
    @GET("protected/nomenclatures/data_matrix/check")
    Call<Boolean> checkDataMatrix (@Query("organization_id") String organizationId, @Query("data_matrix") String dataMatrix);

    /**
     * The BigDecimal result is decoded by the registered converter.
     */
    @GET("protected/balance")
    Call<BigDecimal> getBalance(@Query("organization_id") String organizationId);

    @POST("protected/shops/urls")
    Call<Map<String, String>> getShopUrls(@Query("organization_id") String organizationId);

    /**
     * The enum value is turned into query text through Retrofit's string conversion.
     */
    @GET("protected/operation")
    Call<Operation> getOperation(@Query("organization_id") String organizationId,
                                 @Query("operation_type") OperationType operationType);

    @POST("protected/device_registration")
    Call<UserDeviceInfoDto> registerDevice(@Body UserDeviceInfoDto deviceInfoDto);

    /**
     * The primitive flag is always sent under the key "exact", and total follows BigDecimal
     * toString conversion. The receipt items form the body.
     */
    @POST("protected/loyalties/barcode_registration")
    Call<LoyaltyDiscountInfoDto> barcodeRegistration(
            @Query("organization_id") String organizationId,
            @Query("barcode") String barcode,
            @Query("exact") boolean flag,
            @Query("total") BigDecimal total,
            @Body List<ReceiptItemDto> receiptItems
    );

    @GET("protected/loyalties/has_active")
    Call<Boolean> hasActiveLoyalty(@Query("organization_id") String organizationId);

    @GET("protected/organizations/{id}/online_orders")
    Call<Boolean> hasOnlineOrders(@Path("id") String organizationId);

    /**
     * A POST with no body, so an empty body is sent. The organization id fills the path.
     */
    @POST("protected/organizations/{id}/leave")
    Call<okhttp3.ResponseBody> leaveOrganization(@Path("id") String organizationId);

    @POST("protected/receipt_sessions")
    Call<Long> createReceiptSession(@Body ReceiptSession receiptSession);

    /**
     * Either key can be null and is then dropped. With both null, the GET hits the bare path.
     */
    @GET("protected/receipt_sessions")
    Call<ReceiptSession> findLastReceiptSession(@Query("trade_object_id") String tradeObjectId,
                                                @Query("device_identifier") String deviceIdentifier);

    /**
     * Sends the whole session as the PUT body to the same path used by create and find.
     */
    @PUT("protected/receipt_sessions")
    Call<Void> updateReceiptSession(@Body ReceiptSession receiptSession);

    @POST("protected/receipts/fiscal")
    Call<Void> updateReceiptFiscalInfo(@Body ReceiptFiscalInfo receiptFiscalInfo);

    /**
     * The enum type is turned into text for the query. The reply is a map of String values.
     */
    @GET("protected/properties")
    Call<Map<String, String>> getProperties(
            @Query("entity_id") String entityId,
            @Query("entity_type") EntityType entityType
    );

    /**
     * The value is sent in the query string, not in a body. A null value drops the value key, so
     * only entity_id, entity_type and name are sent.
     */
    @PUT("protected/properties")
    Call<Void> setProperty(
            @Query("entity_id") String entityId,
            @Query("entity_type") EntityType entityType,
            @Query("name") String name,
            @Query("value") String value
    );

    /**
     * A DELETE with no body that identifies the property by the same three keys setProperty uses.
     */
    @DELETE("protected/properties")
    Call<Void> deleteProperty(
            @Query("entity_id") String entityId,
            @Query("entity_type") EntityType entityType,
            @Query("name") String name
    );

    /**
     * This and the next overload share the same path. This one sends the ids as a body, and the
     * other sends an empty POST body.
     */
    @POST("protected/egais/organizations/list/read")
    Call<List<EgaisOrganization>> getOrganizationsByIds(@Query("organization_id") String organizationId, @Body List<String> ids);

    @POST("protected/egais/organizations/list/read")
    Call<List<EgaisOrganization>> getOrganizationsByIds(@Query("organization_id") String organizationId);

    @POST("protected/refs/contractor/sync")
    Call<List<ContractorDto>> syncContractors(@Query("organization_id") String organizationId);

    @POST("protected/egais/bottle_opening")
    Call<Long> createEgaisBottleOpening(@Body EgaisBottleOpening bottleOpening);

    /**
     * A null tradeObjectId drops its key, which makes this request identical to the two-argument
     * overload below.
     */
    @GET("protected/refs/nomenclature/count")
    Call<CountNomenclatureResponse> countNomenclatureRefs(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") String tradeObjectId,
            @Query("begin_date") Long beginDate);

    @GET("protected/refs/nomenclature/count")
    Call<CountNomenclatureResponse> countNomenclatureRefs(
            @Query("organization_id") String organizationId,
            @Query("begin_date") Long beginDate);

    /**
     * Paging appears only as query keys. For example, limit=500 with offset=1000 adds
     * "&limit=500&offset=1000", and a null limit or offset drops that key.
     */
    @GET("protected/refs/nomenclature/sync")
    Call<List<NomenclatureDto>> syncNomenclature(
            @Query("organization_id") String organizationId,
            @Query("trade_object_id") String tradeObjectId,
            @Query("begin_date") Long beginDate,
            @Query("end_date") Long endDate,
            @Query("limit") Long limit,
            @Query("offset") Long offset);

    /**
     * The same request as the six-argument syncNomenclature, but with no trade_object_id key.
     */
    @GET("protected/refs/nomenclature/sync")
    Call<List<NomenclatureDto>> syncNomenclature(
            @Query("organization_id") String organizationId,
            @Query("begin_date") Long beginDate,
            @Query("end_date") Long endDate,
            @Query("limit") Long limit,
            @Query("offset") Long offset);

    /**
     * The only parameter is a boxed Long; when it is null the query string is empty.
     */
    @GET("protected/refs/sync")
    Call<ReferencesDto> syncReferences(@Query("unit_date") Long unitDate);

    /**
     * The HallDto is used both as the request body and as the decoded reply.
     */
    @POST("protected/horeca/halls")
    Call<HallDto> createHall(@Body HallDto createHallRequest);

    @GET("protected/horeca/halls")
    Call<List<HallDto>> getHalls(@Query("trade_object_id") String tradeObjectId);

    @PUT("protected/horeca/halls")
    Call<HallDto> updateHall(@Body HallDto updateHallRequest);

    @POST("protected/horeca/places")
    Call<PlaceDto> createPlace(@Body PlaceDto placeDto);

    @GET("protected/horeca/places")
    Call<List<PlaceDto>> getPlaces(@Query("trade_object_id") String tradeObjectId);

    @PUT("protected/horeca/places")
    Call<PlaceDto> updatePlace(@Body PlaceDto placeDto);

    @POST("protected/horeca/orders")
    Call<PlaceOrderDto> createPlaceOrder(@Body PlaceOrderDto placeOrderDto);

    /**
     * Both place and hall ids are boxed, so either can be null and left out of the query.
     */
    @GET("protected/horeca/orders")
    Call<List<PlaceOrderDto>> getPlaceOrders(
            @Query("trade_object_id") String tradeObjectId,
            @Query("place_id") Long placeId,
            @Query("hall_id") Long hallId);

    @PUT("protected/horeca/orders")
    Call<PlaceOrderDto> updatePlaceOrder(@Body PlaceOrderDto placeOrderDto);

    /**
     * Each id becomes a repeated id query key, and the request carries no organization key.
     */
    @POST("protected/promotions/list/read")
    Call<List<PromotionDto>> getPromotions(@Query("id") List<Long> ids);

    @GET("protected/loyalties_v2/joint_groups")
    Call<List<JointGroup>> syncJointGroups(@Query("organization_id") String organizationId);

    /**
     * A null instant drops the date_time key, leaving the organization as the only filter.
     */
    @POST("protected/actions/list/read/sync")
    Call<List<ActionContainer>> syncActions(@Query("organization_id") String organizationId,
                                            @Query("date_time") Long instant);

}
