// Stand-in for Umeng push (com.umeng.message), not served by Maven Central (a remote service).
// register answers on the main thread with a device token (the host-side system property
// stub.push.token, else one made for this run); aliases are kept and acknowledged. The host hands
// a custom message to the handler the app set with PushAgent.deliverCustomMessage(json).
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    /** The host-side system property giving the device token. */
    public static final String TOKEN_PROPERTY = "stub.push.token";
    private static PushAgent instance;
    private static final String RUN_TOKEN = UUID.randomUUID().toString().replace("-", "");
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private UmengMessageHandler messageHandler;
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /**
     * Hands a custom message (its body, usually JSON) to the handler the app set, as a push would,
     * on the calling thread. False when no handler is set.
     */
    public static boolean deliverCustomMessage(String custom) {
        PushAgent agent;
        synchronized (PushAgent.class) {
            agent = instance;
        }
        if (agent == null || agent.messageHandler == null) {
            return false;
        }
        UMessage message = new UMessage(custom);
        message.msg_id = UUID.randomUUID().toString();
        agent.messageHandler.dealWithCustomMessage(agent.context, message);
        return true;
    }

    public void onAppStart() {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = System.getProperty(TOKEN_PROPERTY, RUN_TOKEN);
        handler.post(() -> {
            registrationId = token;
            if (callback != null) {
                callback.onSuccess(token);
            }
        });
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void addAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        handler.post(() -> {
            if (callBack != null) {
                callBack.onMessage(true, "alias added");
            }
        });
    }

    public void deleteAlias(final String alias, final String type, final UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type));
            if (removed) {
                aliases.remove(type);
            }
        }
        final boolean ok = removed;
        handler.post(() -> {
            if (callBack != null) {
                callBack.onMessage(ok, ok ? "alias deleted" : "no such alias");
            }
        });
    }

    /** The alias bound for a type, or null. */
    public String getAlias(String type) {
        synchronized (aliases) {
            return aliases.get(type);
        }
    }
}
