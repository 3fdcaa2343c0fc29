/*
 * Runs CreateOrUpdateReceivableFragment.openPhotoBody when the permission aspect proceeds,
 * unpacking state as fragment, two boxed ints (maxSelect, then size) and the join point, in the
 * order openPhoto stores them.
 */
package nortalix.puxiansheng.com.receivable.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OpenPhotoClosure extends AroundClosure {


    public OpenPhotoClosure(Object[] state) {
      super(state);
  }
  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      CreateOrUpdateReceivableFragment.openPhotoBody((CreateOrUpdateReceivableFragment)state[0],Conversions.intValue(state[1]),Conversions.intValue(state[2]),(JoinPoint) state[3]);
      return null;
   }

}
