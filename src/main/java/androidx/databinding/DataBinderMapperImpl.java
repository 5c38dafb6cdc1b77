package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads; a data-binding compiler writes it into an app build, and
 * there is none here. It joins the app's mapper, com.melrinia.cashdesk.mobile.DataBinderMapperImpl,
 * which in turn adds the one of the base adapters library.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Only the app's mapper is added here; any further mappers have to come in through it.
        addMapper(new com.melrinia.cashdesk.mobile.DataBinderMapperImpl());
    }
}
