package melvoRix.bridge;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.solvavo.android.KonyMain;

/**
 * Downloads the files that a browser widget's page starts, through the system DownloadManager:
 * the storage permission is asked first (DownloadPermissionListener), then the download is
 * enqueued, and DownloadReceiver reports to the widget's callback how it ended.
 */
public class DownloadHandler implements DownloadListener {

	/** The browser widget whose page starts the downloads. */
	final InputField owner;
	private DownloadManager downloadManager;
	/** The id of the download last enqueued, -1 while none was. */
	private long downloadId = -1;
	private DownloadReceiver receiver;

	public DownloadHandler(InputField owner) {
		this.owner = owner;
	}

	static long getDownloadId(DownloadHandler handler) {
		return handler.downloadId;
	}

	static DownloadManager getDownloadManager(DownloadHandler handler) {
		return handler.downloadManager;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
			long contentLength) {
		String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
		PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				new DownloadPermissionListener(this, url, fileName, mimeType));
	}

	/** Enqueues the download of url into the public downloads directory under fileName. */
	static void startDownload(DownloadHandler handler, String url, String fileName, String mimeType) {
		Context context = KonyMain.getAppContext();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimeType);
		request.setTitle(fileName);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		handler.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (handler.receiver == null) {
			handler.receiver = new DownloadReceiver(handler);
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			// the download provider is another app, so the receiver is exported
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(handler.receiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				context.registerReceiver(handler.receiver, filter);
			}
		}
		handler.downloadId = handler.downloadManager.enqueue(request);
	}
}
