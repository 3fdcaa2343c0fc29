/*
 * Keeps a process-wide registry of live activities, held only through weak references so the
 * registry never keeps a closed screen in memory. Activities add themselves when created and
 * remove themselves when they finish. The currently resumed activity is recorded separately so
 * that static helpers can reach a Context. finshAllActivity finishes every activity still
 * referenced, then empties the list in a single step.
 */
package nortalix.puxiansheng.com.base;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static ActivityManager instance;

    private WeakReference<Activity> showingActivity;

    /**
     * True only while finshAllActivity runs; removeActivity reads it.
     */
    private boolean isFinishAll = false;


    private List<WeakReference<Activity>> weakReferenceList = new ArrayList<>();

    public static ActivityManager getInstance() {
        synchronized (ActivityManager.class) {
            if (instance == null) {
                instance = new ActivityManager();
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        weakReferenceList.add(new WeakReference<>(activity));
    }

    public Activity getShowingActivity() {
        return showingActivity.get();
    }

    public void setShowingActivity(Activity activity) {
        showingActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Removes the reference to the given activity. It is skipped while finshAllActivity runs,
     * because each finish() there calls back here while the list is being iterated.
     */
    public void removeActivity(Activity activity) {
        if (!isFinishAll) {
            for (WeakReference<Activity> reference : weakReferenceList) {
                if (reference.get() == activity) {
                    // Removing inside a for-each loop is allowed here only because break leaves
                    // the loop right away; continuing would throw ConcurrentModificationException.
                    weakReferenceList.remove(reference);
                    break;
                }
            }
        }
    }

    public void finshAllActivity() {
        isFinishAll = true;
        if (weakReferenceList != null && weakReferenceList.size() != 0) {
            for (WeakReference<Activity> weakReference : weakReferenceList) {
                if(weakReference.get()!= null){
                    weakReference.get().finish();
                }
            }
        }
        weakReferenceList.clear();
        isFinishAll = false;
    }

    public static void sendBroadCastExitApp() {
        Intent intent = new Intent();
        intent.setAction(AppConfig.BROAD_CAST_LAUNCH_SIGN);
        // Sends the launch-sign action, not the exit action, through whichever activity resumed
        // last.
        getInstance().getShowingActivity().sendBroadcast(intent);
    }

}
