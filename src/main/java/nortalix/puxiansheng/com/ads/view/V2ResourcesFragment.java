package nortalix.puxiansheng.com.ads.view;

import android.os.Bundle;

/**
 * 订单详情 资源信息tab of transfer and resource-pool orders: the ResourcesFragment screen (ad
 * commentary plus images) on the customer endpoints.
 */
public class V2ResourcesFragment extends ResourcesFragment {

    public static V2ResourcesFragment newInstance(String orderNumber) {
        V2ResourcesFragment fragment = new V2ResourcesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber", orderNumber);
        fragment.setArguments(bundle);
        return fragment;
    }
}
