/*
 * Display states an adapter can show: loading, data, failure or empty.
 */
package nortalix.puxiansheng.com.renew.adapter;

public enum ViewType{
    LOADING,DEFAULT,FAILED,EMPTY
}
