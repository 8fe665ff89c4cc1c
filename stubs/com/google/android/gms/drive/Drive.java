package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the Google Drive Android API's Drive entry point: API and SCOPE_FILE for the client
 * builder, and createFile, which stands for creating a file on the user's Drive. No server is
 * reached: the file is stored as <id>/<name> in a local folder, the one named by the system
 * property "cloud.standin.dir" (default java.io.tmpdir + "/cloud-standin") plus "/drive".
 */
public final class Drive {

    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    /**
     * Copies the local file to the stand-in Drive under its own name and returns the new file's id.
     * The client must be connected.
     */
    public static String createFile(GoogleApiClient client, File localFile) throws IOException {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
        String id = UUID.randomUUID().toString();
        File root = new File(System.getProperty("cloud.standin.dir",
                System.getProperty("java.io.tmpdir") + "/cloud-standin"), "drive");
        File target = new File(new File(root, id), localFile.getName());
        target.getParentFile().mkdirs();
        InputStream in = new FileInputStream(localFile);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return id;
    }
}
