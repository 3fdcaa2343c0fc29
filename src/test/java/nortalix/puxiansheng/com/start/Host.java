/*
 * Plays the Android system's part around the app under Robolectric: a stack of activity
 * controllers, a list of started services, and a record of WebView pages already reported as
 * loaded. Each command (tap, type, item, back, waitMs) finds its view by id or text among the
 * shown windows, acts on it, and then calls settle. settle idles the main looper in small slices
 * and calls handOn, which pops finished activities, delivers their results, starts queued
 * activities and services, and grants permission requests, until the screen and background threads
 * stay quiet. launch must come before any command, and close ends everything. The static block
 * runs once, when the class is first used, so that Retrofit picks the Android platform.
 */
package nortalix.puxiansheng.com.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import nortalix.puxiansheng.com.base.AppConfig;

/**
 * The host's part, as Android would do it under Robolectric: starts the launcher activity from the manifest, hands on each
 * activity and service the app starts (and an activity's result back to its caller), plays user input and lets the main
 * looper and the app's background work settle after each step.
 */
public class Host {

    /**
     * One activity on the stack. The intent is handed back as the request when the activity
     * finishes, and forResult is set only for starts with a non-negative request code, because
     * only those return a result to the entry below.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final boolean forResult;

        Entry(ActivityController<? extends Activity> controller, Intent intent, boolean forResult) {
            this.controller = controller;
            this.intent = intent;
            this.forResult = forResult;
        }
    }

    /**
     * ArrayDeque's push, peek and pop all work on the head, so the head is the top activity and
     * iteration runs from top to bottom.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    /**
     * Services that were started and have not stopped themselves; their count also supplies the
     * next start id.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last activity built, never cleared. handOn only needs some activity's shadow to read the
     * shared queue of started activities, so a destroyed one still serves.
     */
    private Activity anyActivity;
    /**
     * Class name of the manifest's launcher activity, set by launch; relaunch waits for the top
     * activity to stop being this class.
     */
    private String launcher;
    /**
     * Maps each WebView to the last URL reported to its client, so a load is reported once. Weak
     * keys let the WebViews of destroyed screens drop out.
     */
    private final Map<WebView, String> pagesLoaded = new WeakHashMap<>();

    /** Starts the activity that the manifest names as launcher. */
    public Host launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolved against the manifest; if several activities match, the first one is taken.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        launcher = found.get(0).activityInfo.name;
        main.setComponent(new ComponentName(app, launcher));
        // as on a device, the app's external files lie under the external storage (Robolectric keeps them apart)
        String files = app.getExternalFilesDir(null).getPath();
        // Cuts the app's external files path at /Android/data/, so a path like
        // /x/Android/data/pkg/files makes /x the external storage. The path must contain that
        // segment, or substring throws.
        ShadowEnvironment.setExternalStorageDirectory(new File(files.substring(0, files.indexOf("/Android/data/"))).toPath());
        // a gallery: an image the app inserts into the media store and writes lands in DCIM under its name
        ShadowContentResolver media = shadowOf(app.getContentResolver());
        // Registers a stream for media ids 1 through 50. The supplier for id n reads the display
        // name of the n-th recorded insert, so the app's first inserted image is written to
        // DCIM/<its name>. Ids above 50 get no supplier here.
        for (int i = 1; i <= 50; i++) {
            int n = i;
            media.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + n), () -> {
                String name = media.getInsertStatements().get(n - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
                File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                try {
                    dcim.mkdirs();
                    return new FileOutputStream(new File(dcim, name));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }
        // settle runs right after the start, so whatever the launcher does on start (starting
        // another screen, asking for permissions) is handled before launch returns.
        start(main, false);
        settle();
        return this;
    }

    /** What a new process starts without: the app's signed-in state and utilcode's cached preferences. */
    public static void newProcess() {
        // AppConfig is reached through statics that outlive a test in the same JVM, so its
        // signed-in info and its resource-loaded flag are reset here.
        AppConfig.releseInfo();
        AppConfig.setIsResLoad(false);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
        Utils.init(RuntimeEnvironment.getApplication()); // else utilcode keeps the last test's application
    }

    /** Closes the app and starts it again from its launcher, as a new process; stored data and the backend's state stay. */
    public Host relaunch() {
        // close settles before it destroys anything, so requests in flight finish against the old
        // screens, not the new process.
        close();
        newProcess();
        launch();
        // Waits in 500 ms steps, at most 20 of them, while the launcher is still on top. If the
        // launcher is still on top after that, it returns anyway without failing.
        for (int i = 0; i < 20 && top().getClass().getName().equals(launcher); i++) {
            waitMs(500); // its start-up work (the stored menus, the sign-in) may outlast one settle on a loaded machine
        }
        return this;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, boolean forResult) {
        Class<? extends Activity> cls;
        try {
            // Both callers pass an explicit component: launch sets one, and handOn skips intents
            // without one.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("started activity not found: " + intent, e);
        }
        // With CLEAR_TASK, every entry is taken down from the top first, so the new activity ends
        // up alone on the stack.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.pop().controller.pause().stop().destroy();
            }
        }
        // Example: with the stack Home, A, B (B on top) and Home declared singleTask, starting
        // Home destroys B and then A, and Home gets onNewIntent and resumes. No new entry is made,
        // and forResult is ignored on this path.
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (Entry e : stack) { // the task's one instance: what lies above it goes, and it takes the new intent
                if (e.controller.get().getClass() == cls) {
                    while (stack.peek() != e) {
                        stack.pop().controller.pause().stop().destroy();
                    }
                    e.controller.newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        // The order follows Android: the activity below pauses before the new one is created, and
        // it stops only after the new one is resumed and visible.
        Entry below = stack.peek();
        if (below != null) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        anyActivity = c.get();
        // setup takes the new activity through create, start, post-create, resume and visible, so
        // it is drawable and can be tapped once it is pushed.
        c.setup();
        stack.push(new Entry(c, intent, forResult));
        if (below != null) {
            below.controller.stop();
        }
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE; // not in the manifest (a library's own screen)
        }
    }

    /** As a user who allows it: grants the permissions the top activity asked for and hands it the answer. */
    private void grantPermissions(Intent request, int requestCode) {
        // Granting on the shadow application first means that permission checks made inside the
        // callback already report the permission as granted.
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        top().onRequestPermissionsResult(requestCode, names, new int[names.length]); // each PERMISSION_GRANTED (0)
    }

    /** Hands on what the app started or finished; true when anything changed. */
    private boolean handOn() {
        boolean changed = false;
        // activities that finished: pop them, resume the one below and give it the result
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            Entry done = stack.pop();
            Activity child = done.controller.get();
            ShadowActivity shadow = shadowOf(child);
            Entry below = stack.peek();
            done.controller.pause();
            if (below != null) {
                if (done.forResult) {
                    shadowOf(below.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                below.controller.restart().resume();
            }
            done.controller.stop().destroy();
            changed = true;
        }
        // Iterates over a copy because entries are removed inside the loop. These entries were
        // already stopped when they were covered, so they only need destroy, and no result is
        // delivered for them.
        for (Entry e : new ArrayList<>(stack)) { // one that finished under another (stopped already) goes too
            if (e != stack.peek() && e.controller.get().isFinishing()) {
                stack.remove(e);
                e.controller.destroy();
                changed = true;
            }
        }
        Intent next;
        // every start goes through the one instrumentation; any activity's shadow reads its queue
        while (anyActivity != null) {
            // Reads one queued start per pass and stops when the queue returns null, so starts
            // made in one settle pass are all handled in order.
            ShadowActivity.IntentForResult forResult = shadowOf(anyActivity).getNextStartedActivityForResult();
            if (forResult == null) {
                break;
            }
            next = forResult.intent;
            // Permission requests arrive as a start for result with this action; they are answered
            // at once and never pushed as a screen.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grantPermissions(next, forResult.requestCode);
                changed = true;
                continue;
            }
            // Implicit intents and intents for other packages are printed and dropped, so the app
            // gets no result for them.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("host: not handed on (outside the app): " + next);
                continue;
            }
            // startActivity records request code -1 and startActivityForResult a code of 0 or
            // more, so this tells which started activities must return a result.
            start(next, forResult.requestCode >= 0);
            changed = true;
        }
        // Uses |= so that finishPageLoads runs on every pass, even when something has already
        // changed.
        changed |= finishPageLoads();
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
            changed = true;
        }
        for (ServiceController<? extends Service> s : new ArrayList<>(services)) {
            // Only a service that called stopSelf is destroyed and removed; others stay until
            // close.
            if (shadowOf(s.get()).isStoppedBySelf()) {
                s.destroy();
                services.remove(s);
                changed = true;
            }
        }
        return changed;
    }

    /** As a real WebView would: the page a screen's WebView loaded has finished, told to its WebViewClient once. */
    private boolean finishPageLoads() {
        boolean changed = false;
        List<View> all = new ArrayList<>();
        for (View root : roots()) {
            collect(root, all);
        }
        for (Entry e : stack) { // and the views a screen holds while they are out of its window (e.g. behind a spinner)
            // Walks the activity's class and its superclasses. AndroidX classes also begin with
            // "android", so the walk stops at the first framework or AndroidX superclass and reads
            // only the app's own fields.
            for (Class<?> c = e.controller.get().getClass(); !c.getName().startsWith("android"); c = c.getSuperclass()) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    // A View field that is still null is harmless: collect's instanceof checks are
                    // false for null.
                    if (View.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        collect(ReflectionHelpers.getField(e.controller.get(), f.getName()), all);
                    }
                }
            }
        }
        for (View v : all) {
            // collect adds only WebViews, so this cast holds.
            ShadowWebView w = shadowOf((WebView) v);
            String url = w.getLastLoadedUrl();
            // Reports only when a URL has been loaded, a client is set, and the URL differs from
            // the last one reported for this view; loading the same URL twice in a row is reported
            // once.
            if (url != null && w.getWebViewClient() != null && !url.equals(pagesLoaded.get(v))) {
                pagesLoaded.put((WebView) v, url);
                w.getWebViewClient().onPageStarted((WebView) v, url, null);
                w.getWebViewClient().onPageFinished((WebView) v, url);
                changed = true;
            }
        }
        return changed;
    }

    private static void collect(View v, List<View> webViews) {
        // contains keeps a WebView that was found both in a window and in a field from being
        // reported twice; a WebView's own children are not searched.
        if (v instanceof WebView && !webViews.contains(v)) {
            webViews.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), webViews);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // The first service gets start id 1, the next 2, and so on, counting those still
            // running.
            ServiceController<? extends Service> s = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1);
            services.add(s);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("started service not found: " + intent, e);
        }
    }

    /** Runs the main looper, moving its clock with real time, until the screen and the background work are quiet. */
    public void settle() {
        settle(0);
    }

    private void settle(long atLeastMs) {
        long start = System.currentTimeMillis();
        long lastChange = start;
        String lastSignature = "";
        int jumps = 0;
        int idleJumps = 0;
        int quiet = 0; // passes without a change: on a loaded machine wall time alone says too little
        while (true) {
            long now = System.currentTimeMillis();
            // Each pass moves the looper clock 20 ms and then sleeps 20 ms of wall time (at the
            // end of the loop), so posted delays run at about real speed.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            boolean changed = handOn();
            String signature = signature();
            // Any of the three signs of activity resets the quiet count; a background thread at
            // work keeps settle running even when the screen is unchanged.
            if (changed || !signature.equals(lastSignature) || backgroundBusy()) {
                lastSignature = signature;
                lastChange = now;
                quiet = 0;
            } else {
                quiet++;
            }
            // Stops only after the minimum wait, 400 ms without change, and 20 quiet passes in a
            // row. Passes and wall time are both needed, because on a slow machine one pass can
            // take long.
            if (now - start >= atLeastMs && now - lastChange >= 400 && quiet >= 20) {
                // what the app posted to run soon (a delayed start, a short timer) runs now, as time would pass
                long due = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
                // Ends when nothing is due, when the next task is more than 2 s away (such as a
                // long repeating timer), after 50 jumps, or after three jumps in a row that
                // changed nothing.
                if (due <= 0 || due > 2000 || ++jumps > 50 || idleJumps >= 3) {
                    return;
                }
                ShadowLooper.idleMainLooper(due, java.util.concurrent.TimeUnit.MILLISECONDS);
                boolean moved = handOn() || !signature().equals(lastSignature);
                idleJumps = moved ? 0 : idleJumps + 1; // a blinking cursor changes nothing
                // Restarts the 400 ms window, so the next jump waits for another quiet stretch of
                // wall time; quiet stays at 20 or more.
                lastChange = now;
            }
            // Hard limit: 20 s beyond the requested minimum, even if the app never goes quiet.
            if (now - start > atLeastMs + 20000) {
                System.out.println("host: still busy after 20 s; going on");
                return;
            }
            sleep(20);
        }
    }

    /** Whether the app's background threads (or the backend stand-in answering them) are at work. */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if (t == Thread.currentThread()) {
                continue;
            }
            // An OkHttp connection thread counts as busy in any state, including while it blocks
            // on a socket.
            if (n.startsWith("OkHttp http")) {
                return true;
            }
            // Pool and worker threads count as busy only while RUNNABLE, so idle threads parked in
            // a pool do not keep settle running.
            boolean worker = n.startsWith("Rx") || n.startsWith("pool-") || n.startsWith("cached-pool-")
                    || n.startsWith("AsyncTask") || n.startsWith("backend-");
            if (worker && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private String signature() {
        StringBuilder sb = new StringBuilder();
        // The signature combines the top activity's class, the stack depth, and a hash of each
        // window, so opening a screen, closing a dialog or changing any text alters it.
        sb.append(top() == null ? "" : top().getClass().getName()).append(stack.size());
        for (View root : roots()) {
            sb.append('|').append(viewCount(root));
        }
        return sb.toString();
    }

    private static int viewCount(View v) {
        // A hash, not a count: a visible view adds 1, a TextView adds its text's hash, and each
        // child adds 31 times its own value. Overflow wraps silently, which is harmless because
        // the value is only compared for equality.
        int n = v.getVisibility() == View.VISIBLE ? 1 : 0;
        if (v instanceof TextView) {
            n += ((TextView) v).getText().toString().hashCode();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                n += 31 * viewCount(g.getChildAt(i));
            }
        }
        return n;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** The shown windows, topmost first. */
    public List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        // Window names come in the order the windows were added; inserting each at index 0 puts
        // the last added window, the topmost, first. Hidden and detached windows are left out.
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                roots.add(0, v);
            }
        }
        return roots;
    }

    // ---- finding views ----

    public View find(String idOrText) {
        // getIdentifier returns 0 when no id of that name exists, and then only text is matched.
        // Each window is tried in turn, by id and then by text, so a match in a higher window
        // wins.
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        for (View root : roots()) {
            View v = id != 0 ? findById(root, id) : null;
            if (v == null) {
                v = findByText(root, idOrText);
            }
            if (v != null) {
                return v;
            }
        }
        throw new IllegalStateException("no visible view '" + idOrText + "'");
    }

    private static View findById(View v, int id) {
        // A hidden view cuts off its whole subtree, so a child of a GONE parent is never found
        // even if the child is marked visible.
        if (!shown(v)) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findById(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        // The view's text is trimmed before the exact comparison, so padded labels still match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    private static View clickable(View v, boolean longClick) {
        View c = v;
        // Climbs to the first ancestor that takes the click. If none does, the view itself is
        // returned.
        while (c != null && !(longClick ? c.isLongClickable() : c.isClickable())) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        return c == null ? v : c;
    }

    // ---- the commands ----

    public Host tap(String target) {
        View v = find(target);
        View c = clickable(v, false);
        if (c.hasOnClickListeners()) {
            c.performClick();
        } else {
            // Used only when no ancestor has a click listener.
            touch(v); // a view that watches touches itself (e.g. a grid with a gesture detector)
        }
        settle();
        return this;
    }

    private void touch(View v) {
        // Scrolls the view into sight, lets the scroll run, and lays out the windows before
        // reading the position, so the touch lands on the view's centre as shown.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into sight first
        ShadowLooper.idleMainLooper();
        drawn(); // laid out as the screen shows it
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touch(v, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one down time, 50 ms apart, which reads as a short tap rather than a
        // long press.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Ends every activity and service the app has open, as the process going away would. */
    public void close() {
        // Settles first, so callbacks still in flight reach live activities instead of destroyed
        // ones.
        settle(); // what is in flight lands while the app is still there
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
        services.clear();
        // Broadcast receivers registered during this run are dropped, so none carry over into the
        // next launch.
        shadowOf(app).clearRegisteredReceivers();
    }

    public Host longTap(String target) {
        // Unlike tap, there is no touch fallback: performLongClick goes to the first
        // long-clickable ancestor, or to the view itself.
        clickable(find(target), true).performLongClick();
        settle();
        return this;
    }

    public Host type(String target, String text) {
        View v = find(target);
        if (!(v instanceof EditText)) {
            throw new IllegalStateException("'" + target + "' is no text field");
        }
        // Focus comes first so focus listeners run before setText triggers the field's text
        // watchers.
        v.requestFocus();
        ((EditText) v).setText(text);
        settle();
        return this;
    }

    public Host item(String list, int n) {
        View v = find(list);
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            rv.scrollToPosition(n);
            // Measures and lays out at the list's current size after the scroll, so row n gets a
            // bound view holder; if it still has none, the row is reported missing.
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                throw new IllegalStateException("list '" + list + "' has no row " + n);
            }
            if (h.itemView.hasOnClickListeners()) {
                h.itemView.performClick();
            } else {
                touch(h.itemView); // a list that watches touches itself (e.g. the home grids)
            }
        } else if (v instanceof SmartTable) {
            touchRow((SmartTable<?>) v, n, list);
        } else if (v instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v;
            // The child index is relative to the first visible row, so row n must be on screen. A
            // null row is still passed on, and the item click listener gets the position and id.
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            av.performItemClick(row, n, av.getItemIdAtPosition(n));
        } else {
            throw new IllegalStateException("'" + list + "' is no list");
        }
        settle();
        return this;
    }

    /** Touches row n of a table in its second cell (the name after the rank, where the tables take a tap), scrolled into
     *  sight first, through the table's own touch handling. */
    private void touchRow(SmartTable<?> table, int n, String name) {
        // Rejects a table without data and any n outside 0 to size minus 1 before touching the
        // table's internals.
        if (table.getTableData() == null || n < 0 || n >= table.getTableData().getT().size()) {
            throw new IllegalStateException("table '" + name + "' has no row " + n);
        }
        drawn();
        float scale = ReflectionHelpers.getField(table, "scale");
        float rowH = ReflectionHelpers.getField(table, "rowH");
        float rowsTop = (float) ReflectionHelpers.getField(table, "titleH") + (float) ReflectionHelpers.getField(table, "xSeqH")
                + (float) ReflectionHelpers.getField(table, "headerH");
        float shownH = (table.getHeight() - table.getPaddingTop() - table.getPaddingBottom()) / scale;
        // Scrolls just far enough to show the row's bottom edge. Example: rowsTop 40, rowH 30 and
        // shownH 100 give n 3 an offsetY of 40 + 4 × 30 − 100 = 60, and n 0 an offsetY of 0,
        // because the result is negative.
        float offsetY = Math.max(0, rowsTop + (n + 1) * rowH - shownH);
        ReflectionHelpers.setField(table, "offsetY", offsetY);
        float[] colX = ReflectionHelpers.getField(table, "colX");
        float[] colW = ReflectionHelpers.getField(table, "colW");
        float offsetX = ReflectionHelpers.getField(table, "offsetX");
        // Takes the second column when there are at least two, else the first.
        int col = Math.min(1, colX.length - 1);
        int[] at = new int[2];
        table.getLocationInWindow(at);
        // Converts the cell's centre from table units to window pixels: subtract the scroll,
        // multiply by scale, then add padding and the table's window position. Continuing the
        // example, row 3 lies at 40 + 90 − 60 + 15 = 85 units down.
        touch(table, at[0] + table.getPaddingLeft() + (colX[col] - offsetX + colW[col] / 2) * scale,
                at[1] + table.getPaddingTop() + (rowsTop + n * rowH - offsetY + rowH / 2) * scale);
    }

    /** The back key, to the topmost window (a shown dialog, else the activity), as a key press. */
    public Host back() {
        // Index 0 is the topmost window, so a shown dialog gets the key before the activity does;
        // with no window shown, get throws.
        View window = roots().get(0);
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
        return this;
    }

    public Host waitMs(long ms) {
        settle(ms);
        return this;
    }

    public Host shot(String file) throws IOException {
        Bitmap bmp = drawn();
        File f = new File(file);
        // Creates the parent folders when the path has any, so a relative file name alone also
        // works.
        if (f.getAbsoluteFile().getParentFile() != null) {
            f.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return this;
    }

    /** The shown windows drawn as the screen shows them, bottom first. */
    private Bitmap drawn() {
        List<View> roots = roots();
        // The bottom window, normally the activity, sets the image size. Each side is at least 1
        // pixel, because createBitmap throws on 0 for a window not yet laid out.
        View base = roots.get(roots.size() - 1);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        // Painted from bottom to top at each window's screen position, so dialogs cover the
        // activity as they do on the screen.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            r.draw(canvas);
            canvas.restore();
        }
        return bmp;
    }

    /** The top activity, the last toast, a shown dialog or popup, and each visible view as `id-name Class "text"`. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append("activity ").append(top() == null ? "-" : top().getClass().getName()).append('\n');
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        sb.append("toast ").append(toast == null ? "-" : "\"" + toast + "\"").append('\n');
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View r = roots.get(i);
            // The top activity's decor view is its own window; other windows count as a dialog or
            // popup when their context is an activity.
            boolean isActivity = top() != null && r == top().getWindow().getDecorView();
            sb.append(isActivity ? "window activity" : "window " + (r.getContext() instanceof Activity ? "dialog/popup" : "other"))
                    .append('\n');
            dump(r, sb, 1);
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, int depth) {
        if (!shown(v)) {
            return;
        }
        String name = "-";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids without a resource entry, such as generated ones, are printed as numbers
                // instead.
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(v.getId());
            }
        }
        // ViewGroups without an id print nothing and add no indent, so layout wrappers drop out of
        // the dump and their children line up with their siblings.
        boolean plainGroup = v instanceof ViewGroup && v.getId() == View.NO_ID;
        if (!plainGroup) {
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(name).append(' ').append(v.getClass().getSimpleName());
            if (v instanceof TextView) {
                sb.append(" \"").append(((TextView) v).getText()).append('"');
                CharSequence hint = ((TextView) v).getHint();
                if (v instanceof EditText && hint != null) {
                    sb.append(" hint \"").append(hint).append('"');
                }
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, plainGroup ? depth : depth + 1);
            }
        }
    }

    /** Runs one script line; returns what it prints (dump), or "". */
    public String run(String line) throws IOException {
        // Splits into at most three parts, so text after "type <field>" keeps its spaces. tap and
        // longtap take the rest of the line instead (after the 4 and 8 characters of the command
        // name plus space), so a text target like "Sign in" works.
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "tap":
                tap(line.trim().substring(4).trim());
                return "";
            case "longtap":
                longTap(line.trim().substring(8).trim());
                return "";
            case "type":
                type(p[1], p.length > 2 ? p[2] : "");
                return "";
            case "item":
                item(p[1], Integer.parseInt(p[2]));
                return "";
            case "back":
                back();
                return "";
            case "wait":
                waitMs(Long.parseLong(p[1]));
                return "";
            case "shot":
                shot(p[1]);
                return "";
            case "dump":
                return dump();
            case "relaunch":
                relaunch();
                return "";
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
    }

    static {
        Looper.getMainLooper();
        // Retrofit picks its platform once, by the VM name: as on Android, its callbacks then run on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initializing the class with the property set to Dalvik fixes Retrofit's choice of
            // platform; finally puts the real VM name back for everything else.
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
