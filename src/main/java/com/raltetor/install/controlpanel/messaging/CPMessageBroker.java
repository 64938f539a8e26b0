package com.raltetor.install.controlpanel.messaging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers messages to their listeners. Listeners register with a message type's singleton; a
 * message is delivered, on the sender's thread and before sendMessage returns, to every listener
 * registered for its class, through the single method of that class's nested Listener interface.
 * Listeners may send messages and add or remove listeners from inside their callbacks.
 */
public class CPMessageBroker {
	public static boolean controlFlag;
	public static boolean alwaysUpdate;
	public static boolean strictNulls;
	public static boolean parseNeverReminder;

	private static final Map<Class<?>, List<CPMessage.CPMessageListener>> listeners = new HashMap<>();
	private static final Map<Class<?>, Method> callbacks = new HashMap<>();
	private static String errorID;

	public CPMessageBroker() {}

	public static void addMsgListener(CPMessage msg, CPMessage.CPMessageListener listener) {
		synchronized (listeners) {
			List<CPMessage.CPMessageListener> list = listeners.computeIfAbsent(msg.getClass(), k -> new ArrayList<>());
			if (!list.contains(listener))
				list.add(listener);
		}
	}

	public static void removeMsgListener(CPMessage msg, CPMessage.CPMessageListener listener) {
		synchronized (listeners) {
			List<CPMessage.CPMessageListener> list = listeners.get(msg.getClass());
			if (list != null)
				list.remove(listener);
		}
	}

	public static void sendMessage(CPMessage msg) {
		List<CPMessage.CPMessageListener> snapshot;
		synchronized (listeners) {
			List<CPMessage.CPMessageListener> list = listeners.get(msg.getClass());
			if (list == null || list.isEmpty())
				return;
			snapshot = new ArrayList<>(list);
		}
		Method callback = callbackFor(msg.getClass());
		Object[] args = callback.getParameterCount() == 0 ? new Object[0] : new Object[] { msg };
		for (CPMessage.CPMessageListener listener : snapshot) {
			if (!callback.getDeclaringClass().isInstance(listener))
				continue;
			try {
				callback.invoke(listener, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				cause.printStackTrace();
				msg.setError(cause.toString());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static void setErrorID(String id) {
		errorID = id;
	}

	/* the only method of the message class's nested Listener interface */
	private static Method callbackFor(Class<?> msgClass) {
		synchronized (callbacks) {
			Method callback = callbacks.get(msgClass);
			if (callback == null) {
				for (Class<?> nested : msgClass.getDeclaredClasses()) {
					if (nested.isInterface() && nested.getSimpleName().equals("Listener"))
						callback = nested.getDeclaredMethods()[0];
				}
				if (callback == null)
					throw new IllegalArgumentException(msgClass.getName());
				callbacks.put(msgClass, callback);
			}
			return callback;
		}
	}
}
