/*
 * Maps bindable property names to the integer ids data binding uses.
 */
package nortalix.puxiansheng.com;

/**
 * DataBinder look-up table
 */
public class BR {
  public static final int _all = 0;

  public static final int refresh = 2;

  public static final int title = 3;

  public static final int viewModel = 1;
}
