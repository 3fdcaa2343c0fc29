package nortalix.puxiansheng.com.entity.sign;

import com.google.gson.JsonElement;

import nortalix.puxiansheng.com.entity.BaseBean;

/**
 * The envelope read by RxHttpCallback, with data kept as raw JSON until the callback's type is
 * known.
 */
public class RxBaseBean extends BaseBean<JsonElement> {
}
