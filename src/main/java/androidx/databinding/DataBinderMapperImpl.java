package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; normally generated, here it registers the
 * app's hand-kept mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Registers the app's mapper, so DataBindingUtil's layout lookups reach it through this
        // merged mapper.
        addMapper(new app.notes.ui.AppDataBinderMapper());
    }
}
