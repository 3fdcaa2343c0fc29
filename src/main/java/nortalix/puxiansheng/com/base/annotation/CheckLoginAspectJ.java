/*
 * Around advice for methods marked with CheckLogin. Instead of running the method directly, it
 * asks TokenRequestManager to check the token and runs the method from the success callback. A
 * failed check sends a broadcast with the AppConfig.BROAD_CAST_LAUNCH_SIGN action from the
 * activity that ActivityManager reports as showing. The singleton, aspectOf and hasAspect follow
 * the same per-singleton pattern as CheckAuthAspectJ.
 */
package nortalix.puxiansheng.com.base.annotation;

import android.content.Intent;

import java.util.HashMap;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import nortalix.puxiansheng.com.base.ActivityManager;
import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.base.annotation.http.TokenRequestManager;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

@Aspect
public class CheckLoginAspectJ {

    @Pointcut("execution(@nortalix.puxiansheng.com.base.annotation.CheckLogin * *(..))")//方法切入点
    public void executionCheckLogin() {
    }

    @Around("executionCheckLogin()")
    public Object checkLogin(final ProceedingJoinPoint joinPoint) throws Throwable {
        // The token check is sent with an empty parameter map, and its result arrives through the
        // listener wrapped in the subscriber.
        TokenRequestManager.checkToken(new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(Object o) throws Throwable {
                // The method's return value is dropped here because it runs inside the callback.
                joinPoint.proceed();
            }

            @Override
            public void onFault(int status, String msg) {
                Intent intent = new Intent();
                intent.setAction(AppConfig.BROAD_CAST_LAUNCH_SIGN);
                // The broadcast is sent through the activity currently in front, so this relies on
                // ActivityManager having one to report.
                ActivityManager.getInstance().getShowingActivity().sendBroadcast(intent);
            }
        }), new HashMap<>());
        // The advice always returns null, so any caller of an annotated method gets null whatever
        // the method itself returns.
        return null;
    }

    /**
     * Same as CheckAuthAspectJ.aspectOf: returns the static instance, or throws
     * NoAspectBoundException carrying the stored creation error.
     */
    public static CheckLoginAspectJ aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("nortalix.puxiansheng.com.base.annotation.CheckLoginAspectJ", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    private static Throwable initFailureCause;
    public static CheckLoginAspectJ perSingletonInstance = null;

    static {
        // A failure here is stored, not thrown, so aspectOf can report it later.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new CheckLoginAspectJ();
    }
}
