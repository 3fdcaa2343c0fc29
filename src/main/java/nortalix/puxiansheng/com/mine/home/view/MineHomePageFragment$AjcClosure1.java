/*
 * Holds the fragment and join point that openPhoto hands over, so the permission aspect can later
 * run the real picker body through run.
 */
package nortalix.puxiansheng.com.mine.home.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineHomePageFragment$AjcClosure1 extends AroundClosure {
	public MineHomePageFragment$AjcClosure1(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		MineHomePageFragment.openPhoto_aroundBody0((MineHomePageFragment) state[0], (JoinPoint) state[1]);
		return null;
	}
}
