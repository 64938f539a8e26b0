package com.raltetor.install.controlpanel.messaging;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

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

    /* message class -> ArrayList of its listeners */
    private static final Hashtable listeners = new Hashtable();
    /* message class -> Method of its Listener interface */
    private static final Hashtable callbacks = new Hashtable();
    private static String errorID;

    public CPMessageBroker() {}

    public static void addMsgListener(CPMessage msg, CPMessage.CPMessageListener listener) {
        synchronized (listeners) {
            ArrayList list = (ArrayList) listeners.get(msg.getClass());
            if (list == null) {
                list = new ArrayList();
                listeners.put(msg.getClass(), list);
            }
            if (!list.contains(listener))
                list.add(listener);
        }
    }

    public static void removeMsgListener(CPMessage msg, CPMessage.CPMessageListener listener) {
        synchronized (listeners) {
            ArrayList list = (ArrayList) listeners.get(msg.getClass());
            if (list != null)
                list.remove(listener);
        }
    }

    public static void sendMessage(CPMessage msg) {
        ArrayList snapshot;
        synchronized (listeners) {
            ArrayList list = (ArrayList) listeners.get(msg.getClass());
            if (list == null || list.isEmpty())
                return;
            snapshot = new ArrayList(list);
        }
        Method callback = callbackFor(msg.getClass());
        Object[] args = callback.getParameterTypes().length == 0 ? new Object[0] : new Object[] { msg };
        for (int i = 0; i < snapshot.size(); i++) {
            Object listener = snapshot.get(i);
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
    private static Method callbackFor(Class msgClass) {
        synchronized (callbacks) {
            Method callback = (Method) callbacks.get(msgClass);
            if (callback == null) {
                Class[] nested = msgClass.getDeclaredClasses();
                for (int i = 0; i < nested.length; i++) {
                    if (nested[i].isInterface() && nested[i].getSimpleName().equals("Listener"))
                        callback = nested[i].getDeclaredMethods()[0];
                }
                if (callback == null)
                    throw new IllegalArgumentException(msgClass.getName());
                callbacks.put(msgClass, callback);
            }
            return callback;
        }
    }
}
