/*
 * Around advice for methods marked with CheckAuth. It reads the annotation's permission name and
 * label, requests that permission through utilcode's PermissionUtils, and runs the method from the
 * grant callback. On denial it shows a toast naming the label, and the method does not run. The
 * static isAuth flag is shared by every call of the advice. The singleton, aspectOf and hasAspect
 * follow the AspectJ per-singleton pattern, with the instance created once in the static
 * initializer.
 */
package nortalix.puxiansheng.com.base.annotation;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import nortalix.puxiansheng.com.widget.Toaster;

@Aspect
public class CheckAuthAspectJ {

    /**
     * Static, so it is shared by every advised method and every thread.
     */
    static boolean isAuth;

    @Pointcut("execution(@nortalix.puxiansheng.com.base.annotation.CheckAuth * *(..))")//方法切入点
    public void executionCheckAuth() {
    }

    @Around("executionCheckAuth()")
    public Object checkAuth(final ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        final String auth = signature.getMethod().getAnnotation(CheckAuth.class).checkAuth();
        final String remake = signature.getMethod().getAnnotation(CheckAuth.class).setRemake();
        // Reset on each call, so a value left by an earlier call does not carry over.
        isAuth = false;
        getAppRight(auth, new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                try {
                    // The method runs inside the callback, so its return value is discarded and
                    // any exception is printed here instead of reaching the caller.
                    joinPoint.proceed();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // The label from setRemake is inserted into the message, so a label of "相机" gives
                // "申请相机权限获取失败！".
                Toaster.show(String.format("申请%s权限获取失败！", remake));
                isAuth = false;
            }
        });
        // isAuth is false at this point, so the advice returns null to the caller; when permission
        // is granted, the method has already run in onGranted.
        if (isAuth) {
            return joinPoint.proceed();
        } else {
            return null;
        }
    }

    /**
     * 申请权限
     */
    public static void getAppRight(String auth, PermissionUtils.FullCallback callback) {
        PermissionUtils.permission(auth.replace("android.permission-group.", "")) // utilcode names its groups without the prefix
                .callback(callback)
                .request();
    }


    /**
     * Returns the instance created in the static initializer, or throws with the stored cause if
     * that creation failed.
     */
    public static CheckAuthAspectJ aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("nortalix.puxiansheng.com.base.annotation.CheckAuthAspectJ", initFailureCause);
        }
        return perSingletonInstance;
    }

    public static boolean hasAspect() {
        return perSingletonInstance != null;
    }

    private static Throwable initFailureCause;
    public static CheckAuthAspectJ perSingletonInstance = null;

    static {
        // Any error while creating the instance is kept in initFailureCause rather than thrown, so
        // class loading still succeeds.
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        perSingletonInstance = new CheckAuthAspectJ();
    }
}
