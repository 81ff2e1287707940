// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding build generates
// for an app (the runtime is not served by Maven Central): the merged mapper that DataBindingUtil
// asks, holding the app's own com.yd.ydcheckinginsystem.DataBinderMapperImpl (and through it the
// mappers that one depends on). The app's mapper is found by name, so this folder compiles
// without it.
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.yd.ydcheckinginsystem.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            // the app's mapper is not in this build: no layout is bound
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + APP_MAPPER, e);
        }
    }
}
