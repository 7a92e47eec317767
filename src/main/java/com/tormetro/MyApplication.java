/*
 * Process-wide Application subclass that sets up the map, social sharing, push and chat SDKs at
 * startup and handles incoming chat events. onCreate saves the instance in a static field before
 * any initializer runs, because the initializers and showToast use that field as their Context.
 * Chat setup runs only in the process whose name matches the app package, found by looking up the
 * current pid among running processes. New chat messages trigger a notification and a plain
 * MSG_ACTION broadcast.
 */
package com.tormetro;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.tormetro.utils.HXNotifier;
import com.tormetro.utils.LogUtils;
import com.umeng.socialize.PlatformConfig;

import java.util.Iterator;
import java.util.List;

public class MyApplication extends Application implements EMEventListener{

    private static MyApplication application;
    private MyConnectionListener connectionListener = null;
    /**
     * Action of the broadcast sent for each new chat message. It carries no extras, so it only
     * signals that new messages arrived.
     */
    public static final String MSG_ACTION = "chat_msg_list.MsgListUI";

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initBaidu();
        initUmeng();
        initJPush();
        initEMChat();
    }

    /**
     * Returns null if called before onCreate has run in this process.
     */
    public static MyApplication getInstance(){
        return application;
    }

    public void showToast(String msg){
        Toast.makeText(application,msg,Toast.LENGTH_SHORT).show();
    }


    /**
     * Scans the running processes for a pid match and returns that process's name. If the package
     * lookup for a match throws, the error is logged and the scan goes on, so the result is null
     * when there is no usable match.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this
                .getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
                    .next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm
                            .getApplicationInfo(info.processName,
                                    PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                LogUtils.d("Process", "Error>> :" + e.toString());
            }
        }
        return processName;
    }


    private void initBaidu(){
        SDKInitializer.initialize(application);
    }

    private void initUmeng(){
        // Registers app id and key pairs for three social platforms with PlatformConfig.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initJPush(){
        // Debug logging is turned off before init, so the setting applies from the start.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application);
    }


    private void initEMChat(){
        int pid = android.os.Process.myPid();
        // onCreate runs in each of the app's processes, and a pid with no running-process entry
        // gives null, which also skips setup.
        String processAppName = getAppName(pid);

        // only initialise the chat SDK in the main app process
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.tormetro.jingleclient")) {
            LogUtils.e("MyApplication", "enter the service process!");
            return;
        }
        // With auto-login off, the chat SDK does not restore a session by itself.
        EMChat.getInstance().setAutoLogin(false);
        EMChat.getInstance().init(application);
        EMChat.getInstance().setDebugMode(false);

        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        // Three event types are registered, but onEvent only acts on EventNewMessage. The other
        // two reach the switch and are ignored.
        EMChatManager.getInstance().registerEventListener(application, new EMNotifierEvent.Event[]{
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
    }


    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage:
                EMMessage message = (EMMessage) event.getData();
                // The notifier is called before the broadcast, so the notification is raised even
                // when no receiver is registered.
                HXNotifier.getHXNotifier(this).onNewMsg(message);

                Intent intent = new Intent(MSG_ACTION);
                sendBroadcast(intent);

                break;
        }
    }

    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            LogUtils.i("MyApplication", "已连接到服务器");
        }

        @Override
        public void onDisconnected(final int error) {

            // For any error other than these two codes, network availability is checked.
            if (error != -1023 && error != -1014) {
                NetUtils.hasNetwork(application);
            }
        }

    }


}
