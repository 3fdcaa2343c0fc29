/*
 * Six constant keys that carry no data or behaviour of their own.
 */
package nortalix.puxiansheng.com.base.app;

public enum ConfigKeys {
    API_HOST_TEST,
    API_HOST_SING,
    API_HOST_TEST_V2,
    API_HOST_SING_TEST,
    CONFIG_READY,
    APPLICATION_CONTEXT
}
