/*
 * Runs ImageActionListener.onInsertImageBody when the permission aspect proceeds, reading the
 * listener from state[0] and the join point from state[1].
 */
package nortalix.puxiansheng.com.receivable.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnInsertImageClosure extends AroundClosure {


    public OnInsertImageClosure(Object[] state) {
      super(state);
  }
  @Override
  public Object run(Object[] args) {
      Object[] state = this.state;
      ImageActionListener.onInsertImageBody((ImageActionListener)state[0],(JoinPoint) state[1]);
      return null;
   }

}
