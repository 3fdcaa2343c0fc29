/*
 * Wraps a pending checkAppVersion call as a closure so the storage-permission aspect can run it
 * later; run unpacks the saved model, data and join point, calls checkAppVersionBody and returns
 * null because the body is void.
 */
package nortalix.puxiansheng.com.launch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import nortalix.puxiansheng.com.sign.http.response.SignInResponseData;

public class CheckAppVersionClosure extends AroundClosure {
    public CheckAppVersionClosure(Object[] state) {
        super(state);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        LaunchViewModel.checkAppVersionBody((LaunchViewModel) state[0], (SignInResponseData.NewData) state[1], (JoinPoint) state[2]);
        return null;
    }
}
