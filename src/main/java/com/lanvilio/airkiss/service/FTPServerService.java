/*
 * Runs an Apache FtpServer inside an Android service on port 2121, with a single user "anonymous"
 * whose home is the parent folder of Defaults.chrootFile. start() asks the platform to start the
 * service. onStartCommand builds and starts the server only when mServer is null, and keeps it
 * there until onDestroy stops it. A ftplet added to the server counts every RETR reply through
 * CountConnectUtils and broadcasts YApplication.ACTION_TRANSMISSION after each one.
 */
package com.lanvilio.airkiss.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanvilio.airkiss.base.YApplication;
import com.lanvilio.airkiss.utils.CountConnectUtils;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.swiftp.Defaults;
import org.swiftp.Globals;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves the folder of the encrypted provisioning file read-only to anonymous logins, and counts
 * each download as a success or a failure.
 */
public class FTPServerService extends Service {
    private static final String TAG = "FTPServerService";
    /**
     * A port above 1024, which an unprivileged app process can bind.
     */
    public static final int PORT = 2121;
    private FtpServer mServer;

    /**
     * Uses Globals.getContext() instead of a caller's context, so that context has to be set
     * before the first call.
     */
    public static void start() {
        Context context = Globals.getContext();
        context.startService(new Intent(context, FTPServerService.class));
    }

    /**
     * A start while the server runs starts no second one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mServer == null) {
            try {
                mServer = createServer();
                mServer.start();
            } catch (FtpException e) {
                Log.e(TAG, "start ftp server error:", e);
                mServer = null;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // instance starts with a null mServer, so it builds the server again.
        return START_STICKY;
    }

    private FtpServer createServer() throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(PORT);
        serverFactory.addListener("default", listenerFactory.createListener());
        NativeFileSystemFactory fileSystemFactory = new NativeFileSystemFactory();
        // The user's home folder is created when it is missing.
        fileSystemFactory.setCreateHome(true);
        serverFactory.setFileSystem(fileSystemFactory);
        // No write permission is given, so the folder is served read-only.
        BaseUser user = new BaseUser();
        user.setName("anonymous");
        // The home is the folder that holds the encrypted file, not the file itself, so clients
        // list and fetch from that folder.
        user.setHomeDirectory(new File(Defaults.chrootFile).getParent());
        // A limit of 0 means no cap, both on logins in total and on logins per IP address.
        user.setAuthorities(Collections.<Authority>singletonList(new ConcurrentLoginPermission(0, 0)));
        // The user has to be saved in the factory's user manager before createServer() is called.
        serverFactory.getUserManager().save(user);
        Map<String, Ftplet> ftplets = new HashMap<>();
        // "count" is only the ftplet's name within this server.
        ftplets.put("count", new TransferCounter());
        serverFactory.setFtplets(ftplets);
        return serverFactory.createServer();
    }

    @Override
    public void onDestroy() {
        if (mServer != null) {
            // Stopping also drops the reference, so a later start on the same instance builds a
            // fresh server.
            mServer.stop();
            mServer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; start() is the only way in.
        return null;
    }

    /**
     * After each download (RETR): a completed one counts as a success, any other as a failure,
     * and the statistics tab is told.
     */
    private class TransferCounter extends DefaultFtplet {
        @Override
        public FtpletResult afterCommand(FtpSession session, FtpRequest request, FtpReply reply) {
            // Only downloads are counted. Every other command passes through untouched.
            if ("RETR".equalsIgnoreCase(request.getCommand())) {
                // Reply 226 follows a completed transfer. Any other reply to RETR counts as a
                // failure, for example a missing file or a broken data connection.
                if (reply.getCode() == FtpReply.REPLY_226_CLOSING_DATA_CONNECTION) {
                    CountConnectUtils.countSuccess();
                } else {
                    CountConnectUtils.countFail();
                }
                // This is the outer service's sendBroadcast, which is why the ftplet is an inner
                // class and not a static one.
                sendBroadcast(new Intent(YApplication.ACTION_TRANSMISSION));
            }
            // DEFAULT lets the server go on with its normal handling of the command.
            return FtpletResult.DEFAULT;
        }
    }
}
