package ru.elsatra.PMCore.Network.Rest;

/**
 * The payment server's client that the engine holds: BaseApiManager's calls in the engine's
 * locale.
 */
public class ApiManager extends BaseApiManager {

    /**
     * The locale is passed on unchanged to BaseApiManager.
     */
    public ApiManager(String locale) {
        super(locale);
    }
}
