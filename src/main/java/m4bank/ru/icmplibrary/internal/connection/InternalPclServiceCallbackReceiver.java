package m4bank.ru.icmplibrary.internal.connection;

import com.alnolix.pclservice.PclService;

/**
 * Holds the PCL service once it is bound (null when it is released).
 */
public interface InternalPclServiceCallbackReceiver {

    /**
     * Null before binding and after release, so callers check it before use.
     */
    PclService getPclService();

    void initPclService(PclService pclService);
}
