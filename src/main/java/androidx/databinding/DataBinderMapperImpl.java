package androidx.databinding;

/**
 * The app module's mapper that DataBindingUtil loads by this name. It hands every layout lookup
 * to the app's own mapper, which maps the layouts to their binding classes.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ir.mimelin.android.DataBinderMapperImpl());
  }
}
