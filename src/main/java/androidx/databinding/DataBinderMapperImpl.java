// Written by hand as the data-binding compiler generates it: the merged mapper that DataBindingUtil loads.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new nortalix.puxiansheng.com.DataBinderMapperImpl());
    }
}
