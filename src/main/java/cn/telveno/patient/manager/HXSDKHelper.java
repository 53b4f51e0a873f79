/*
 * Holds the single chat helper, which registers itself as the shared instance from its
 * constructor. onInit must run before getAppContext or getNotifier return anything but null. The
 * three sync flags are written by whichever thread finishes a sync and read from any thread.
 */
package cn.telveno.patient.manager;

import android.content.Context;

import com.easemob.chat.EMChatManager;

/**
 * The app's side of the chat service (EaseMob, "HX"): the application context it was started
 * with, the signed-in chat id, and whether contacts, groups and the blacklist have been synced
 * with the server since start. The one instance is the last one constructed (BaseApplication
 * makes it); getInstance returns it.
 */
public abstract class HXSDKHelper {

    /**
     * Assigned in the constructor, so each new subclass instance replaces the previous one, and
     * getInstance returns null until one is built.
     */
    private static HXSDKHelper instance;

    private Context appContext;

    /**
     * volatile so a result written by a background sync thread is seen at once by readers on other
     * threads without locking.
     */
    private volatile boolean contactsSynced;
    private volatile boolean groupsSynced;
    private volatile boolean blackListSynced;

    private HXNotifier notifier;

    protected HXSDKHelper() {
        instance = this;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    /**
     * Called once from the application's onCreate, in the main process; later calls are
     * ignored. Keeps the application context.
     */
    public synchronized void onInit(Context context) {
        // A second call returns here, so the context and notifier from the first call are kept.
        if (appContext != null) {
            return;
        }
        // Falls back to the given context when it has no application context, so appContext is
        // never left null after this line.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Created here because HXNotifier needs the context; callers that run before onInit get a
        // null notifier.
        notifier = new HXNotifier(appContext);
    }

    /** The application context given to onInit; null before it. */
    public Context getAppContext() {
        return appContext;
    }

    /** The chat id of the signed-in user; null before a chat login. */
    public String getHXId() {
        // Asked of EMChatManager on every call rather than cached, so the value follows logins and
        // logouts.
        return EMChatManager.getInstance().getCurrentUser();
    }

    public boolean isContactsSyncedWithServer() {
        return contactsSynced;
    }

    public boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public boolean isBlackListSyncedWithServer() {
        return blackListSynced;
    }

    /** Records the outcome of a contact sync with the server. */
    public void notifyContactsSyncListener(boolean success) {
        // A failed sync stores false, which clears an earlier success.
        contactsSynced = success;
    }

    /** Records the outcome of a group sync with the server. */
    public void notifyGroupSyncListener(boolean success) {
        groupsSynced = success;
    }

    /** Records the outcome of a blacklist sync with the server. */
    public void notifyBlackListSyncListener(boolean success) {
        blackListSynced = success;
    }

    /** Tells the user of new chat events; null before onInit. */
    public HXNotifier getNotifier() {
        return notifier;
    }

    /**
     * Tells the chat service that the app is ready for its events (after the contacts and groups
     * are synced). The stand-in chat service sends none from elsewhere, so there is nothing to do.
     */
    public void notifyForRecevingEvents() {
    }
}
