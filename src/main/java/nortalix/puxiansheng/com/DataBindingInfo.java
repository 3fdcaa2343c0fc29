/*
 * Declares an empty public class with no members or behavior.
 */
package nortalix.puxiansheng.com;

public class DataBindingInfo {}
