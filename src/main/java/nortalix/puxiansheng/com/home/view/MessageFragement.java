package nortalix.puxiansheng.com.home.view;

import nortalix.puxiansheng.com.base.BaseFragment;

/**
 * 消息中心
 */
public class MessageFragement extends BaseFragment {
}
