/*
 * Keeps a set of weakly held listeners and calls a named public method on each of them by
 * reflection, so a listener that is garbage collected drops out without being removed. A dispatch
 * started off the main thread is wrapped in an EventData message and replayed through a handler
 * bound to the main looper, so listener methods are only invoked on the main thread. The set is
 * guarded by its own monitor, and dispatch iterates a copy so a callback may add or remove
 * listeners. Cleared references are pruned lazily during add, remove and dispatch.
 */
package com.zw.express.tools.houseloan.controllor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class EventListenerManager<T> {
	private HashSet<WeakReference<T>> eventListeners;
	
	public EventListenerManager() {
		eventListeners = new HashSet<WeakReference<T>>();
	}
	
	public void addEventListener(T eventListener) {
		synchronized (eventListeners) {
			for (Iterator<WeakReference<T>> iter = eventListeners.iterator(); iter.hasNext();) {
				WeakReference<T> ref = iter.next();
				T existListener = ref.get();
				if (existListener == null) {
					// Drop entries whose listener has been collected while scanning.
					iter.remove();
				} else if (eventListener == existListener) {
					// Identity comparison: the same instance is not added twice, but a distinct
					// object that is equal by equals() gets its own entry.
					return;
				}
			}
			// WeakReference does not override equals, so the HashSet alone would not reject
			// duplicates; the scan above does that.
			eventListeners.add(new WeakReference<T>(eventListener));
		}
	}
	
	public void removeEventListener(T eventListener) {
		synchronized (eventListeners) {
			for (Iterator<WeakReference<T>> iter = eventListeners.iterator(); iter.hasNext();) {
				WeakReference<T> ref = iter.next();
				T existListener = ref.get();
				if (existListener == null) {
					iter.remove();
				} else if (eventListener == existListener) {
					iter.remove();
					// Add keeps at most one entry per instance, so the scan can stop at the first
					// match, leaving later stale entries for the next pass.
					break;
				}
			}
		}
	}
	
	public void removeAllEventListener() {
		synchronized (eventListeners) {
			eventListeners.clear();
		}
	}
	
	// Re-dispatches events posted from background threads on the main thread
	private Handler dispatchHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main thread, so the re-entered dispatch takes the direct invoke branch.
		public void handleMessage(android.os.Message msg) {
			EventData eventData = (EventData) msg.obj;
			if (eventData != null) {
				dispatchEventWithArray(eventData.methodName, eventData.params, eventData.classes);
			}
		};
	};
 	
	public void dispatchEvent(String methodName, Object ...params) {		
		dispatchEventWithArray(methodName, params);
	}
	
	public void dispatchEventWithArray(String methodName, Object[] params) {		
		dispatchEventWithArray(methodName, params, null);
	}
	
	public void dispatchEventWithArray(String methodName, Object[] params, Class<?>[] classes) {
		if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new EventData(methodName, params, classes);
			dispatchHandler.sendMessage(msg);
		} else {
			Class<?> argsClass[];
			if (classes == null) {
				// Parameter types come from the runtime classes of the arguments, so every
				// argument must be non-null unless classes is supplied.
				argsClass = new Class<?>[params.length];
				for (int i = 0, count = params.length; i < count; ++i) {
					argsClass[i] = params[i].getClass();
					// Integer is mapped to int so a listener declared with int parameters matches;
					// e.g. dispatchEvent("onTextSizeChanged", 0, 2) looks up
					// onTextSizeChanged(int, int). Other boxed types such as Long stay boxed and
					// need an explicit classes array.
					if (argsClass[i] == Integer.class) {
						argsClass[i] = int.class;
					}
				}
			} else {
				argsClass = classes;
			}
			// Only differs when a caller passes classes of another length; the event is then
			// dropped silently.
			if (argsClass.length != params.length) {
				return;
			}
			ArrayList<WeakReference<T>> listeners;
			synchronized (eventListeners) {
				// Snapshot under the lock so the loop below never touches the live set while other
				// code changes it.
				listeners = new ArrayList<WeakReference<T>>(eventListeners);
			}

			for (Iterator<WeakReference<T>> iter=listeners.iterator(); iter.hasNext();) {
				WeakReference<T> ref = iter.next();
				T existListener = ref.get();
				if (existListener == null) {
					// Under the same lock that add and remove hold.
					synchronized (eventListeners) {
						eventListeners.remove(ref);
					}
					continue;
				}
				
				Class<? extends Object> listenerClass = existListener.getClass();
				Method method;
				try {
					// getMethod finds public methods only, including inherited ones.
					method = listenerClass.getMethod(methodName, argsClass);
				} catch (NoSuchMethodException e2) {
					e2.printStackTrace();
					// A listener without a matching method ends the whole dispatch; listeners
					// later in the copy are not called.
					return;
				}
				try {
					// An exception thrown by the listener arrives as InvocationTargetException; it
					// is printed and dispatch goes on to the next listener.
					method.invoke(existListener, params);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Carries one dispatch's arguments from a background thread to the main-thread handler.
	 */
	private class EventData {
		public String methodName;
		public Object[] params;
		public Class<?>[] classes;
		public EventData(String methodName, Object[] params) {
			this(methodName, params, null);
		}
		
		public EventData(String methodName, Object[] params, Class<?>[] classes) {
			super();
			this.methodName = methodName;
			this.classes = classes;
			this.params = params;
		}
	}
}
