/*
 * Resolves layout resource ids and layout tags to the generated binding classes for this module's
 * two data-bound layouts, and maps property ids back to their names. A layout id is first turned
 * into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, and the view's tag must then equal the
 * expected tag string before a binding is built. Lookups it cannot answer return null or 0, and
 * collectDependencies gives the caller one further mapper to consult.
 */
package nortalix.puxiansheng.com;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nortalix.puxiansheng.com.databinding.ActivityAchievingRateBindingImpl;
import nortalix.puxiansheng.com.databinding.RecordRankActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYACHIEVINGRATE = 1;

  private static final int LAYOUT_RECORDRANKACTIVITY = 2;

  /**
   * Keyed by the app's layout resource id; SparseIntArray.get returns 0 for a missing key, which
   * is why the local constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_achieving_rate, LAYOUT_ACTIVITYACHIEVINGRATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.record_rank_activity, LAYOUT_RECORDRANKACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of the two handled here, so control falls through
    // to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Matching the id is not enough: the tag must equal the exact string for that layout, and
      // any other tag throws IllegalArgumentException instead of building a binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACHIEVINGRATE: {
          if ("layout/activity_achieving_rate_0".equals(tag)) {
            return new ActivityAchievingRateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_achieving_rate is invalid. Received: " + tag);
        }
        case  LAYOUT_RECORDRANKACTIVITY: {
          if ("layout/record_rank_activity_0".equals(tag)) {
            return new RecordRankActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for record_rank_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Only views[0] is inspected, and every path ends in null; a handled layout whose first view has
   * no tag still throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns the layout resource id for a tag such as "layout/record_rank_activity_0", or 0 for a
   * null or unknown tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get gives null for any id outside 0 to 3.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is returned so callers can consult it as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors the ids declared in BR; as a nested holder class, its table is built only when sKeys
   * is first read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "refresh");
      sKeys.put(3, "title");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: each tag string maps to the layout resource
   * its binding belongs to.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_achieving_rate_0", nortalix.puxiansheng.com.R.layout.activity_achieving_rate);
      sKeys.put("layout/record_rank_activity_0", nortalix.puxiansheng.com.R.layout.record_rank_activity);
    }
  }
}
