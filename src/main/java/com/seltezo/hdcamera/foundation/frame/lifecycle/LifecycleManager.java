/*
 * Keeps weak references to dialogs, popup windows, two kinds of API requests, handlers and event
 * subscribers that belong to one lifecycle, and cleans them up together. Callers add objects as
 * they create them and may remove them early. Nothing here keeps them alive, so a collected object
 * drops out of its set during the next sweep. onLifeBegin or registerSubscribers registers
 * subscribers, unregisterSubscribers undoes that, and onLifeEnd dismisses, cancels, clears and
 * unregisters whatever is still live.
 */
package com.seltezo.hdcamera.foundation.frame.lifecycle;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.widget.PopupWindow;

import com.seltezo.hdcamera.foundation.api.request.ApiRequest;
import com.seltezo.hdcamera.foundation.api.request.BaseApiRequest;
import com.seltezo.hdcamera.foundation.dispatch.event.EventSubscriberBase;

import java.util.ArrayList;
import java.util.HashSet;

/**
 *
 * 在生命周期结束时,释放全部其没有释放监测的资源
 *
 */
public class LifecycleManager
{

    /**
     * Log tag used by every Log.d call in this class.
     */
    static final String TAG = "b";

    /**
     * Each set holds WeakRef wrappers, which compare by referent identity. Adding the same object
     * twice therefore keeps one entry.
     */
    HashSet<WeakRef<Dialog>> dialogs = new HashSet<>();
    HashSet<WeakRef<PopupWindow>> popupWindows = new HashSet<>();
    HashSet<WeakRef<BaseApiRequest>> requests = new HashSet<>();
    HashSet<WeakRef<ApiRequest>> tasks = new HashSet<>();
    HashSet<WeakRef<Handler>> handlers = new HashSet<>();
    HashSet<WeakRef<EventSubscriberBase>> subscribers = new HashSet<>();

    /**
     * Wraps the object weakly so the manager never stops it from being collected; every add method
     * follows this pattern for its own set.
     */
    public void addDialog(Dialog dialog)
    {
        dialogs.add(new WeakRef<>(dialog));
    }

    public void addPopupWindow(PopupWindow popupWindow)
    {
        popupWindows.add(new WeakRef<>(popupWindow));
    }

    public void addRequest(BaseApiRequest apiRequest)
    {
        requests.add(new WeakRef<>(apiRequest));
    }

    public void addTask(ApiRequest apiTask)
    {
        tasks.add(new WeakRef<>(apiTask));
    }

    public void addHandler(Handler handler)
    {
        handlers.add(new WeakRef<>(handler));
    }

    public void addSubscriber(EventSubscriberBase subscriber)
    {
        subscribers.add(new WeakRef<>(subscriber));
    }


    /**
     * Removal builds a new WeakRef for the same object. It matches the stored wrapper because
     * WeakRef equality compares referents with == and hashes by identity. An object that is not in
     * the set leaves it unchanged.
     */
    public void removeDialog(Dialog dialog)
    {
        dialogs.remove(new WeakRef<>(dialog));
    }

    public void removePopupWindow(PopupWindow popupWindow)
    {
        popupWindows.remove(new WeakRef<>(popupWindow));
    }

    public void removeRequest(BaseApiRequest apiRequest)
    {
        requests.remove(new WeakRef<>(apiRequest));
    }

    public void removeTask(ApiRequest apiTask)
    {
        tasks.remove(new WeakRef<>(apiTask));
    }

    public void removeHandler(Handler handler)
    {
        handlers.remove(new WeakRef<>(handler));
    }

    public void removeSubscriber(EventSubscriberBase subscriber)
    {
        subscribers.remove(new WeakRef<>(subscriber));
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
     * has one, such as the main thread. The handler is recorded so onLifeEnd can clear its queue.
     */
    public Handler newHandler()
    {
        Handler handler = new Handler();
        addHandler(handler);
        return handler;
    }

    /**
     * Records a handler built elsewhere and returns it unchanged, so the call can wrap a
     * constructor expression.
     */
    public Handler registerHandler(Handler handler)
    {
        addHandler(handler);
        return handler;
    }

    /**
     * Registers each live subscriber that is not yet registered and drops collected ones. Already
     * registered subscribers are left alone, so a second call registers nothing extra.
     */
    public void registerSubscribers()
    {
        if (subscribers.size() > 0) {
            // Loops over a copy because entries are removed inside the loop; removing from the
            // HashSet while iterating it directly would throw ConcurrentModificationException.
            ArrayList<WeakRef<EventSubscriberBase>> tempList = new ArrayList<>(subscribers);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<EventSubscriberBase> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    // A cleared wrapper still equals itself through its stored identity hash, so
                    // this remove finds it.
                    subscribers.remove(weakRef);
                } else if (!weakRef.get().isRegistered()) {
                    weakRef.get().register();
                }
            }
        }
        Log.d(TAG, "registerEventSubscribers, size:");
    }

    /**
     * Mirror of registerSubscribers: unregisters only live, registered subscribers and keeps their
     * entries so they can be registered again.
     */
    public void unregisterSubscribers()
    {
        if (subscribers.size() > 0) {
            ArrayList<WeakRef<EventSubscriberBase>> tempList = new ArrayList<>(subscribers);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<EventSubscriberBase> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    subscribers.remove(weakRef);
                } else if (weakRef.get().isRegistered()) {
                    weakRef.get().unregister();
                }
            }
        }
        Log.d(TAG, "unregisterEventSubscribers, size:");
    }

    /**
     * Same sweep as registerSubscribers, plus a log line for each subscriber it registers.
     */
    public void onLifeBegin()
    {
        Log.d(TAG, "lifeBegin");
        if (subscribers.size() > 0) {
            ArrayList<WeakRef<EventSubscriberBase>> tempList = new ArrayList<>(subscribers);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<EventSubscriberBase> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    subscribers.remove(weakRef);
                } else if (!weakRef.get().isRegistered()) {
                    weakRef.get().register();
                    Log.d(TAG, "register EventSubscriber:" + weakRef.get());
                }
            }
        }
    }
    /**
     * Releases in a fixed order: dialogs, popups, requests, tasks, handlers, then subscribers. Live
     * entries are not removed, so a later onLifeBegin can register the same subscribers again.
     */
    public void onLifeEnd()
    {
        Log.d(TAG, "lifeEnd");
        if (dialogs.size() > 0) {
            ArrayList<WeakRef<Dialog>> tempList = new ArrayList<>(dialogs);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<Dialog> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    dialogs.remove(weakRef);
                } else if (weakRef.get().isShowing()) {
                    weakRef.get().dismiss();
                    Log.d(TAG, "dismiss Dialog:" + weakRef.get());
                }
            }
        }
        if (popupWindows.size() > 0) {
            ArrayList<WeakRef<PopupWindow>> tempList = new ArrayList<>(popupWindows);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<PopupWindow> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    popupWindows.remove(weakRef);
                } else if (weakRef.get().isShowing()) {
                    weakRef.get().dismiss();
                    Log.d(TAG, "dismiss PopupWindow:" + weakRef.get());
                }
            }
        }
        if (requests.size() > 0) {
            ArrayList<WeakRef<BaseApiRequest>> tempList = new ArrayList<>(requests);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<BaseApiRequest> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    requests.remove(weakRef);
                } else if (weakRef.get().isRequesting()) {
                    weakRef.get().cancel();
                    Log.d(TAG, "cancel Requeset:" + weakRef.get());
                }
            }
        }
        if (tasks.size() > 0) {
            ArrayList<WeakRef<ApiRequest>> tempList = new ArrayList<>(tasks);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<ApiRequest> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    tasks.remove(weakRef);
                } else if (weakRef.get().isRequesting()) {
                    // Tasks use cancelRequest rather than cancel; otherwise this matches the
                    // request sweep.
                    weakRef.get().cancelRequest();
                    Log.d(TAG, "cancel Task:" + weakRef.get());
                }
            }
        }
        if (handlers.size() > 0) {
            ArrayList<WeakRef<Handler>> tempList = new ArrayList<>(handlers);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<Handler> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    handlers.remove(weakRef);
                } else {
                    // A null token removes every pending callback and message, so delayed work
                    // posted earlier will not run. The handler itself stays usable.
                    weakRef.get().removeCallbacksAndMessages(null);
                    Log.d(TAG, "clear Handler:" + weakRef.get());
                }
            }
        }

        if (subscribers.size() > 0) {
            ArrayList<WeakRef<EventSubscriberBase>> tempList = new ArrayList<>(subscribers);
            for (int i = tempList.size() - 1; i >= 0; i--) {
                WeakRef<EventSubscriberBase> weakRef = tempList.get(i);
                if (weakRef.get() == null) {
                    subscribers.remove(weakRef);
                } else if (weakRef.get().isRegistered()) {
                    weakRef.get().unregister();
                    Log.d(TAG, "unregister EventSubscriber:" + weakRef.get());
                }
            }
        }
    }
}
