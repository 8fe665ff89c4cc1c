package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Dropbox v1 SDK's DropboxAPI: no server is reached. An upload stores the file
 * in a local folder that stands for the Dropbox account: the folder named by the system property
 * "cloud.standin.dir" (default java.io.tmpdir + "/cloud-standin"), plus "/dropbox", plus the
 * remote path.
 */
public class DropboxAPI<SESS_T extends AndroidAuthSession> {

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /**
     * Prepares an upload that replaces any file at the same path. A session without a token is
     * refused, as the server refuses it.
     */
    public UploadRequest putFileOverwriteRequest(String path, InputStream is, long length,
                                                 ProgressListener listener) throws DropboxException {
        if (!session.isLinked()) {
            throw new DropboxUnlinkedException();
        }
        File root = new File(System.getProperty("cloud.standin.dir",
                System.getProperty("java.io.tmpdir") + "/cloud-standin"), "dropbox");
        return new UploadRequest(new File(root, path), is, length, listener);
    }

    /**
     * One upload: upload() copies the stream (and closes it), reporting progress after each
     * chunk; abort(), from any thread, stops it between chunks and drops the partial file.
     */
    public static class UploadRequest {

        private final File target;
        private final InputStream in;
        private final long length;
        private final ProgressListener listener;
        private volatile boolean aborted;

        UploadRequest(File target, InputStream in, long length, ProgressListener listener) {
            this.target = target;
            this.in = in;
            this.length = length;
            this.listener = listener;
        }

        public void abort() {
            aborted = true;
        }

        public void upload() throws DropboxException {
            try {
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while (!aborted && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (listener != null) {
                            listener.onProgress(done, length);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } catch (IOException e) {
                throw new DropboxIOException(e);
            }
            if (aborted) {
                target.delete();
                throw new DropboxPartialFileException();
            }
        }
    }
}
