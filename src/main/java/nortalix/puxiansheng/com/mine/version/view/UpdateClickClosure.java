/*
 * Wraps a click's state so that proceeding through the around advice runs
 * UpdateClickListener.performClick.
 */
package nortalix.puxiansheng.com.mine.version.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateClickClosure extends AroundClosure {
    public UpdateClickClosure(Object[] state){super(state);}
    public java.lang.Object run(java.lang.Object[] INSTANCE){
        Object[] state = this.state;
        // Slot order must match how onClick fills the array: listener, view, join point.
        UpdateClickListener.performClick((UpdateClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
